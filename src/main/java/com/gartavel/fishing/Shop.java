/*
 * Runs the in-game tackle shop: static arrays hold the player's tier and wear for each of eight
 * equipment slots, and the level, wear and money helpers read and update them. A Shop instance
 * loads shared bitmaps, draws a rotating inventory strip and a four-cell offer column, and turns
 * taps and keys into changes of the selected slot (col) and offered tier (row). draw records where
 * the strip, the column and the arrows sit on screen, and update hit-tests taps against those
 * positions, so touch handling depends on an earlier draw. refreshInfo recomputes the texts, the
 * trade cost and the soft-key labels after every change of col, row or ownership.
 */
package com.gartavel.fishing;

import android.graphics.Bitmap;
import android.graphics.Rect;

class Shop {
	static final int SHOP_KATUSHKA  = 0;
	static final int SHOP_LESKA     = 1;
	static final int SHOP_KORM      = 2;
	static final int SHOP_NAJIVKA   = 3;
	static final int SHOP_PODSACHEK = 4;
	static final int SHOP_UDOCHKA   = 5;
	static final int SHOP_RADAR     = 6;
	static final int SHOP_LODKA     = 7;
	/**
	 * Strip position (0-based) where the slot being edited is shown; the strip is rotated so that
	 * col lands here.
	 */
	static final int ACTIVE_ITEM    = 3;
  
	Shop()
	{
		// The bitmaps are static and loaded only when null, so later instances reuse them until
		// clear() drops them.
		if(imgBg==null)
		{
			imgBg = GCanvas.loadBitmap(RBase.OFF_SHOP_BG, RBase.SZ_SHOP_BG, 4);
		}
		if(imgItems==null)
		{
			imgItems = GCanvas.loadBitmap(RBase.OFF_SHOP_ITEMS, RBase.SZ_SHOP_ITEMS, 4);
		}		
		if(imgArrow==null)
		{
			imgArrow = GCanvas.loadBitmap(RBase.OFF_SHOP_ARROW, RBase.SZ_SHOP_ARROW, 4);
		}
		if(imgArrow2==null)
		{
			imgArrow2 = GCanvas.loadBitmap(RBase.OFF_SHOP_ARROW2, RBase.SZ_SHOP_ARROW2, 4);
		}		
		if(imgTable==null)
		{
			imgTable = GCanvas.loadBitmap(RBase.OFF_SHOP_BG_TABLE, RBase.SZ_SHOP_BG_TABLE, 4);
		}
		if(imgTableUp==null)
		{
			imgTableUp = GCanvas.loadBitmap(RBase.OFF_SHOP_BG_TABLE_UP, RBase.SZ_SHOP_BG_TABLE_UP, 4);
		}
		if(imgItemEmpty==null)
		{
			imgItemEmpty = GCanvas.loadBitmap(RBase.OFF_SHOP_ITEMS_EMPTY, RBase.SZ_SHOP_ITEMS_EMPTY, 4);
		}
		if(imgSelector==null)
		{
			imgSelector = GCanvas.loadBitmap(RBase.OFF_SHOP_ITEMS_SELECTED, RBase.SZ_SHOP_ITEMS_SELECTED, 4);
		}
		if(imgLabel==null)
		{
			imgLabel = GCanvas.loadBitmap(RBase.OFF_SHOP_LABEL, RBase.SZ_SHOP_LABEL, 4);
		}
		if(imgMoney==null)
		{
			imgMoney = GCanvas.loadBitmap(RBase.OFF_SHOP_MONEY, RBase.SZ_SHOP_MONEY, 4);
		}
		// Runs with col and row at their default 0, so the first screen offers slot 0 at tier 0.
		refreshInfo();
		
		ARR_UPDOWN_W = imgArrow2.getWidth();
		ARR_UPDOWN_H = imgArrow2.getHeight();
		// -1 matches no cell of the offer column, so the first tap there only selects.
		selectedPos = -1;
	}	
	//SHOP_KATUSHKA,SHOP_LESKA,SHOP_KORM,SHOP_NAJIVKA,SHOP_PODSACHEK,SHOP_UDOCHKA,SHOP_RADAR,SHOP_LODKA
	static final int price_all[][] = 
	{
			{500,50,1000 ,500  ,500  ,1500  ,10000  ,10000 },
			{1500,500,2000,1000 ,800  ,1800  ,15000  ,30000 },
			{2500,1000,3000,1500,1200,2000  ,20000   ,70000 }
	};
	/**
	 * There is one price column per slot and one row per tier, so MAX_ITEMS is 8 and there are 3
	 * tiers.
	 */
	static final int MAX_ITEMS=price_all[0].length;
	// -1 = not owned
	static int[] item_type  = new int[MAX_ITEMS];
	/**
	 * Wear percentage per slot, kept in 0..99 by defect() and reset to 0 on purchase.
	 */
	static int[] item_defect= new int[MAX_ITEMS];
	static int  money=0;
	
