package com.gartavel.fishing;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * SurfaceView that runs the game as a state machine: gameState picks the screen, and gameSubState
 * 0 means the screen still has to set itself up on its next update.
 */
public class GCanvas extends SurfaceView implements SurfaceHolder.Callback{

	static GString					strTmp;
	public static Bitmap			tmpImg;
	public static int				tmpTime;
	static String[]					strMenu;
	static GString					gsKeyLeft;
	static GString					gsKeyRight;
	static GString[]				listItem;
	static GString[]				scrollText;
	static int						selItem;


	public static Bitmap		imgMenuTop;
	public static Bitmap		imgMenuLine;
	static Bitmap[]				imgFish;
	public static Bitmap		imgTileMenu;

	public static Bitmap		imgUpDown;
	public static Bitmap		imgSkeyBg;

	public static Bitmap		imgMenuSel;

	Game	game;
	Paint mPaint;

	private static int keyBitOn=0;
	private static int keyBitOff=0;
	private static int keyBit=0;


	public static int gameState = 0;
	private static int gameSubState = 0;


	public static int				WIDTH;
	public static int				HEIGHT;
	static int						PARSE_WIDTH;

	public static int				HALF_WIDTH;
	public static int				HALF_HEIGHT;


	static boolean 				needRepaint = false;
	

	// Label of the reset-language option, one per language
	private static String[] strResetLangLanguage = {"Reset Language", "Sprache zurücksetzen", "Rejeter langue", "Resetear idioma", "Azzera lingua"};

	private static String       sKeyLeft         = null;
	private static String       sKeyRight        = null;
		
	public static boolean		longPress		 = false;
	
	public static boolean		russianVersion	= false;
	
	public static int INTERNAL_ID = 0;
	public static int REGISTERED_MONEY_SMS_3 = 0;
	
	static String 				strCheat		= "";
	static boolean				isEnableSound	= false;
	static boolean				isEnableVibra	= false;

	
	static int scrollPos = 0;	//position of scroll Text
	static int SCROLL_SIZE = 0;	//size list
	
	static String[] strOption = null;  //options menu items
	static int COUNTRY_NUM = -1;
	static int LANGUAGE_NUM = -1;
	
	private boolean PAYMENTS = true;
	private boolean REGISTRATION;
	private boolean MONETIZATION;
	private boolean inviteEnabled;
	private boolean showInternalId;

	int saveState = -1;
	int saveSubState = -1;
	String saveSkeyL = null;
	String saveSkeyR = null;
	
	int menuItem = 0;
	int optionItem = 0;
	int pausemenuItem = 0;
	
	/**
	 * Nothing is drawn while gameSubState is 0, so a screen never draws before its update has set
	 * up its bitmaps and strings. Exceptions are caught so that one bad frame does not end the
	 * draw loop.
	 */
	private final void draw(Graphics g) {
		try {
			if( gameSubState == 0 ) return;
			switch( gameState ) {
			case 0:  drawStart(g);            break;
			case 1:  drawSplash(g);           break;
			case 2:  drawMenu(g);             break;
			case 3:  drawGame(g);             break;
			case 11: drawPauseMenu(g);        break;
			case 6:  drawOptions(g);          break;
			case 8:  drawHelpText(g);         break;
			case 9:  drawAbout(g);            break;
			case 10: drawExitConf(g);         break;
			case 14: drawMoreGames(g);        break;
			case 21: drawRegister(g);         break;
			case 16: drawInvait(g);           break;
			case 17: drawPlay2Play(g);        break;
			case 19: drawMap(g);              break;
			case 18: drawShop(g);             break;
			case 25: drawStatMenu(g);         break;
			case 26: drawStatistics(g);       break;
			case 27: drawStatisticsOnline(g); break;
			case 28: drawSelectLanguage(g);   break;
			case 29: drawSelectCountry(g);    break;
			}
			// The soft keys are drawn last, so they sit on top of whatever the screen drew.
			if( gameSubState != 0 ) drawSKey(g);
		} catch(Exception e){ e.printStackTrace();}
	}

