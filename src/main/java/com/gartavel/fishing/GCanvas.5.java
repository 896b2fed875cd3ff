package com.gartavel.fishing;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class GCanvas extends SurfaceView implements SurfaceHolder.Callback {
	
  public static int HALF_WIDTH, HALF_HEIGHT;
  public static int HEIGHT;
  public static int WIDTH;
  
  private static int keyBitOn = 0;
  private static int keyBitOff = 0;
  private static int keyBit = 0;
  public static int gameState = 0;
  private static int gameSubState = 0;
  
  static boolean needRepaint = false;
  public static boolean longPress = false;

  public static int STATISTIC_TOTAL_SCORE = 0;//общее количество очков
  
  static int scrollPos = 0;
  static int SCROLL_SIZE = 0;//количество элементов на одном экране 
  
  static int stat_scores[] = new int[10];  
  static int stat_names[] = new int[stat_scores.length];
  static long stat_date[] = new long[stat_scores.length]; 
  //                                  НАСТРОЙКИ СПИСКОВ
  static GString[] listItem;
  static GString[] scrollText;
  static GString[]  strFish, strVeight, scrDate;
  
  static int FIRST_ITEM = 0;
  static int MIN_ITEM_Y = 0;
  static int MAX_ITEM_Y = GCanvas.HEIGHT;
  static int PRESS_X = -1;
  static int PRESS_Y = -1;
  
  public static Bitmap tmpImg;
  public static Bitmap imgTileMenu, imgSkeyBg, imgMenuSel;
  public static Bitmap imgUpDown;  
  public static Bitmap imgMenuLine;
  
  
  Game game;
  private String partnerID = "PARTNER_ID";
  
  int saveState = -1;
  int saveSubState = -1;
  String saveSkeyL = null;
  String saveSkeyR = null;
  

public static void scrollListItem(){     
  if(listItem == null) {
	  return;
  }
  if (selItem<0 || selItem>= listItem.length) {
	  selItem = 0;
  }
  if ((keyBitOn & 0x201) != 0) {
    selItem--;
    if (selItem<0) {
    	selItem = listItem.length-1;
    }
    needRepaint = true;
  } else {
    if ( ((keyBitOn & 0x8002) != 0)) {
      selItem++;
      if (selItem>listItem.length-1)
    	  selItem = 0;
      needRepaint = true;
     
    }
  }
  if(PRESS_X < 0 || PRESS_Y <0){
	  return;
  }
  if((touchOK() || touchCANCEL())){
	  return;
  }
  
  if(PRESS_Y < MIN_ITEM_Y){
	  selItem--;
	  if (selItem<0)
	    	selItem = listItem.length-1;
	  needRepaint = true;
	  PRESS_X = PRESS_Y = -1;
  }else if(PRESS_Y > MAX_ITEM_Y){
	  selItem++;
	  if (selItem>listItem.length-1)
	    	selItem = 0;
	  needRepaint = true;
	  PRESS_X = PRESS_Y = -1;
  }
}

static void up_down(GString text[], int scrollsize) {
	if(text == null) {
		return;
	}
	if(scrollPos == 0 && scrollPos + scrollsize >= text.length) {
		return;
	}
	if((keyBitOn & 0x201) != 0){
        scrollPos -= scrollsize;
        if(scrollPos < 0)
        	scrollPos = 0;
        needRepaint = true;
        }else if((keyBitOn & 0x8002) != 0 && scrollPos + scrollsize < text.length) {
              scrollPos += scrollsize;    
              needRepaint = true;
        }  
	if(PRESS_X < 0 || PRESS_Y <0){
		  return;
	  }
	  if((touchOK() || touchCANCEL())){
		  return;
	  }
	  
	  if(PRESS_Y < HALF_HEIGHT){
		  scrollPos -= scrollsize;
	        if(scrollPos < 0)
	        	scrollPos = 0;
	        needRepaint = true;
		  PRESS_X = PRESS_Y = -1;
	  }else if(PRESS_Y >= HALF_HEIGHT) {
         
		  if(scrollPos + scrollsize  < text.length) {
        	  scrollPos += scrollsize;
		  }    
          needRepaint = true;
		  PRESS_X = PRESS_Y = -1;
	  }
}

public void toMenu() {
	game = null;
	setState(2, Lang.str[120], null);
}
       
 public static void drawListItem (Graphics g, int miny, int maxy) {
	 drawListItem(g, miny, maxy, 4);
 }
  public static void drawListItem (Graphics g,  int miny, int maxy, int border_x) {
	  
	  if(listItem == null) {
		  return;
	  }
	
  	  int maxRowsInserted = (maxy-miny +RBase.ITEM_SPACE_Y ) / ROW_DY;
  	  if(maxRowsInserted > listItem.length)
  		  maxRowsInserted = listItem.length;
  	  
  	  int  height = maxRowsInserted*ROW_DY - RBase.ITEM_SPACE_Y;
  	  
  	  int  mintop = miny + (maxy-miny - height)/2;
  	  
  	  int centersel = Math.max(0,selItem - maxRowsInserted/2);
      
      if(centersel + maxRowsInserted >= listItem.length)
      	centersel = listItem.length - maxRowsInserted;
      
      int startY = listItem[0].getHeight()/2;
      
      FIRST_ITEM = centersel;
      MIN_ITEM_Y = mintop;
      MAX_ITEM_Y = mintop + (maxRowsInserted * ROW_DY);
      for (int i = 0; i < maxRowsInserted; i++) {	//i - текущее значение item'a	  
            listItem[i+centersel].draw(g, HALF_WIDTH, ROW_DY + mintop, 3);
            g.setClip(0, 0, WIDTH, HEIGHT);
            if (i + centersel == selItem) { 
            	g.drawBitmap(imgMenuSel, HALF_WIDTH - listItem[i+centersel].getWidth() /2 - imgMenuSel.getWidth()/2, ROW_DY + mintop + RBase.selShift, 2 | 8);
            }
            mintop += ROW_DY;
      }
      if(listItem.length > maxRowsInserted) { // нарисуем скроллинг если его длина больше числа видимых
    	  drawOneArrow(g, WIDTH / 2, MAX_ITEM_Y +ROW_DY/2, 1);
	      drawOneArrow(g, WIDTH / 2, MIN_ITEM_Y, 0);
      }
  }
  

  public static void drawArrows(Graphics g, boolean b_up, boolean b_down, int dy) { 
	  g.clipRect(0.0F, 0.0F, WIDTH, HEIGHT, Region.Op.REPLACE);
	  if(!(b_up || b_down) || imgUpDown == null)
		  return;

	  int y_top = HEIGHT - imgUpDown.getHeight() - imgSkeyBg.getHeight() - 1 - dy;
	  int dx = 0;
	  if(tmpImg != null)
		  dx = tmpImg.getWidth()  >> 1;
	  if(b_up && b_down) 
		  g.drawBitmap(imgUpDown, HALF_WIDTH + dx, y_top, 0x10 | 1);
	  else{
		  int w1 = imgUpDown.getWidth()/2;
		  g.clipRect(HALF_WIDTH + dx - w1/2, y_top,
				  		  HALF_WIDTH + dx - w1/2 + w1 , imgUpDown.getHeight() + y_top, Region.Op.REPLACE);
		  g.drawBitmap(imgUpDown, HALF_WIDTH + dx - w1/2 - (b_up? 0: w1), y_top, 0x10 | 4);
		  g.clipRect(0.0F, 0.0F, WIDTH, HEIGHT, Region.Op.REPLACE);
	  }
  }

  public static void drawOneArrow(Graphics g, int x, int y, int type) {
	  /** 0 - up
	   *  1 - down
	   *  2 - both
	   **/
	  g.clipRect(0.0F, 0.0F, WIDTH, HEIGHT, Region.Op.REPLACE);
	  if(imgUpDown == null)
		  return;

	  int w = imgUpDown.getWidth() / 2;
	  int h = imgUpDown.getHeight();
	  Rect src = new Rect();
	  Rect dst = new Rect();
	  
	  switch(type) {
	  case 0:// Up-arrow
		  src = new Rect( 0, 0, w, h);
		  dst = new Rect( x - w/2, y - h/2, x + w/2, y + h/2);
		  break;
	  case 1:// Down-arrow
		  src = new Rect( w, 0, w*2, h);
		  dst = new Rect( x - w/2, y - h/2, x + w/2, y + h/2);
		  break;
	  case 2:// Both-arrow
		  src = new Rect( 0, 0, w*2, h);
		  dst = new Rect( x - w, y - h/2, x + w, y + h/2);
		  break;
	  default:
		  break;
	  }
	  g.setClip(0, 0, WIDTH, HEIGHT);
	  g.drawBitmap(imgUpDown, src, dst);
  }
  
  public static void drawScrollText(Graphics g, int x0, int minY, int maxY, int align) {
	  if(scrollText == null || scrollText[0] == null) {
		  return;
	  }
	  int TEXT_DY = scrollText[0].getHeight()+0;
          
          if(SCROLL_SIZE == 0)
        	  SCROLL_SIZE = (maxY - minY + 0)/TEXT_DY;

          //Центрирование текста
          int dy = (maxY - minY +0 ) - SCROLL_SIZE*TEXT_DY+0;
          dy = dy>>1;
          int y0 = minY + dy;
          
          if(scrollText.length < SCROLL_SIZE){//центрирование для случая одной страницы (прокрутка невозможна в силу малого количесва строк)
        	  y0 += ((SCROLL_SIZE - scrollText.length)*TEXT_DY)/2;
          }
          
           for(int i = scrollPos ; i < scrollText.length && i < scrollPos + SCROLL_SIZE; i++) {
          	if(scrollText[i] != null) {
          		scrollText[i].draw(g, x0, y0, align & 0xd | 0x10);
          	}
          	y0 += TEXT_DY;
          }
          
          if(scrollPos > 0) {
        	  drawOneArrow(g, WIDTH / 2, minY + 0, 0);
          }
          
          if(scrollPos >= 0 && scrollPos < scrollText.length - SCROLL_SIZE) {
        	  drawOneArrow(g, WIDTH / 2, maxY - 0 + 5, 1);
          }
}


void makeStatStringsOnline(String player[], String score[]) {
	  scrollText = new GString[player.length];
	  strFish = new GString[player.length];
	  strVeight = new GString[player.length];
	  scrDate = new GString[player.length];
	  
	  for( int i = 0; i < stat_scores.length; i++){
	    scrollText[i] = new GString((i + 1) + ".", 0);
	    strFish[i] = new GString(player[i], 0);  
		strVeight[i] = new GString(score[i], 0);
		scrDate[i] = new GString("", 1);	
	  }
  }

void makeStatStringsLocal() {
        scrollText = new GString[stat_scores.length];
        strFish = new GString[stat_scores.length];
        strVeight = new GString[stat_scores.length];
        scrDate = new GString[stat_scores.length];
        
          for( int i = 0; i < stat_scores.length; i++){
          scrollText[i] = new GString((i + 1) + ".", 1);

          strFish[i] = new GString(Lang.str[stat_names[i]+97], 0);  
          strVeight[i] = new GString(stat_scores[i] + "", 1);
          scrDate[i] = new GString(getStrDateFromLong(stat_date[i]), 1);	
          }
        
  }

static int ROW_DY;

static int selItem;
static GString strTmp;
int play2playmenuItem = 0;
int statmenuItem = 0;
int pausemenuItem = 0;

private PNhttp moreGamesServer = null;
		
private final void updatePlay2Play(){  
	if(gameSubState == 0) {
		String[] strPlay2PlayMenu = {Lang.str[19], Lang.str[2] };
		gameSubState++;		
		strTmp = new GString(Lang.str[1], 0);
		makeListItem(strPlay2PlayMenu, play2playmenuItem);
		setSoftKeyLR(Lang.str[120], Lang.str[122]);
	}else {
		scrollListItem();
		boolean touchDirectItem = false;
		int touchI = touchItem();
		if(touchI >= 0 && touchI < listItem.length) {
			selItem = touchI;
			touchDirectItem = true;
		}
		if ((keyBitOn & 0x20) == 0 && !touchCANCEL()) {
	    	if (((keyBitOn & 0x1090) != 0) || touchOK() || touchDirectItem) {
	    		play2playmenuItem = selItem;
	    		switch (selItem) {
	    		case 0:
	    			setState(19, null, null);
	    			break;
	    		case 1:
	    			setState(18, null, null);
	    			break;
	    		}
	    		needRepaint = true;
	    	}
	    }else {
	    	play2playmenuItem = 0;
	    	setState(2, Lang.str[120], null);
	    }	
	}
}

private final void drawPlay2Play(Graphics g){
	drawSubMenuScreen(g);
}

private final void drawStatMenu(Graphics g) {
	drawSubMenuScreen(g);
}

private final void updateStatMenu() {
	if(gameSubState == 0) {
		statmenuItem = 0;
		String[] strStatMenu = {Lang.str[5], Lang.str[6]};//choose
		String[] strStatMenu1 = {Lang.str[6]};//onlyLocal
		String[] strStatMenu2 = {Lang.str[5]};//onlyNet
		gameSubState++;		
		strTmp = new GString(Lang.str[4], 0);
		if (STATISTIC_TOTAL_SCORE != 0) 
			makeListItem(strStatMenu, statmenuItem);
		else
			makeListItem(strStatMenu1, statmenuItem);
		setSoftKeyLR(Lang.str[120], Lang.str[122]);
	}else {
		scrollListItem();
		boolean touchDirectItem = false;
		int touchI = touchItem();
		if(touchI >= 0 && touchI < listItem.length) {
			selItem = touchI;
			touchDirectItem = true;
		}
		if ((keyBitOn & 0x20) == 0 && !touchCANCEL()) {
	    	if (((keyBitOn & 0x1090) != 0) || touchOK() || touchDirectItem) {
	    		statmenuItem = selItem;
	    		if (STATISTIC_TOTAL_SCORE != 0) 
	    		{
		    		if (selItem == 0)
		    			setState(26, null, null);
		    		else setState(27, null, null);
		    	}
	    		else if (selItem == 0)
	    		{
	    			setState(27, null, null);
	    		}
	    		needRepaint = true;
	    	}
	    }else {
	    	setState(2, Lang.str[120], null);
	    }			
	}	
}

private final void updatePauseMenu() {
  	if(gameSubState == 0) {
  		PNSound.stop();
  		pausemenuItem = 0;
  		String[] strPauseMenu = { Lang.str[15], Lang.str[3], Lang.str[2],  Lang.str[18] };
  		strTmp = new GString(Lang.str[127], 0);
  		makeListItem(strPauseMenu, pausemenuItem);
		setSoftKeyLR(Lang.str[120], Lang.str[132]);
  		gameSubState++;
  		needRepaint = true;
  	} else {
  		scrollListItem();
  		
  		boolean touchDirectItem = false;
		int touchI = touchItem();
		if(touchI >= 0 && touchI < listItem.length) {
			selItem = touchI;
			touchDirectItem = true;
		}
	if ((keyBitOn & 0x20) != 0 || touchCANCEL()) {
  		setState(2, Lang.str[120], null);
  	} else {
  		if ( ((keyBitOn & 0x1090) != 0) || touchOK() || touchDirectItem) {
  			pausemenuItem = selItem;
  			switch (selItem) {
  			case 0:
  				gameState = saveState;
  				gameSubState = saveSubState;
  				deleteSavedState();
  				needRepaint = true;
  				game.setResume();
  				setSoftKeyLR(saveSkeyL, saveSkeyR);
  				PNSound.resume();
  				showBanner();
  				break;
  			case 1:
  				game.clear();
  				game = null;
  				needRepaint = true;
  				setState(19, null, null);
  				break;
  			case 2:
  				game.clear();
  				game = null;
  				needRepaint = true;
  				setState(18, null, null);
  				break;
  			default:
  				game.clear();
  				game = null;
  				needRepaint = true;
  				setState(2, Lang.str[120], null);
  				deleteSavedState();
  				break;
  			} 		
  			needRepaint = true;
  		}  		
  	}
		}
}

private final void drawPauseMenu(Graphics g) {
	drawSubMenuScreen(g);
}

private final void drawSubMenuScreen(Graphics g){
	drawBackground(g);
	int y0 = GString.getHeight(0)*2;
	int y1 = HEIGHT - getSKeyHeight()*2+2;
	drawTitleStr(g);
	drawListItem(g, y0, y1);
}

final void drawBackground(Graphics g) {
	    if (imgTileMenu != null) {
	      for (int i = 0; i < WIDTH; i += imgTileMenu.getWidth()) {
	        for (int j = 0; j < HEIGHT; j += imgTileMenu.getHeight()) {
	          g.drawBitmap(imgTileMenu, i, j, 0x10 | 4);
	        }
	      }
	    }
}

Shop shop;
private final void updateShop() {
  	if (gameSubState == 0) {
    	clearMenuBitmaps();
    	setSoftKeyLR(Lang.str[161], Lang.str[122]);
    	shop = new Shop();
    	gameSubState++;
    	needRepaint = true;
    	PNSound.play(1);
  	} else {
  		needRepaint = true;
  		shop.update(keyBit, keyBitOn, keyBitOff);
  		if ((keyBitOn & 0x20) != 0 || touchCANCEL()) {
  			PNSound.stop();
  			PNSound.play(0);
  			setState(17, Lang.str[120], null);
  			shop.clear();
  			shop = null;
  			System.gc();
  			Thread.yield();
  		}
  	}
}

private final void drawShop(Graphics g) {
	if (shop != null)
		shop.draw(g);
}

GMap map;
private final void updateMap(int timeFrame) {
  	if (gameSubState == 0) {
    	clearMenuBitmaps();
    	setSoftKeyLR(Lang.str[1], Lang.str[122]);
    	map = new GMap();
    	gameSubState++;
    	needRepaint = true;
    	PNSound.play(2);
  	} else {
  		needRepaint = true;
  		map.update(timeFrame, keyBit, keyBitOn, keyBitOff);
  		if ((keyBitOn & 0x20) != 0 || touchCANCEL()) {
  			PNSound.stop();
  			setState(17, Lang.str[120], null);
  			PNSound.play(0);
  			map.clear();
  			  map = null;
  			  System.gc();
  			  Thread.yield();
  		} else if (((keyBitOn & 0x1090) != 0 || touchOK()) && map.isEnabled() || map.startGame) {
  	        PNSound.stop();
  	      setState(3, null, null);
  		  map.clear();
		  map = null;
		  System.gc();
		  Thread.yield();
  		}
  	}
}

private final void drawMap(Graphics g) {
	if (map != null)
		map.draw(g);
}

private static Message m;

private final void updateMoreGames() {
	if(gameSubState == 0) {
		makeScrollText(null, Lang.str[50]);
		setSoftKeyLR(null, Lang.str[121]);
		needRepaint = true;
		gameSubState = 1;
		moreGamesServer = new PNhttp("http://pay.service.example/APP_ID/?partner_id=" + partnerID + "&format=xml");
		moreGamesServer.start();
	}else if(gameSubState == 1) {
		up_down(scrollText, SCROLL_SIZE);
	    if ((keyBitOn & 0x20) != 0 || (touchCANCEL() && !longPress)) {
	    	longPress = true;
	    	gameSubState = 0;
	    	clearPressed();
	    	return;
	    }
	    if(moreGamesServer.isAlive()) {
			 Thread.yield();
		}else {
			if(moreGamesServer.error()) {
	    		makeScrollText(null, Lang.str[52]);
	    		setSoftKeyLR(null, Lang.str[122]);
	    		gameSubState = 2;
	    		return;
			}	  
			String data = moreGamesServer.getResponse();
	    	Log.v("AndriodAuxilary2", "response = " + data);
	        Document doc = getDocument(data);	        
	        String urlStr = null;
	        NodeList linkurl = doc.getElementsByTagName("link_url");
	        if(linkurl.getLength() > 0) {
	        	urlStr = linkurl.item(0).getFirstChild().getNodeValue();
	        }else {
	        	urlStr = null;
	        }
			if(urlStr == null) {
	    		makeScrollText(null, Lang.str[52]);
	    		setSoftKeyLR(null, Lang.str[122]);
	    		gameSubState = 2;
	    		return;
			}
	    	FishingActivity.MORE_GAMES_URL =  urlStr;
	    	m = Message.obtain(FishingActivity.browserHandler);
			m.sendToTarget();
			// Go to Main menu
			setState(2);
		}
	}else if(gameSubState == 2) {
		up_down(scrollText, SCROLL_SIZE);
		if ((keyBitOn & 0x20) != 0 || (touchCANCEL() && !longPress)) {
	    	longPress = true;
			setState(2);
			clearPressed();
		}
	}
}

private final void drawMoreGames(Graphics g) {
	drawTextScreen(g);
}

private final void drawTextScreen(Graphics g) {
	 if(gameSubState != 0) {
		 drawTextBackground(g);
		 int i = 0;
		 if(tmpImg != null)
			 i = tmpImg.getWidth() >> 1;
		 drawScrollText(g, HALF_WIDTH + i, RBase.MENU_TOP_Y + GString.getHeight(0), HEIGHT - 80, 1);
	 }
}


Paint mPaint; 

private final void drawTextBackground(Graphics g) {
	  
		drawBackground(g); 
		drawTitleStr(g);
		
		int x0=4;
	    int y0=RBase.MENU_TOP_Y;
	    
	    int w=WIDTH-4-4;
	    int h=HEIGHT-RBase.MENU_TOP_Y-getSKeyHeight()-4;
	    
	    int r=4;
	  
	    
	    mPaint = new Paint();
	    mPaint.setColor(0);
	    mPaint.setStyle(Paint.Style.STROKE);
	  	g.drawRoundRect(x0, y0, w, h, r, r, mPaint);   
	  	g.drawRoundRect(x0+1, y0+1, w, h, r, r, mPaint);
	  	
	  	mPaint.setColor(0xff1b4d74);
	    mPaint.setStyle(Paint.Style.FILL);
	  	g.drawRoundRect(x0+1, y0+1, w-2, h-2, r, r, mPaint);
	  	
	  	mPaint.setColor(0xff0b7a98);
	  	mPaint.setStyle(Paint.Style.STROKE);
	  	g.drawRoundRect(x0+1, y0+1, w-2, h-2, r, r, mPaint);
	  	
}
	
public final void drawTitleStr(Graphics g){
	drawTitleStr(g, false);
}

public final void drawTitleStr(Graphics g, boolean show_spining){
	if(strTmp == null) {
		return;
	}
	if(imgMenuLine != null && show_spining) {
		g.setClip(0, 0, WIDTH, HEIGHT);
		g.drawBitmap(imgMenuLine, new Rect( 0, 0, imgMenuLine.getWidth(), imgMenuLine.getHeight()),
				  new Rect( 0, strTmp.getHeight(), WIDTH, strTmp.getHeight() + (imgMenuLine.getHeight() * WIDTH)/imgMenuLine.getWidth()));
	}
    strTmp.draw(g, HALF_WIDTH,  RBase.MENU_TOP_Y - 2, 0x20 | 1);
}

}