	static 
	{
		resetItems();
	}

	static void resetItems()
	{
		for(int i=0;i<item_type.length;i++)                              
		{
			// Only slot 6 starts unowned; every other slot, the boat included, starts at tier 0.
			item_type[i] = (i>5 && i!=SHOP_LODKA ? -1 : 0);//default
		}    
		for(int i=0;i<item_defect.length;i++)
		{
			item_defect[i] = 0;
		}
	}

	static int getTypeBoat()
	{
	  // Slot 7 is the boat; an unowned value of -1 is clamped to 0.
	  return Math.max(0,item_type[SHOP_LODKA]);
	}
	static int getLevelTools()
	{
	  // Each slot adds (tier+1)*(100-wear): an unworn tier 0 item gives 100 and an unworn tier 2
	  // item gives 300.
	  int val = (item_type[SHOP_KATUSHKA]+1)*(100-item_defect[SHOP_KATUSHKA])+
	      (item_type[SHOP_LESKA]+1)*(100-item_defect[SHOP_LESKA])+
	      (item_type[SHOP_UDOCHKA]+1)*(100-item_defect[SHOP_UDOCHKA])+
	      (item_type[SHOP_PODSACHEK]+1)*(100-item_defect[SHOP_PODSACHEK]) ;
	  // The starting kit of four unworn tier 0 items gives 400*100/250/4 = 40, and four unworn
	  // tier 2 items give 1200*100/250/4 = 120.
	  return Math.max(0,val)*100/250/4;
	}
	static int getLevelFood()
	{
	  // An unowned radar (-1) contributes (−1+1)*(100-wear) = 0.
	  int val =               
	      (item_type[SHOP_KORM]+1)*(100-item_defect[SHOP_KORM])+
	      (item_type[SHOP_NAJIVKA]+1)*(100-item_defect[SHOP_NAJIVKA])+
	      (item_type[SHOP_RADAR]+1)*(100-item_defect[SHOP_RADAR])+
	      (item_type[SHOP_LODKA]+1)*(100-item_defect[SHOP_LODKA]);

	  // The default kit, three unworn tier 0 items and no radar, gives 300*100/300/4 = 25; all
	  // four at tier 2 and unworn give 100.
	  return Math.max(0,val)*100/300/4;
	}
	static void defect(int weight)
	{
	  for(int i=0;i<item_type.length;i++)                              
	  {
	    if (item_type[i]>=0)
	    {
	      // Higher tiers and later slots wear more slowly: weight 6000 adds 6000/1/1000 = 6 on
	      // slot 0 tier 0 but 6000/4/1000 = 1 on slot 1 tier 1, and one call never adds more than
	      // 9.
	      int defect = Math.min(9,weight/((item_type[i]+1)*(i+1))/1000);
	      // Wear stops at 99, so 100-wear in the level formulas stays positive.
	      item_defect[i] = Math.min(item_defect[i] + defect,99);
	    }
	  }
	}

	static int money()
	{
	  // The spendable balance adds two GCanvas amounts to the stored money, while purchases deduct
	  // only from the stored field.
	  return money+GCanvas.REGISTERED_MONEY1+GCanvas.REGISTERED_MONEY3;
	}													