	/**
	 * Clears the old key labels before building new ones. A null argument leaves that side empty,
	 * and the soft-key drawing skips it.
	 */
	public static void setSoftKeyLR(String sL, String sR)
	{
		if( gsKeyLeft != null ) gsKeyLeft.clear();
		gsKeyLeft = null;
		if( gsKeyRight!= null ) gsKeyRight.clear();
		gsKeyRight= null;
		
		sKeyLeft = sL;  sKeyRight = sR;
		if( sKeyLeft != null )  gsKeyLeft  = new GString(sKeyLeft,  1);
		if( sKeyRight!= null )  gsKeyRight = new GString(sKeyRight, 1);
		needRepaint = true;
	}

	public void drawSKey(Graphics g)
	{
		mPaint = new Paint();
		g.clipRect(0, 0, WIDTH, HEIGHT, Region.Op.REPLACE);
		if (gameState == 3) {
			mPaint.setColor(0xCECECE);
			mPaint.setStyle(Paint.Style.FILL);
			g.drawRect(new RectF(0, HEIGHT - imgSkeyBg.getHeight(), WIDTH, HEIGHT
					- imgSkeyBg.getHeight() + 1), mPaint);
		}

		// Centres the key text in the soft-key bar, but never below HEIGHT-1. Example: bar 40,
		// font 20 and HEIGHT 800 give y = 800 - 10 = 790.
		int y = Math.min(HEIGHT -1 , HEIGHT - (getSKeyHeight() - GString.getHeight(1))/2);
		if( (sKeyLeft!=null || sKeyRight!=null) && imgSkeyBg != null && gameState != 3 ){
			// Tiles the key background across the full width. This is skipped in the game screen,
			// where only a one-pixel line is drawn above the bar.
			for( int x=0; x<WIDTH; x+=imgSkeyBg.getWidth()){
				g.drawBitmap(imgSkeyBg, x, HEIGHT, 0x20 | 4);
			}
		}
		if( sKeyLeft!=null && gsKeyLeft!= null ){
			gsKeyLeft.draw(g, 2, y, 0x20 | 4);
		}
		if( sKeyRight!=null && gsKeyRight!= null ){
			gsKeyRight.draw(g, WIDTH-2, y, 0x20 | 8);
		}
	}

	public static int getSKeyHeight(){ return (imgSkeyBg!=null)?imgSkeyBg.getHeight():0; }

	public final void deleteSavedState(){	saveState = -1; saveSubState = -1;}

	/**
	 * Saves the current state and soft keys before entering pause (state 11), so play can return
	 * to where it was. Call deleteSavedState to drop the saved values.
	 */
	public final void toPauseMenu(){
		saveState = gameState;
		saveSubState = gameSubState;
		saveSkeyL= sKeyLeft;
		saveSkeyR= sKeyRight;
		pausemenuItem = 0;
		game.setPause();
		setState(11, Lang.str[120], null);
	}

	/**
	 * On first entry, sets up text and keys and waits for a key. The second branch takes any of
	 * the mask 0x10b0 keys or a touch. Only the confirm keys (0x1090) or touch-OK turn sound on,
	 * so the cancel key starts the game muted.
	 */
	private final void updateStart(int timeFrame)
	{
		if( gameSubState == 0 )
		{
			processUTFParams();
			initMenu();
			needRepaint = true;
			gameSubState++;
			imgSkeyBg	= loadBitmap(RBase.OFF_SKEYBG, RBase.SZ_SKEYBG, 0);
			imgTileMenu 	= loadBitmap(RBase.OFF_TILE_MENU, RBase.SZ_TILE_MENU, 0);
			strTmp = new GString(Lang.str[150], 0);
			setSoftKeyLR(Lang.str[125], Lang.str[126]);
			// INTERNAL_ID must end up non-zero, and 0 means "not yet set".
			// Math.abs(Integer.MIN_VALUE) stays negative, so a negative id is still possible.
			while (INTERNAL_ID == 0)
				INTERNAL_ID = Math.abs(Game.rnd.nextInt());
		} else if( (keyBitOn&0x10b0) != 0 || touchOK() || touchCANCEL() ) {
			if((keyBitOn&0x1090) == 0 && !touchOK())
				isEnableSound = false;
			else
				isEnableSound = true;
			setState(1, null, null);
			strTmp = null; needRepaint = true;
			return;
		}
	}