	static void loadImgMoney()
	{       
	  if(imgMoney==null)
	  {
	    imgMoney = GCanvas.loadBitmap(RBase.OFF_SHOP_MONEY, RBase.SZ_SHOP_MONEY, 4);
	  }   
	}

	/**
	 * col is the selected slot and row the offered tier, with -1 meaning sell; cost is what the
	 * current offer takes from money and is negative when the offer pays out.
	 */
	int col,row,cost;
	GString  strInfo0,strInfo1,strMyInfo0,strMyInfo1,strPrice,strMyPrice,strMoney,strCost; 
	/**
	 * Set by draw when the last press lies inside the highlighted offer cell.
	 */
	boolean touchSel=false;

	int ARR_UPDOWN_X=0;
	int ARR_UPDOWN_Y=0;
	int ARR_UPDOWN_W=0;
	int ARR_UPDOWN_H=0;
	    
	int ARR_LEFTRIGHT_X=0;
	int ARR_LEFTRIGHT_Y=0;

	int ITEM_SHOP_X=0;
	int ITEM_SHOP_Y=0;

	int ITEM_USER_X=0;
	int ITEM_USER_Y=0;

	int ITEM_W=0;
	int ITEM_H=0;

	static Bitmap imgItems;
	static Bitmap imgItemEmpty;
	static Bitmap imgLabel;
	static Bitmap imgSelector;
	static Bitmap imgArrow,imgArrow2,imgBg;
	static Bitmap imgTable,imgTableUp;
	static Bitmap imgMoney;
		

	/**
	 * Drops every shared bitmap; the next Shop constructor reloads them, and draw needs them
	 * loaded.
	 */
	public final void clear() {
		imgArrow = null;
		imgArrow2=null;
		imgBg= null;
		imgTable=imgTableUp= null;
		imgItems=null;
		imgItemEmpty=null;
		imgSelector=null;
		imgLabel=null;
		imgMoney = null;
	}

	public final void draw(Graphics g)
	{
		g.setClip(0,0,GCanvas.WIDTH,GCanvas.HEIGHT);
		int y=0;
		int x=0;

		// The background is scaled to full width with its aspect kept; table tiles then fill from
		// its bottom edge to the bottom of the screen.
		int newHeight = imgBg.getHeight()*GCanvas.WIDTH/imgBg.getWidth();
		g.drawBitmap(imgBg, new Rect(0,0,imgBg.getWidth(),imgBg.getHeight()), new Rect(0,0,GCanvas.WIDTH,newHeight));
		y=newHeight;
		for(x=0;x<GCanvas.WIDTH;x+=imgTableUp.getWidth())
		{
			g.drawBitmap(imgTableUp,x,y, 0x10|4);
		}                       
		y+=imgTableUp.getHeight();
		while(y<GCanvas.HEIGHT)
		{                              
			for(x=0;x<GCanvas.WIDTH;x+=imgTable.getWidth())
			{
				g.drawBitmap(imgTable,x,y, 0x10|4);
			}
			y+=imgTable.getHeight();                       
		}    

		//money
		x = imgMoney.getWidth()/4;
		// Places the money icon and amount just above the soft-key bar.
		y = GCanvas.HEIGHT-GCanvas.canvas.getSKeyHeight()-imgMoney.getHeight()-strMoney.getHeight()-4;
		g.drawBitmap(imgMoney,x,y, 0x10|4);
		x+=imgMoney.getWidth()/2;
		y+=imgMoney.getHeight();
		strMoney.draw(g,x,y, 1|0x10);

		// imgItems holds one square column per slot and one row per tier, so a cell is a third of
		// the sheet's height; neighbouring cells overlap by one pixel, hence the w-1 step.
		int h=imgItems.getHeight()/3;
		int w=h;
		// maxSel counts the cells that fit across and ofs centres the leftover: width 320 with w
		// 40 gives 319/39 = 8 cells and an offset of (319%39)/2 = 3.
		int maxSel = (GCanvas.WIDTH-1)/(w-1);                                         
		int ofs = (GCanvas.WIDTH-1)%(w-1)/2;
		int jj=0;
		x=ofs;
		y = GCanvas.HEIGHT-GCanvas.canvas.getSKeyHeight()-h-strMyInfo0.getHeight()*3-4;
		// With too little room above for the offer column and label, the strip stays one text line
		// lower and starts at its second cell, leaving the first position blank.
		if(y<w*4+imgLabel.getHeight())
		{
			x+=w-1;
			jj=1;
		}
		else
		{
			y-=strMyInfo0.getHeight();
		}
		for(int i=jj;i<Math.min(maxSel,MAX_ITEMS);i++)
		{
			// Rotates the strip so position ACTIVE_ITEM shows col: with col 0, position 3 gives
			// (0-3+8+3)%8 = 0 and position 0 gives slot 5.
			jj = (col-ACTIVE_ITEM+MAX_ITEMS+i)%MAX_ITEMS;
			int row = item_type[jj];
			g.setClip(x,y,w,h);
			if(row<0)
			{
				g.drawBitmap(imgItemEmpty,x,y, 0x10|4);
			}
			else
			{
				// Shifts the sheet so the clip window shows this slot's column at the row of its
				// owned tier.
				g.drawBitmap(imgItems,x-(w-1)*jj,y-row*h, 0x10|4);
			}
			x+=w-1;
		}
		g.setClip(0,0,GCanvas.WIDTH,GCanvas.HEIGHT);

		//draw inventory
		x=ofs+(w-1)*ACTIVE_ITEM;
		g.drawBitmap(imgSelector,x-1,y-1, 0x10|4);

		{
			int ht = strInfo0.getHeight()*3+4;
			int xP = ofs+(w-1)*2;
			int yP  = y+h;
			int wP = GCanvas.WIDTH-xP-2;
			g.setColor(0xFF1B4D74);   
			g.fillRoundRect(xP, yP, wP, ht, 3, 3);
			g.setColor(0x00000000);                 
			g.drawRoundRect(xP, yP, wP, ht, 3, 3);
			g.setColor(0xFF0B7A98);
			g.drawRoundRect(xP+1, yP+1, wP-2, ht-2, 2, 2);

			int xt=ofs+(w-1)*2+2+strMyInfo0.getHeight()/2;
			int yt=y+h+2;
			strMyInfo0.draw(g,xt,yt,0x10|4);
			yt+=strInfo0.getHeight();
			strMyInfo1.draw(g,xt,yt,0x10|4);
			yt+=strInfo1.getHeight(); 
			strMyPrice.draw(g,xt,yt,0x10|4);

			g.drawBitmap(imgArrow,xP+wP-4,yt-strInfo0.getHeight()*2+2, 0x10|8);                        
			
			// Saves the strip geometry for update's hit tests; ITEM_USER_X comes back to ofs, the
			// strip's left edge.
			ITEM_W=w-1;
			ITEM_H=ITEM_W;
			ITEM_USER_X=x-ITEM_W*ACTIVE_ITEM;
			ITEM_USER_Y=y;
			
			ARR_LEFTRIGHT_X=xP+wP-4-imgArrow.getWidth();
			ARR_LEFTRIGHT_Y=yt-strInfo0.getHeight()*2+2;            
		}
		//shop items
		int w1,h1;
		w1=w;  
		h1=h;
		x=1;
		// The offer column is placed four cells above the strip but kept below the label's height.
		y=Math.max(imgLabel.getHeight()+1,y-h*4-2);

		if(GCanvas.HEIGHT==416)
		{
			y=32;
		}
		g.setClip(x,y,w1,h1*4);                                                                                       
		// The top cell shows the empty image only when the selected slot can be sold, meaning an
		// owned slot 6; the sheet is drawn one cell lower so cells 1..3 show tiers 0..2.
		if(col>5 && col!=SHOP_LODKA && item_type[col]>=0)
		{
			g.drawBitmap(imgItemEmpty,x,y, 0x10|4);
		}
		g.drawBitmap(imgItems,x-col*(w1-1),y+h1, 0x10|4);  
		g.setClip(0,0,GCanvas.WIDTH,GCanvas.HEIGHT);

		ITEM_SHOP_X=x;
		ITEM_SHOP_Y=y;

		// Moves y to the offered cell: row -1 is the top cell and tier 2 is the fourth.
		y+=(row+1)*h;
		x+=w1;

		{
			int ht = strInfo0.getHeight()*3+4;
			// same width as the inventory panel
			int wP = GCanvas.WIDTH-(ofs+(w-1)*2)-2;
			g.setColor(0xFF1B4D74);   
			g.fillRoundRect(x, y-ht+h, wP, ht, 3, 3);
			g.setColor(0x00000000);                 
			g.drawRoundRect(x, y-ht+h, wP, ht, 3, 3);
			g.setColor(0xFF0B7A98);
			g.drawRoundRect(x+1, y+1-ht+h, wP-2, ht-2, 2, 2);
			g.drawBitmap(imgArrow2,x+wP-w/4,y-ht+h+h/4, 0x10|8);
			ARR_UPDOWN_X=x+wP-w/4-imgArrow2.getWidth();
			ARR_UPDOWN_Y=y-ht+h+h/4;
		}
		if(GCanvas.PRESS_X> x-w && GCanvas.PRESS_X< x && GCanvas.PRESS_Y> y && GCanvas.PRESS_Y< y+h)
		{
			touchSel = true;
		}
		else
		{
			touchSel = false;
		}
		//selection
		if(cost>money())
		{
			g.setColor(0xFFFF0000);
		}
		else
		{
			g.setColor(0xFFFFFFFF);
		}
		// The highlight outline is red when the offer costs more than the balance.
		g.drawRoundRect(x-w,y,w1-1,h1-1,2,2);
		{
			int ht = strInfo0.getHeight()*3+4;      
			// The price tag next to the column shows the signed cost of the offer.
			g.drawBitmap(imgLabel,x+w*2,y-ht+h, 0x20|1);
			strCost.draw(g,x+w*2-5,y-imgLabel.getHeight()+1-ht+h, 0x10|1);
			int xt=x+w/2;
			int yt=y+2-ht+h;
			strInfo0.draw(g,xt,yt,0x10|4);
			yt+=strInfo0.getHeight(); 
			strInfo1.draw(g,xt,yt,0x10|4);
			yt+=strInfo1.getHeight(); 
			strPrice.draw(g,xt,yt,0x10|4);
		}
	}
	/**
	 * The column cell tapped last; together with doublePressed it turns a repeated tap into a
	 * select within the same update.
	 */
	static private int selectedPos;
	static private boolean doublePressed=false;