	/**
	 * Sub-state 1 runs once after the splash bitmap loads and sets up sound. Input is ignored
	 * until tmpTime (1000 ms) has run out.
	 */
	private final void updateSplash(int timeFrame)
  	{
		if( gameSubState == 0 ) {
			tmpImg = null;
			if(russianVersion)
				tmpImg = loadBitmap(RBase.OFF_SPLASH_RU, RBase.SZ_SPLASH_RU, 0);
			else
				tmpImg = loadBitmap(RBase.OFF_SPLASH, RBase.SZ_SPLASH, 0);
			tmpTime = 1000;
			needRepaint = true;
			gameSubState++;
		} else {
			if(gameSubState==1)
			{ PNSound.create();
				if(isEnableSound)
				{ PNSound.enable();
					PNSound.play(0);
				} else {
					PNSound.disable();
				}
				strTmp = new GString(Lang.str[ 0 ], 0);
				needRepaint = true;
				gameSubState++;
			}

			if( (tmpTime -= timeFrame) <= 0 ) {
				needRepaint = true;
				if( keyBitOn!=0 || touchAny() ) {
					setState(2, Lang.str[120], null);
					tmpImg= null;
					strTmp= null;
					// The splash bitmap and text are dropped before the menu loads its own
					// bitmaps.
					System.gc();
				}
			}
		}
	}

	/**
	 * Drops the menu bitmaps before the game starts. loadMenuBitmaps reloads only the ones that
	 * are null.
	 */
	void clearMenuBitmaps()
	{
		imgMenuTop = null;
		imgMenuLine = null;
		for (int i=0; i<imgFish.length; i++) { imgFish[i] = null; }
	}

	void loadMenuBitmaps( ) {
		if( imgSkeyBg  == null ) imgSkeyBg  = loadBitmap(RBase.OFF_SKEYBG, RBase.SZ_SKEYBG, 0);
		if( imgTileMenu== null ) imgTileMenu= loadBitmap(RBase.OFF_TILE_MENU, RBase.SZ_TILE_MENU, 0);
		if( imgMenuTop == null ) {
			if(russianVersion)
				imgMenuTop = loadBitmap(RBase.OFF_MENUTOP_RU, RBase.SZ_MENUTOP_RU, 1);
			else
				imgMenuTop = loadBitmap(RBase.OFF_MENUTOP, RBase.SZ_MENUTOP, 1);
		}
		if( imgMenuLine== null ) imgMenuLine= loadBitmap(RBase.OFF_MENULINE, RBase.SZ_MENULINE, 1);
		if( imgUpDown == null ) imgUpDown = loadBitmap(RBase.OFF_UPDOWN, RBase.SZ_UPDOWN, 1);
		if( imgMenuSel== null ) imgMenuSel= loadBitmap(RBase.OFF_MENUSEL, RBase.SZ_MENUSEL, 1);
	}