	public final void update(int keyBit,int keyBitOn,int keyBitOff)
	{
		// Touches outside the OK and cancel areas are hit-tested against the geometry saved by the
		// last draw, and each press is used up by setting PRESS_X and PRESS_Y back to -1.
		if(GCanvas.PRESS_X>=0 && GCanvas.PRESS_Y>=0
			&& !GCanvas.touchOK() 
			&& !GCanvas.touchCANCEL())
		{
			if(GCanvas.PRESS_X>=ITEM_SHOP_X && GCanvas.PRESS_X<=ITEM_SHOP_X+ITEM_W
					 && GCanvas.PRESS_Y-ITEM_SHOP_Y<=ITEM_H*4)
			{    
				// Cell 0 becomes row -1 only when the selected slot can be sold; cells 1..3 map to
				// tiers 0..2.
				int pos = (GCanvas.PRESS_Y-ITEM_SHOP_Y)/ITEM_H;
				if(pos>=0 && pos<4 && (pos!=0 || col>5 && col!=SHOP_LODKA && item_type[col]>=0))
				{
					row = pos-1;
				}
				// A second tap on the same selected cell buys the item, through doublePressed.
				if(pos==selectedPos && row==pos-1)
				{
					doublePressed=true;
				}
				else
				{
					selectedPos=pos;
					doublePressed=false;
				}
			}
			else if(GCanvas.PRESS_Y>=ITEM_USER_Y && GCanvas.PRESS_Y<=ITEM_USER_Y+ITEM_H)
			{    
				// Turns the tapped strip cell into a slot with the same rotation draw uses: with
				// col 2, cell 5 gives 5+2-3+8 = 12, and 12%8 = 4.
				int pos = Math.max(0,(GCanvas.PRESS_X-ITEM_USER_X)/ITEM_W);
				pos += col-ACTIVE_ITEM+price_all[0].length;
				while(pos<0)
				{
					pos += price_all[0].length;
				}       
				pos = pos%price_all[0].length;
				if(col!=pos)
				{                              
					col=pos;
					// Switching slot resets the offered tier to the owned one, or to 0 when the
					// slot is unowned.
					row = Math.max(0,item_type[col]);
				}
			}
			else if( GCanvas.PRESS_X>=ARR_UPDOWN_X && GCanvas.PRESS_X<=ARR_UPDOWN_X+ARR_UPDOWN_W
						&& GCanvas.PRESS_Y>=ARR_UPDOWN_Y && GCanvas.PRESS_Y<=ARR_UPDOWN_Y+ARR_UPDOWN_H)
			{    
				// Arrow taps become key bits so the key handling below does the work; the upper
				// half of the arrow means up.
				if(GCanvas.PRESS_Y<ARR_UPDOWN_Y+ARR_UPDOWN_H/2)
				{
					keyBitOn |= GCanvas.kUP; // up
				}
				else
				{
					keyBitOn |= GCanvas.kDOWN; // down
				}    
			}
			else if(GCanvas.PRESS_X>=ARR_LEFTRIGHT_X && GCanvas.PRESS_X<=ARR_LEFTRIGHT_X+ARR_UPDOWN_H
					    && GCanvas.PRESS_Y>=ARR_LEFTRIGHT_Y && GCanvas.PRESS_Y<=ARR_LEFTRIGHT_Y+ARR_UPDOWN_W)  
			{
				if(GCanvas.PRESS_X<ARR_LEFTRIGHT_X+ARR_UPDOWN_H/2)
				{
					keyBitOn |= GCanvas.kLEFT; // left
				}
				else
				{
					keyBitOn |= GCanvas.kRIGHT; // right
				}
				
			}    
			refreshInfo();
			GCanvas.PRESS_Y=GCanvas.PRESS_X=-1;                            
		}

		// right
		if((keyBitOn&GCanvas.kRIGHT)!=0)
		{                          
			col++;
			if(col>=price_all[0].length)
			{
				col=0;
			}
			row = Math.max(0,item_type[col]);
			
			refreshInfo();
		}
		// left
		if((keyBitOn&GCanvas.kLEFT)!=0)
		{                          
			col--;
			if(col<0)
			{
				col = price_all[0].length-1;
			}
			row = Math.max(0,item_type[col]);
			
			refreshInfo();
		}
		// up
		if((keyBitOn&GCanvas.kUP)!=0)
		{                     
			// For a sellable slot, up steps from 0 to -1 (sell) and wraps from -1 to 2; otherwise
			// it wraps from 0 to 2.
			if(col>5 && col!=SHOP_LODKA && item_type[col]>=0)
			{
				row--;
				if(row<-1)
				{
					row = price_all.length-1;
				}       
			}
			else
			{
				row--;
				if(row<0)
				{
					row = price_all.length-1;
				}
			}
			refreshInfo();
		}
		// down
		if((keyBitOn&GCanvas.kDOWN)!=0)
		{  
			row++;
			if(row>=price_all.length)
			{
				// Down wraps past tier 2 to -1 for a sellable slot, otherwise to 0.
				if(col>5 && col!=SHOP_LODKA && item_type[col]>=0)
				{       
					row=-1;
				}
				else
				{
					row=0;
				}
			}
			refreshInfo();
		}
		// select
		if((keyBitOn&GCanvas.kSELECT)!=0 || GCanvas.touchOK() || doublePressed )
		{
			doublePressed=false;
			// An unaffordable offer does nothing. Otherwise the cost is taken, so a negative cost
			// from a sale or downgrade adds money; the slot takes the offered tier, or -1 when
			// sold, and its wear is cleared.
			if (cost>money())
			{
			}
			else
			{
				money-=cost;
				item_type[col] = row;
				item_defect[col] = 0;                
				// After a sale row becomes 0, so the column offers tier 0 again.
				row = Math.max(0,item_type[col]);                          
			}    
			refreshInfo();   
		}
	}