	/**
	 * The menu index depends on which entries exist, so each layout has its own switch. When
	 * siteURL is null, the more-games entry is left out. Picking its slot moves on to the next
	 * case, the exit confirm.
	 */
	private final void updateMenu()
	{
		if( gameSubState == 0 ) {
			PNSound.play(0);
			loadMenuBitmaps();
			strTmp = new GString(Lang.str[10], 0);
			makeListItem(strMenu, menuItem);

			setSoftKeyLR(Lang.str[120], null);
			needRepaint = true;
			gameSubState++;

		} else{
			scrollListItem();
			boolean touchDirectItem = false;
			int touchI = touchItem();
			// Only in-range indices count as direct touches, so a touch outside the list does
			// nothing.
			if (touchI >= 0 && touchI < listItem.length)
			{
				selItem = touchI;
				touchDirectItem = true;
			}
			if((keyBitOn & 0x1090) != 0 || touchOK() || touchDirectItem){
				
				int item = selItem;
			 	// Keeps the chosen entry so the menu opens on it again when it is rebuilt.
			 	menuItem = item; //Закэшировали выбранный итем.
				if (inviteEnabled){
					if((REGISTRATION && !MONETIZATION) || (PAYMENTS == false)){
						if(FishingActivity.siteURL == null && item == 6)item++; 
						
						switch(item){
						case 0:	setState(17, null, null); break;
						case 1:	setState(16, null, Lang.str[122]); break;
						case 2:	setState(25, null, Lang.str[122]); break;
						case 3:	setState(6, Lang.str[123], Lang.str[122]); break;
						case 4:	setState(8, null, Lang.str[122]); break;
						case 5: setState(9, null, Lang.str[122]); break;
						case 6: setState(14, null, null); break;
						case 7: setState(10, Lang.str[125], Lang.str[126]); break;
						}
					}else{
						if(FishingActivity.siteURL == null && item == 7)item++; 

						switch(item){
						case 0:	setState(17, null, null); break;
						case 1:	setState(16, null, Lang.str[122]); break;
						case 2:	setState(21, null, Lang.str[122]); break;
						case 3:	setState(25, null, Lang.str[122]);  break;
						case 4:	setState(6, Lang.str[123], Lang.str[122]); break;
						case 5:	setState(8, null, Lang.str[122]); break;
						case 6: setState(9, null, Lang.str[122]); break;
						case 7: setState(14, null, null);		break;
						case 8: setState(10, Lang.str[125], Lang.str[126]); break;
						}
					}
				}else{
					if((REGISTRATION && !MONETIZATION) || (!PAYMENTS)) {
						if(FishingActivity.siteURL == null && item == 5)item++; 
						
						switch(item){
						case 0:	setState(17, null, null); break;
						case 1:	setState(25, null, Lang.str[122]);  break;
						case 2:	setState(6, Lang.str[123], Lang.str[122]); break;
						case 3:	setState(8, null, Lang.str[122]); break;
						case 4:	setState(9, null, Lang.str[122]); break;
						case 5:	setState(14, null, null);	break;
						case 6: setState(10, Lang.str[125], Lang.str[126]); break;
						}
					}else{
						if(FishingActivity.siteURL == null && item == 6)item++; 
						
						switch(item){
						case 0:	setState(17, null, null); break;
						case 1:	setState(21, null, Lang.str[122]); break;
						case 2: setState(25, null, Lang.str[122]); break;
						case 3:	setState(6, Lang.str[123], Lang.str[122]); break;
						case 4: setState(8, null, Lang.str[122]); break;
						case 5:	setState(9, null, Lang.str[122]); break;
						case 6:	setState(14, null, null);break;
						case 7: setState(10, Lang.str[125], Lang.str[126]); break;
						}
					}
				}
			}
		}
	}

	private final void updateExitConf()
	{
		if( gameSubState == 0 ) {
			makeScrollText(Lang.str[9],
					Lang.str[151]);
			setSoftKeyLR(Lang.str[125], Lang.str[126]);
			gameSubState++;
		} else {
			up_down(scrollText, SCROLL_SIZE);
			if( (keyBitOn&0x1090) != 0 || touchOK() ) {
				PNSound.stop();
				clearScrollText();
				setState(-1, null, null);
			}
			if( (keyBitOn&0x20) != 0 || touchCANCEL() ) {
				clearScrollText();
				setState(2, Lang.str[120], null);
			}
		}
	}

	private final void updateHelpText()
	{
		if( gameSubState == 0 ) {
			makeScrollText(Lang.str[8], Lang.str[154]+"\n\n"+Lang.str[155]);
			setSoftKeyLR(null, Lang.str[122]);
			gameSubState++;
		} else {
			up_down(scrollText, SCROLL_SIZE);
			if( (keyBitOn&0x20) != 0 || touchCANCEL() ) {
				clearScrollText();
				setState(2, Lang.str[120], null);
			}
		}
	}