	void refreshInfo()
	{
	  if(row>=0)
	  {          
	    // Item names are at STR_ITEM_NAME_0+slot, and tier names follow in blocks of MAX_ITEMS:
	    // slot 1 at tier 2 reads STR_ITEM_NAME_0+8*3+1.
	    strInfo0 = new GString(Lang.str[Lang.STR_ITEM_NAME_0+col],1);
	    strInfo1 = new GString(Lang.str[Lang.STR_ITEM_NAME_0+MAX_ITEMS*(row+1)+col],1);
	  }
	  else
	  {              
	    strInfo0 = new GString(Lang.str[Lang.STR_ITEM_NAME_0+col],1);
	    strInfo1 = new GString("-",1);
	  }
	       
	  if(item_type[col]>=0)
	  {          
	    strMyInfo0 = new GString(Lang.str[Lang.STR_ITEM_NAME_0+col],1);
	    strMyInfo1 = new GString(Lang.str[Lang.STR_ITEM_NAME_0+MAX_ITEMS*(item_type[col]+1)+col],1);    
	  }
	  else
	  {
	    strMyInfo0 = new GString("-",1);
	    strMyInfo1 = new GString("",1);
	  }

	  int price=0;
	  if(row>=0)
	  {          
	    price=Shop.price_all[row][col];
	    strPrice = new GString( Lang.str[Lang.STR_PRICE]+" "+price ,1);
	  }
	  else
	  {
	    strPrice = new GString( "",1);
	  }

	  int myprice=0;
	  int myprice_defect=0;
	  if(item_type[col]>=0)
	  {           
	    myprice=Shop.price_all[item_type[col]][col];
	    // The trade-in value is the owned item's price minus its wear share: a tier 0 line (50) at
	    // 20% wear is worth 50-10 = 40.
	    myprice_defect = myprice*Shop.item_defect[col]/100;
	    strMyPrice = new GString( Lang.str[Lang.STR_DEFECT]+" "+myprice_defect ,1);
	  }
	  else
	  { 
	    strMyPrice = new GString( "",1);
	  } 
	  
	  // Buying the tier 1 line (500) with that item costs 500-40 = 460, shown as -460; selling it
	  // gives cost -40, shown as +40.
	  cost = price-(myprice-myprice_defect);
	  strCost = new GString( (cost>0?"-":"+")+Math.abs(cost),1);
	  
	  strMoney = new GString( ""+money(),1);
	  
	  // Soft-key choice: an unaffordable offer shows no action, row -1 shows sell, an unowned slot
	  // shows buy, and any other case shows exchange.
	  if(cost>money())           
	  {       
	    GCanvas.setSoftKeyLR(null,Lang.str[Lang.STR_BACK]);
	  }
	  else if(row<0) 
	  {       
	    GCanvas.setSoftKeyLR(Lang.str[Lang.STR_SELL],Lang.str[Lang.STR_BACK]);
	  }
	  else if(item_type[col]<0)
	  {
	    GCanvas.setSoftKeyLR(Lang.str[Lang.STR_BUY],Lang.str[Lang.STR_BACK]);
	  }
	  else
	  {
	    GCanvas.setSoftKeyLR(Lang.str[Lang.STR_EXCHANGE],Lang.str[Lang.STR_BACK]);
	  }       
	}

	
}