	private final void updateAbout()
	{
		if (showInternalId)
			strCheat = String.valueOf(INTERNAL_ID);
		else
			strCheat = "";

		//Version Application
		String versionName = null;
		try {
			versionName = FishingActivity.fishActiv.getPackageManager().getPackageInfo(FishingActivity.fishActiv.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Falls back to the built-in version string when the package manager gives no version
		// name.
		if(versionName == null) versionName = FishingActivity.sVersion;

		// This loop runs at most once per call, and only after setup. Pressing key 0x2000 or
		// touch-OK toggles the internal id line and resets gameSubState to 0, so the code below
		// rebuilds the text with the new strCheat.
		while( gameSubState != 0 ) {
		    up_down(scrollText, SCROLL_SIZE);
		    if((keyBitOn&0x20) != 0 || touchCANCEL()) {
		    	clearScrollText();
		        clearPressed();
		        setState(2, Lang.str[120], null);
		    }
		    if ((keyBitOn & 0x2000) == 0
		    		&& !touchOK())
		    	return;
		    // toggle showing the internal id and rebuild the text
		    showInternalId = !showInternalId;
		    // Bumps REGISTERED_MONEY_SMS_3 from 0 to 1 on the first toggle only.
		    if (REGISTERED_MONEY_SMS_3 == 0)
		    	REGISTERED_MONEY_SMS_3++;
		    gameSubState = 0;
		    clearPressed();
	    }
		makeScrollText(Lang.str[11], Lang.str[156]+"\n"+Lang.str[157]+" "+versionName+"\n"+Lang.str[159]+"\n"+strCheat);
		setSoftKeyLR("", Lang.str[122]);
	    gameSubState++;
	}

	private final void updateOptions()
	{
		if( gameSubState == 0 ) {
			gameSubState++; needRepaint = true;
			optionItem = 0;
			strTmp= new GString(Lang.str[7], 0);
			//third item resets the language
			if(LANGUAGE_NUM != -1 && !russianVersion)strOption = new String[3];else strOption = new String[2];
			refreshOptions();
		} else {
			scrollListItem();
			boolean touchDirectItem = false;
			int touchI = touchItem();
			// longPress blocks repeated toggles while a touch is held. It is set here and has to
			// be cleared elsewhere before the next option is taken.
			if (touchI >= 0 && touchI < listItem.length && !longPress){
				selItem = touchI;
				touchDirectItem = true;
			}
			if(((keyBitOn&0x1090) != 0 || touchOK() || touchDirectItem) && !longPress){
			 	longPress = true;
				optionItem = selItem;
				switch( selItem ) {
				case 0: isEnableSound = !isEnableSound; if (isEnableSound ) {PNSound.enable(); PNSound.play(0);} else {PNSound.stop(); PNSound.disable();} break;
				case 1: isEnableVibra = !isEnableVibra; break;
				// Resetting the language shrinks the list to two items, so the selection moves to
				// item 1 to stay in range.
				case 2: COUNTRY_NUM = -1; LANGUAGE_NUM = -1; saveParams(); selItem = 1; strOption = new String[2]; refreshOptions(); break;
				}				
				refreshOptions();
			}

			if( (keyBitOn&0x20) != 0 || touchCANCEL() ) { setState(2, Lang.str[120], null); }
		}
	}
	
	/**
	* refresh the screen menu options
	*/
    public final void refreshOptions( ) {
		if(strOption != null){
			strOption[0] = Lang.str[12] + " " + Lang.str[isEnableSound?13:14];
			strOption[1] = Lang.str[163] + " " + Lang.str[isEnableVibra?13:14];
			// LANGUAGE_NUM is not -1 here, because the three-item list is only built when it is
			// set, and case 2 shrinks the list when it clears it.
			if(strOption.length > 2) strOption[2] = strResetLangLanguage[LANGUAGE_NUM];
			makeListItem(strOption, optionItem);
			needRepaint = true;
		}
    }
	
	private final void updateGame(int timeFrame)
	{
		// Frees the menu bitmaps and asks for GC before building Game, to lower peak memory.
		// Clearing the held keys and waiting 200 ms keeps the key that started the game from
		// reaching it.
		if( gameSubState == 0 ) {
			clearMenuBitmaps();
			PNSound.stop();
			System.gc();
			Thread.yield();
			game = new Game(this);
			gameSubState++;
			needRepaint = true;

			keyReleased(keyBitOn);

			// Force some delay
			try {
				Thread.sleep(200);
			} catch (Exception e) {
			}

		} else if (game != null) {
			
			game.update(timeFrame, keyBit, keyBitOn, keyBitOff);
			needRepaint = true;
		}
	}

	/******************************************************************************************************************
	 * DRAWING
	 ******************************************************************************************************************/

	private final void drawStart(Graphics g)
	{
		drawBackground(g);
		if( tmpImg != null ) g.drawBitmap(tmpImg, HALF_WIDTH, HALF_HEIGHT, 1 | 2);
		if(strTmp!=null) strTmp.draw(g, HALF_WIDTH, HALF_HEIGHT, 17);
	}

	public static final void drawMeasuringNet(Graphics g, int unit, int bigUnit)
	{
		g.setClip(0,0,WIDTH,HEIGHT);
		// Debug grid of 99 lines each way. Every bigUnit-th line is red, and bigUnit must not be
		// 0.
		for( int i = 1; i < 100; i++ ) {
			if( (i%bigUnit) == 0 ) g.setColor(0xffff0000);
			else           g.setColor(0xffffffff);
			g.drawLine(0, unit*i, 1000, unit*i);
			g.drawLine(unit*i, 0, unit*i, 1000);
		}
	}

	private final void drawSplash(Graphics g)
	{
		int y0 = 0;
		// On Russian builds with heights between 750 and 850, the splash source is moved down by
		// 20 px.
		if(russianVersion && HEIGHT < 850 && HEIGHT > 750)
			y0 += 20;
		
		//Картинка сплеша
		if( tmpImg != null ){
			if (FishingActivity.screenType != 4){
				g.drawBitmap(tmpImg, new Rect(0,y0,WIDTH,HEIGHT+y0), new Rect(0,0,WIDTH,HEIGHT));
			}
			else{			
				if(FishingActivity.windowH > 1100){
					g.drawBitmap(tmpImg, HALF_WIDTH, HALF_HEIGHT,	1 | 2);
				}else if (FishingActivity.windowH >= 1000 && FishingActivity.windowW <= 700){
					g.drawBitmap(tmpImg, 0.0F, 0.0F,	4 | 0x10);
				}
				else
					g.drawBitmap(tmpImg, new Rect(0,0,tmpImg.getWidth(),tmpImg.getHeight()), new Rect(0,0,WIDTH,HEIGHT));
			}
		}
		//надпись Press Any Key
		if( tmpTime < 0 && (tmpTime % 1000) > -450 ) {
			if(strTmp!=null) strTmp.draw(g, HALF_WIDTH, RBase.ANY_KEY_Y, 0x20 | 1);
		}
	}

	
	
	private final void drawMenu( Graphics g )
	{
		drawBackground(g);
		int y0 = 0;
		if( imgMenuTop != null ){
			y0 = GString.getHeight(0)/2;
			g.drawBitmap(imgMenuTop, HALF_WIDTH,  y0, 0x10 | 1);
			// The menu list starts 30 px above the bottom of the title bitmap, so it overlaps the
			// title slightly.
			y0 += imgMenuTop.getHeight() - 30;
		}
		int y1  = HEIGHT - RBase.MENU_MARGIN_BOTTOM;
		y0 += RBase.MENU_TOP_Y;
		drawListItem(g, y0, y1);
	}
	
	private final void drawExitConf(Graphics g)
	{
		drawTextScreen(g);
	}

    public final void drawHelpText(Graphics g)
    {
        drawTextScreen(g);
    }

    public final void drawAbout(Graphics g)
    {
        drawTextScreen(g);
    }

    private final void drawOptions(Graphics g)
    {
        drawBackground(g);
        drawTitleStr(g, true);
        drawListItem(g, 2, HEIGHT-40-40);
    }

	
	private final void drawGame(Graphics g)
	{
		g.clipRect(0, 0, WIDTH, HEIGHT, Region.Op.REPLACE);
		if( game!=null )	game.draw(g);
	}

	/**
	 * Replaces the whole list and sets the selection. list must not be null.
	 */
	public static void makeListItem(String[] list, int sel) {
		
		if(listItem != null){
			for(int i=0; i<listItem.length; i++) listItem[i] = null;
			listItem = null;
		}
		listItem = new GString[list.length];
		for(int i=0; i<listItem.length; i++) listItem[i] = new GString(list[i], 0);
		selItem = sel;
	}

	public static void clearScrollText()
	{
		strTmp= null;
		if( scrollText != null ) {
			for( int i=0; i<scrollText.length; i++ ) {	scrollText[i] = null; }
			scrollText = null;
		}
	}

	public static void makeScrollText(String head, String text) {
		clearScrollText();
		if( head != null ) strTmp= new GString(head, 0);
		// The wrap width leaves room for tmpImg when it is set. The scroll position and size
		// restart at 0.
		String[] s = parseTextG(text, PARSE_WIDTH-((tmpImg!=null)?tmpImg.getWidth():0), 1);
		scrollText = new GString[s.length];
		for( int i=0; i<scrollText.length; i++ ) scrollText[i] = new GString(s[i], 1);
		s = null;
		scrollPos = 0;
		SCROLL_SIZE = 0;
	}
	
	
}
