/*
 * Runs the whole game screen on an Android SurfaceView. A FishingThread calls update() about every
 * 75 ms, which dispatches on the static gameState to an updateX method. When needRepaint is set,
 * the thread locks the surface and calls paint(), which turns the raw key state into per-frame
 * press and release edges and then dispatches to a drawX method. Each screen is a small state
 * machine in gameSubState; setState() resets it to 0 so the screen's next update builds its texts
 * and lists. Settings and purchases persist in a private file through saveParams()/loadParams(),
 * and provider, country and SMS details come from a raw parameter resource read at construction.
 */
package com.gartavel.fishing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Vector;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Region;
import android.telephony.TelephonyManager;
import android.util.Log;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import java.io.DataOutputStream;
import java.io.IOException;
import android.graphics.Rect;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import java.net.URLEncoder;
import java.util.Calendar;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.io.StringReader;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.InputSource;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class GCanvas extends SurfaceView implements SurfaceHolder.Callback{
	/**
	 * Separates the entries of the list-valued parameters (mcc, countries, number, cost, prefix).
	 * Entries at the same index across those lists describe one country.
	 */
	public static final char PARAM_DELIMITER = '|';
	
	/**
	 * Name of the private settings file. loadParams and saveParams spell the same name as a
	 * literal, so a rename must change all three places.
	 */
	private static final String PARAMS_FILE_NAME = "settings";
	
	/**
	 * Selects the layout of drawStatTable. Local rows are taller and add a date and a fish image;
	 * online rows show rank, name and score only.
	 */
	public static final int ST_LOCAL = 0;
	public static final int ST_ONLINE = 1;

	
	/**
	 * Provider names as they appear in the "provider" record of the param resource. loadParamUtf
	 * maps the name at index i to providerIDs[i], so both arrays must stay in the same order.
	 */
	public static final String[] providerNames = {
			 "ifree"
			,"playFon"
			,"GartaVel"
			,"infon"
			,"zed"
	};
	/**
	 * Numeric provider ids. processUTFParams and updateRegister switch on the literal values 1 to
	 * 5, so these values must not change.
	 */
	public static final int PROVIDER_IFREE		= 0x01;
	public static final int PROVIDER_PLAYFON	= 0x02;
	public static final int PROVIDER_GARTAVEL	= 0x03;
	public static final int PROVIDER_INFON		= 0x04;
	public static final int PROVIDER_ZED		= 0x05;	
	
	/** id		 PROVIDER ID
	 * 	1 		 ifree 
	 *  2	     playFon
	 *  3        GartaVel 
	 *  4		 infon  
	 *  5		 zed
	 */
	public static final int[] providerIDs = {
		PROVIDER_IFREE,
		PROVIDER_PLAYFON,
		PROVIDER_GARTAVEL,
		PROVIDER_INFON,
		PROVIDER_ZED
	};
	
	/**
	 * Stays -1 when the param resource has no recognised provider record. processUTFParams then
	 * takes its default branch, which picks SMS details by the network operator's country code.
	 */
	public static int providerID = -1;	
	
	/**
	 * Surface size in pixels, set by surfaceChanged. Static initialisers that read HEIGHT
	 * (PRESS_BUTTON_Y, MAX_ITEM_Y, KEYBOARD_TOP) run at class load while it is still 0.
	 */
	public static int WIDTH, HEIGHT, HALF_WIDTH, HALF_HEIGHT;
	
	/**
	 * Compared with FishingActivity.screenType. drawSplash treats SCREEN_TYPE_XLARGE separately,
	 * and drawInvait places the phone field higher on SCREEN_TYPE_240X320_LDPI.
	 */
	public static final int SCREEN_TYPE_XLARGE = 4;
	public static final int SCREEN_TYPE_320X480_MDPI = 0;
	public static final int SCREEN_TYPE_480X800_HDPI = 1;
	public static final int SCREEN_TYPE_480X854_HDPI = 2;
	public static final int SCREEN_TYPE_240X320_LDPI = 3;
	public static final int SCREEN_TYPE_540x960 = 5;
	
	/**
	 * Shared menu bitmaps, loaded lazily by loadMenuBitmaps and updateStart. clearMenuBitmaps
	 * drops the top and line images before the game, shop and map screens, and loadMenuBitmaps
	 * reloads them on the next menu.
	 */
	public static Bitmap imgTileMenu;
	public static Bitmap imgMenuTop;
	public static Bitmap imgMenuLine;
	public static Bitmap imgMenuSel;
	public static Bitmap imgSkeyBg;
	public static Bitmap imgUpDown;
	
	/**
	 * Time in milliseconds before the splash accepts a key, counted down by updateSplash from the
	 * frame times.
	 */
	public static final int TIME_SPLASH = 1000;
	
	/**
	 * Screen states dispatched by update() and draw(). updateRegister calls setState(2) for
	 * GS_MENU, and resume and ResumeSoundNokia60 treat every state from 1 up, other than the game
	 * and pause menu, as a menu screen with music.
	 */
	public static final byte GS_MENU         = 2,
							 GS_GAME         = 3,
							 GS_OPTIONS      = 6,
							 GS_HELP_TEXT    = 8,
							 GS_ABOUT        = 9,
							 GS_EXIT_CONF    = 10,
							 GS_PAUSE_MENU   = 11,
							 GS_CONF_MENU	= 12,
							 GS_EXIT_DEMO	= 13,
							 GS_MORE_GAMES   = 14,
							 GS_PLAY2PLAY    = 17,
							 GS_INVAIT       = 16,
							 GS_SHOP         = 18,
							 GS_MAP			 = 19,
							 GS_STAT_MENU	 = 25,
							 GS_STATISTICS   = 26,
							 GS_STATISTICS_ONLINE	=27,
							 GS_SELECT_LANGUAGE = 28,
							 GS_SELECT_COUNTRY = 29,
							 GS_REGISTER	  = 21;
	
	/**
	 * Private states for the startup sound prompt and the splash. The constructor path reaches
	 * GS_START through checkCountry or the language and country menus.
	 */
	private static final byte GS_START        = 0,
							  GS_SPLASH       = 1;
	
	/**
	 * Ends the FishingThread loop, which then saves the settings and messages the exit handler; no
	 * update or draw case handles it.
	 */
	private static final byte GS_EXIT = -1;
	
	// key bit masks
	public static final int
			kLEFT	= 0x00000804
,
			kRIGHT	= 0x00002008
,// left+right
			kSELECT	= 0x00001090
,
			kUP		= 0x00000201
,
			kDOWN	= 0x00008002
,
			kANYKEY	= 0x00FFFFFF
,
			kLSOFT			=  0x00000010
,
			kRSOFT			=  0x00000020
,
			kFIRE			=  0x00001080
,
			kCANCEL			=  0x00000020 
,
			kF1				= 0x00040000
,
			kF2				= 0x00080000
,
			kNUM1			= 0x00000100
,
			kNUM2			= 0x00000200 
,
			kNUM3			= 0x00000400
,
			kNUM4			= 0x00000800
,
			kNUM5			= 0x00001000
,
			kNUM6			= 0x00002000
,
			kNUM7			= 0x00004000
,
			kNUM8			= 0x00008000 
,
			kNUM9			= 0x00010000 
,
			kNUM0			= 0x00020000 
,
			kNUM1_9			= 0x0001FF00 
	
	;

	/**
	 * The masks above pair a navigation bit with a keypad bit. For example, kUP (0x201) fires for
	 * the up key (bit 0) or '2' (kNUM2), kSELECT (0x1090) for the left soft key, the fire key or
	 * '5', and kCANCEL equals kRSOFT. The *_ONLY masks here, written in octal (01, 02, 04, 010),
	 * are bits 0 to 3 alone, without the keypad half.
	 */
	public static final int kUP_ONLY 		= 01,
							kDOWN_ONLY 		= 02,
							kLEFT_ONLY 		= 04,
							kRIGHT_ONLY 		= 010;
			   
	/**
	 * keyBit holds the bit of the key now held; keyPressed replaces it, so only one key counts at
	 * a time. Each frame, keyBitOn gets the bits newly set since keyBitSaved and keyBitOff the
	 * bits newly cleared. keyBitLost collects keys released before any frame saw them. While
	 * keyStop is positive, presses and repeats are ignored; the thread counts it down once per
	 * pass.
	 */
	private static int keyBitOn = 0, keyBitOff = 0, keyBit = 0, keyBitSaved = 0, keyBitLost = 0, keyStop = 0;
	
	/**
	 * Current screen. Change it through setState so that the sub-state, soft keys and pending
	 * touch are reset together.
	 */
	public static int gameState = GS_START;
	/**
	 * Step within the current screen. 0 means the screen has not been set up yet; draw() and the
	 * thread skip painting while it is 0.
	 */
	private static int gameSubState = 0;
	

	static GString gsKeyLeft, gsKeyRight;
	static int selItem;
	static Bitmap[] imgFish;
	
	static GString	strMoney,
				   strTmp,
				   strLock  ;
	
	/**
	 * needRepaint asks the thread to lock the surface and paint on its next pass. The thread
	 * clears it just before painting, so updates made during the paint request another frame.
	 */
	static boolean needRepaint = false,
	               needSomeRepaint = false;
	
	static final int TEXT_SPACE_Y = 0;
	static int ROW_DY;
	static int PARSE_WIDTH;
	
	/**
	 * The constructor clears these rod and sensor flags.
	 */
	public static boolean MOVE_ROD_LEFT;
	public static boolean MOVE_ROD_RIGHT;
	public static boolean SENSOR_HOOK;
	public static boolean SENSOR_CAST;
							  
	static final int 
				TOP_DY        		   = 2,
				LR_DX                  = 4,
				SKEY_DX	 	  	   	   = 2,
				BOT_DY				   = 40;
				
	public static final int CLR_BG_FRAME = 0xFF24FF00,//-14352640
							CLR_BGMENU 	 = 0xFF1C6298,//-14916968
							CLR_RED_BAR  = 0xFFCB0000;//-3473408
				
	/**
	 * Smallest width of a soft key touch area: the width of "WWWWWW" in font 1, measured once in
	 * the constructor, so short labels still give a usable target.
	 */
	private static int minSKWidth;

	/**
	 * Minimum period of one thread pass in milliseconds. The time passed to update() is the
	 * measured period, which is longer when a pass overruns.
	 */
	public static final int TICK_PER_FRAME 			= 75;	
	static final int DEF_TIMERESUMEMUSIC 	= 1000;
	static int timeResumeMusic 						= DEF_TIMERESUMEMUSIC;
	
	/**
	 * Sound is chosen on the startup prompt each launch and is not saved; vibration is saved by
	 * writeStreamParams.
	 */
	static boolean		isEnableSound      		= false,
						isEnableVibra	   		= false;


	static GCanvas canvas;
	/**
	 * Application context used for resources, files and the telephony service. It is static, so
	 * the last GCanvas constructed, or the last call to setContext, decides it.
	 */
	private static Context context;


	/**
	 * scrollPos is the first visible line of scrollText. SCROLL_SIZE is the page size in lines; it
	 * is 0 until drawScrollText or drawStatTable computes it from the drawing area.
	 */
	static int scrollPos = 0, SCROLL_SIZE = 0;
	
	static String[] strOption = null;
	/**
	 * Evaluated at class load, while HEIGHT is still 0, so the value is 0.
	 */
	static final int PRESS_BUTTON_Y = HEIGHT/4;
	/**
	 * Extra line appended to the About text: INTERNAL_ID when showInternalId is on, otherwise
	 * empty.
	 */
	static String strCheat = "";
	static boolean cheatEnabled = false;
	/** -------------------registration-----------------------**/
    private static final String ITEM_REGISTER_ID = "com.gartavel.fishing.item_register";
    private static final String ITEM_MONEY_1_ID = "com.gartavel.fishing.item_money_1";
    private static final String ITEM_MONEY_2_ID = "com.gartavel.fishing.item_money_2a";
    private static final String ITEM_MONEY_3_ID = "com.gartavel.fishing.item_money_3";
    private static final String ITEM_MONEY_5_ID = "com.gartavel.fishing.item_money_5";
    public static String currentProductId;
    /**
     * Store product ids in menu order. ITEM_MONEY_3_ID is not in this list.
     */
    protected static final String[] SHOP_ITEMS = new String[] { ITEM_REGISTER_ID, ITEM_MONEY_1_ID, ITEM_MONEY_2_ID, ITEM_MONEY_5_ID };
    static int currentProductNumber = 0;
    static ArrayList<String> restoredItems = new ArrayList<String>();
    /**
     * Raw '|'-separated lists from the param resource (the Ru-suffixed records in the Russian
     * version). Index i of each list belongs to the country at index i of countryList.
     */
    public static String costList;
    public static String mccList;
    public static String countryList;
    public static String numberList;
    public static String prefixList;
    /**
     * mccList split into entries. checkCountry preselects the country whose entry equals the
     * device MCC, and updateSelectCountry reads the chosen entry back.
     */
    public static Vector mccVector;
    Vector vCode;
    /**
     * Language menu entries. The chosen index becomes LANGUAGE_NUM, which picks the pack lng0 to
     * lng4 and indexes the header and reset-label arrays below, so all five arrays must stay in
     * the same order.
     */
    private static String[] strLangMenu = {
    	"English",
    	"Deutsch",
    	"Fran\u00e7ais",
    	"Espa\u00f1ol",
    	"Italiano"
    };
    private static String[] strLangMenuHeader = {
    	"Select Language",
    	"Sprache w\u00e4hlen",
    	"Choisir langue",
    	"Elegir idioma",
    	"Scegli lingua"
    };
    private static String[] strLangCountry = {
    	"Country",
    	"Land",
    	"Pays",
    	"Pa\u00eds",
    	"Paese"
    };
    private static String[] strLangLanguage = {
    	"Language",
    	"w\u00e4hlen",
    	"langue",
    	"idioma",
    	"lingua"
    };
    private static String[] strResetLangLanguage = {
    	"Reset Language",
    	"Sprache zur\u00fccksetzen",
    	"Rejeter langue",
    	"Resetear idioma",
    	"Azzera lingua"
    };
    /**
     * Set on every frame of the country menu and cleared when the thread starts. The back key on
     * the start screen reads it to return to the country menu instead of exiting.
     */
    public boolean countryJustSelected = false;
    int countryMenuItem = 0;
    int langMenuItem = 0;

	static int moneymenuItem;
	static String[] strMoneyMenu;
	static GString[] strFish;
	static String[] strMenu;
    PNhttp smsInfoServer;
    String strKey;
    String smsText;
    GString gsLogin;
    GString gsLoginTitle;
    GString gsPhoneInvait;
    GString gsPhoneTitle;
    GString[] gsRegKey;
    GString gsResultTitle;
    String strPhoneInvait = "+";
    /**
     * send_sms and connect_to_server mark a blocking SMS send or an online statistics request in
     * progress. pause() and hideNotify() do not set the resume overlay while either is true.
     */
    boolean send_sms = false;
    boolean connect_to_server = false;
    /**
     * Screen state, sub-state and soft key labels saved by toPauseMenu. The Resume item restores
     * them without rebuilding the game.
     */
    int saveState = -1;
    int saveSubState = -1;
    String saveSkeyL = null;
    String saveSkeyR = null;
    public static boolean needRestoreTransactions = true;
    /**
     * Read from settings files of version 1309 and later; older files leave both unchanged.
     */
    static int playerLevel = 0;
    static int caughtOnLevel = 0;
	
	/** Online Menu **/
	public static final int ARROW_TYPE_UP 		= 0,
					 		ARROW_TYPE_DOWN		= 1,
					 		ARROW_TYPE_UP_DOWN 	= 2;
	/**
	 * Remembered cursor positions of the list screens. setState does not touch them, so a screen
	 * that passes its cursor to makeListItem reopens on the previous choice.
	 */
	int menuItem = 0;
	int play2playmenuItem = 0;
	int statmenuItem = 0;
	int optionItem = 0;
	int pausemenuItem = 0;
	static GString [] scrDate;
	static GString[] listItem;
	static GString[] scrollText;

    public static String more_gu = "";
    static String locale = null;
    /**
     * Set when the game is paused outside online statistics or a send. While it is set,
     * ResumeSoundNokia60 waits for a key or touch before resuming sound, and
     * DrawResumeSoundNokia60 draws a pause notice.
     */
    static boolean nokiaResumeFixBug = false;
    private boolean inviteEnabled;
	
	private String networkCode = "";
	/**
	 * Literal request fields appended to the payment-service URLs built in updateMoreGames,
	 * updateInvait and the provider-5 register screen.
	 */
	private String partnerID = "PARTNER_ID";
	private String wapSmsKeyProject1 = "WAP_SMS_KEY_1/";
	private String wapSmsKeyProject3 = "WAP_SMS_KEY_3/";
	/**
	 * Raw values of the param records with the same names. processUTFParams splits the '|'-lists
	 * and takes the entry at COUNTRY_NUM.
	 */
	public String country_code = "";
	public String sms_No_0 = "";
	public String smsTextFromParam = "";
	public String payment_text = "";
	public String sms_iu = "";
	/**
	 * Holds the last message obtained for a handler. showBanner, hideBanner, the browser request
	 * and the exit notice each fill it and send it at once.
	 */
	private static Message m;
	private static String mcc = null;
	private static String sKeyLeft = null;
	private static String sKeyRight = null;
	public static boolean longPress = false;
	Paint mPaint;
	/**
	 * Feature switches from the param resource. Together with PAYMENTS they decide whether the
	 * main menu has the pay item and which register menu items appear.
	 */
	private boolean REGISTRATION;
	public static boolean russianVersion = false;
	private boolean MONETIZATION;
	/**
	 * Cleared by processUTFParams when the operator's country is not in the configured list. That
	 * removes the pay item from the main menu.
	 */
	private boolean PAYMENTS = true;
	
    /**
     * Random non-zero player id, created on first start and saved. It is appended to payment SMS
     * texts and is one input of the registration key checksum.
     */
    public static int INTERNAL_ID = 0;
    /**
     * Player id on the online statistics server; -1 until the first reply assigns one.
     */
    public static int STATISTIC_ID = -1;
    
    /**
     * 0 while unregistered. Registration stores 1 or the accepted key's number, and the banner and
     * register menus test it against 0.
     */
    public static int REGISTERED_CODE = 0;
    
	private boolean showInternalId;

	/** STATISTIC **/
    static final int SMS_COST_VAT 		= 5;
    
    /**
     * 9999999 means no online rank is known yet; updateStatisticsOnline then shows "---".
     */
    public static int STATISTIC_RANGE = 9999999;
    /**
     * Six-character name, edited letter by letter on the name screen, which draws exactly six
     * cells.
     */
    public static String STATISTIC_NAME = "USER00";
    /**
     * Sum of the three best local scores, recomputed by updateScores.
     */
    public static int STATISTIC_TOTAL_SCORE = 0;
	/**
	 * Cache of one whole packed image file for loadBitmap(int, int, int). file_num is -1 when
	 * nothing is cached.
	 */
	private static byte[] file_buf;
	private static int file_num = -1;
	
    //COIN FROM SMS
    public static int REGISTERED_MONEY1 = 0;
	
	public static int REGISTERED_MONEY3 = 0;
	public static int REGISTERED_MONEY_SMS_1 = 0;
	public static int REGISTERED_MONEY_SMS_3 = 0;
	/**
	 * Coins earned by invitations. Its size decides the reward of the next invitation in
	 * updateInvait.
	 */
	public static int REGISTERED_MONEY_FRIEND = 0;
	/**
	 * The chosen country's SMS prefix, number and cost text. updateSelectCountry takes them from
	 * the parallel lists and they are saved.
	 */
	static String SMS_PREFIX = "";
	static String SMS_PHONE = "";
	static String SMS_COST = "";
	private static int versionCode = 0;
    
	/**
	 * Kind of SMS being bought: 0, 1 or 3. It is passed to FishingActivity.send and decides which
	 * sent-SMS counter grows.
	 */
	int TO_REGISTERED_MONEY_SMS = 0;

	static final int NAME 			= 1,
					 SHORT_NUMBER 	= 2,
					 PREFIX 		= 4,
					 TARIF_GROUP 	= 3,
					 COUNTRY 		= 0;
	
	
	/**
	 * Local top-ten table as parallel arrays sorted by score, highest first: fish type index,
	 * score, and time of the record in milliseconds. A score of 0 marks an empty row.
	 */
	static int[] stat_scores = new int[10];
	static int[] stat_names = new int[stat_scores.length];
	static long[] stat_date = new long[stat_scores.length];
	
    /**
     * -1 means not chosen. Both are saved; LANGUAGE_NUM 100 marks the Russian version's single
     * pack.
     */
    static int COUNTRY_NUM = -1;
    static int LANGUAGE_NUM = -1;
	
    static GString[] strVeight;

	String smsParamText = "";
	
	/**
	 * Auto-repeat for the name editor. tPressed accumulates time while a key or touch is held, and
	 * a letter steps once it passes TPRESSED, which drops by 20 per step from 300 down to 100.
	 */
	int tPressed = 0;
	int TPRESSED = 300;
	
	private SurfaceHolder mSurfaceHolder;
	
	GMap map;
	
	Shop shop;
	
	/**
	 * Geometry of the name cells, stored by drawEnterName and read back by the touch handling of
	 * updateStatisticsOnline.
	 */
	int itemX0 = 0, itemY0 = 0, itemH = 0, itemDX = 0;
		
	/**
	 * First visible list row and the rows' vertical bounds, stored by drawListItem for touchItem
	 * and scrollListItem. MAX_ITEM_Y starts at 0 because HEIGHT is 0 at class load.
	 */
	static int MIN_ITEM_Y = 0, FIRST_ITEM = 0, MAX_ITEM_Y = HEIGHT;
	
	/**
	 * Last touch point, or -1 when no finger is down. It stays set until release or until a
	 * handler calls clearPressed, so one touch is seen by several frames.
	 */
	static int PRESS_X = -1,
	           PRESS_Y = -1,
	           DRAGG_X = -1,
	           DRAGG_Y = -1;
	/**
	 * Splash image and its countdown. makeScrollText, drawArrows and drawTextScreen also narrow or
	 * shift text by tmpImg's width whenever it is set.
	 */
	public static Bitmap tmpImg;
	public static int tmpTime;
	
	/**
	 * Top of the on-screen keypad. drawRegister and drawInvait set it each frame and getKeyRect
	 * reads it, so touch hits are tested against the last drawn layout.
	 */
	private static int KEYBOARD_TOP = HEIGHT * 3 / 5;
	
	Game game;
	private Graphics graphics;
	private GString fpsGStr;
	private FishingActivity.ExitHandler handler;

	boolean pause = false;
	
	public FishingThread thread;
	
	GString gsResult;
	GString gsKeyTitle;
	GString gsKeyboard;
	
	String XMLcomment;
	String[] XMLcommentList;
	
	/**
	 * Index of the name letter being edited, from 0 to STATISTIC_NAME.length()-1.
	 */
	int celChar = 0;
	
	PNhttp moreGamesServer  = null;
	
	GString gsErrorCode;
	String strErrorCode = "";
	GString gStrConditions = null;
	
	int conditionsX;
	int conditionsY;
	
    /**
     * XML fields of the payment-service reply. The single values hold the chosen operator; the
     * *List arrays have one entry per operator when several are offered.
     */
    String XMLprefix;
    String[] XMLprefixList;	
    String XMLnumber;
    String[] XMLnumberList;	
    String XMLcountry;
    String[] XMLcountryList;	
    String XMLpriceText;
    String[] XMLpriceTextList;	
    String XMLoperator;
	String[] XMLoperatorList;
	String XMLsupport;
	String[] XMLsupportList;
	
	PNhttp onlineServer = null;
	static boolean b_more_games = false;
	
	static boolean b_connection_failed = false;

	/**
	 * Registers as the surface callback, prepares scaled resources for the screen type, fonts and
	 * row height, then runs constructor(), which loads parameters and settings and chooses the
	 * first screen.
	 */
	public GCanvas(Context ctx) {
		super(ctx);
		
		this.mSurfaceHolder = getHolder();
       	mSurfaceHolder.addCallback(this);
		
		setFocusable(true);
		setFocusableInTouchMode(true);
	    context = ctx;
		RBase.prepareResources(FishingActivity.screenType);
		
		GString.init();
		
		// Row pitch of list items: one font-0 line plus RBase.ITEM_SPACE_Y, so it follows
		// prepareResources.
		ROW_DY = GString.getHeight(0) + RBase.ITEM_SPACE_Y;		
		
	    MOVE_ROD_RIGHT = false;
	    MOVE_ROD_LEFT = false;
	    SENSOR_HOOK = false;
	    SENSOR_CAST = false;  

	    minSKWidth = new GString("WWWWWW", 1).getWidth();
	    
        constructor();
	}

	/**
	 * Handler that receives the message posted when the game loop ends.
	 */
	public void setExitHandler(FishingActivity.ExitHandler h) {
		handler = h;
	}

		/**
		 * Reads the raw resource fileName as a series of writeUTF strings, each a "name:value"
		 * record split at its first colon, and stores the known values in fields. Reading stops
		 * when readUTF throws at the end of the stream, or at an empty record. Any other failure
		 * is printed and keeps the values read so far.
		 */
		public void loadParamUtf(String fileName) {
				try {
					DataInputStream istr;
					
					Resources res = context.getResources();
					StringBuffer strBuf = new StringBuffer();
					int delim_pos = 0;
					
					String name = "";
					String value = "";
					int delim_pos_prev;
	    
					// getIdentifier returns 0 for a missing resource; openRawResource(0) then
					// throws, and the outer catch reports it.
					int id = res.getIdentifier(context.getPackageName() + ":raw/" + fileName,null,null);
			    
					istr = new DataInputStream(res.openRawResource(id));						
						int line = 0;
						String utf8Str = "";
						int lineLen = 0;
						while (true) {
							try {
								utf8Str = istr.readUTF();
								strBuf.append(utf8Str);
							} catch (Exception e) {
								break;
							}
							if (strBuf.length() <= 0) {
								break;
							}
							
							// each record is "name:value"
							delim_pos_prev = 0;
							delim_pos = strBuf.indexOf(":",delim_pos_prev);
							lineLen = strBuf.length();
		        
							// A record with no colon, or with the colon first, is skipped. A value
							// may itself contain colons.
							if  (delim_pos > 0 ) 
							{			        	
								name 				= strBuf.substring(delim_pos_prev, delim_pos).trim();
								value 				= strBuf.substring(delim_pos + 1, lineLen).trim();
							
								if (name.equals("provider")) {
						
									// An unknown provider name leaves providerID as it was.
									for( int i = 0; i < providerNames.length; i++ ){
										if( value.equals(providerNames[i]) ) providerID = providerIDs[i];
									}
									
									// The Russian flag is decided when the provider record is
									// read, using the device locale's country code. GARTAVEL and
									// ZED need a Russian locale, while INFON and IFREE are Russian
									// regardless of locale.
									locale = context.getResources().getConfiguration().locale.getCountry();
									if ((providerID == PROVIDER_GARTAVEL || providerID == PROVIDER_ZED) && locale.equalsIgnoreCase("RU")) {
										russianVersion = true;
									} else if (providerID == PROVIDER_INFON || providerID == PROVIDER_IFREE) {
										russianVersion = true;
									}
								} else if (name.equals("more_games_url")) {
									more_gu = value;
								} else if (name.equals("sms_invite_url")) {
									sms_iu = value;
								} else if (name.equals("country_code")) {
									country_code = value;
								} else if (name.equals("sms_No_0")) {
									sms_No_0 = value;
								} else if (name.equals("sms_text")) {
									smsTextFromParam = value;
								} else if (name.equals("payment_text_0")) {
									payment_text = value;
								} else if (name.equals("registration")) {
									// Any value other than yes or no leaves the flag unchanged.
									// Registration yes also marks the player registered, but when
									// a settings file exists loadParams later overwrites
									// REGISTERED_CODE with the saved value.
									if(value.equals("yes")){
										REGISTRATION = true;
										REGISTERED_CODE = 1;
										System.out.println("REGISTERED_CODE="+REGISTERED_CODE);
										System.out.println("INTERNAL_ID="+INTERNAL_ID);
									} else if(value.equals("no")){
										REGISTRATION = false;
									}
								} else if (name.equals("monetization")) {
									if(value.equals("yes")){
										MONETIZATION = true;
									} else if(value.equals("no")){
										MONETIZATION = false;
									}
								} else if(russianVersion) {
									if (name.equals("mccRu")) {
										mccList = value;
										mccVector = splitValue(mccList, PARAM_DELIMITER);
									} else if (name.equals("countriesRu")) {
										countryList = value;
									} else if (name.equals("numberRu")) {
										numberList = value;
									} else if (name.equals("costRu")) {
										costList = value;
									} else if (name.equals("prefixRu")) {
										prefixList = value;
									}
								} else if (name.equals("mcc")) {
									mccList = value;
									mccVector = splitValue(mccList, PARAM_DELIMITER);
								} else if (name.equals("countries")) {
									countryList = value;
								} else if (name.equals("number")) {
									numberList = value;
								} else if (name.equals("cost")) {
									costList = value;
								} else if (name.equals("prefix")) {
									prefixList = value;
								}
								line += 2;
							}
							// Each readUTF string is one record; the buffer is emptied before the
							// next one is read.
							strBuf.delete(0, strBuf.length());
						}
					// A URL is used directly and also marks the site as reachable, which adds the
					// more-games item to the menu. Any other value is looked up as an application
					// property and leaves siteURL null, so the item is left out.
					if (more_gu.startsWith("http://") || more_gu.startsWith("market://")) {
							FishingActivity.MORE_GAMES_URL = more_gu;
							FishingActivity.siteURL 		= more_gu;
					} else {
							FishingActivity.MORE_GAMES_URL 	= FishingActivity.fishActiv.getAppProperty(more_gu);
							FishingActivity.siteURL = null;
					}
				
					if(sms_iu.startsWith("http://")){
					  FishingActivity.SMS_INVITE_URL = sms_iu;
					  inviteEnabled = true;			
					}
					istr.close();
				} catch (Exception e) {
					System.out.println("Exception in loadParam " + e);
				}

			}
	


    /**
     * Fills FishingActivity's SMS numbers, codes and price texts for the current provider.
     * Providers 1, 2 and 4 take application properties with built-in defaults and force the
     * Russian version. Provider 3 uses the prefix chosen in the country menu, and provider 5 only
     * enables SMS. Any other id picks entries by the operator's country code. updateStart calls it
     * before initMenu because PAYMENTS, which it may clear, changes the menu.
     */
    public void processUTFParams() {
        Vector<String> v = new Vector();
        Vector<String> v_SMS_COST = new Vector();
        Vector<String> v_sms_No_0 = new Vector();
        Vector<String> v_smsText = new Vector();
        Vector<String> v_INNERPAYMENTS = new Vector();
        Vector<String> v_sms = new Vector();
        switch (providerID) {
            case 1:
                russianVersion = true;
                Log.v("Fishing_Game", "rusVersion!");

                // SMS sending is disabled only when this property is exactly "1"; a missing
                // property counts as "0".
                FishingActivity.SMS_CANSEND = FishingActivity.fishActiv.getAppProperty("No-FishingActivity.SMS");
                if (FishingActivity.SMS_CANSEND == null) {
                    FishingActivity.SMS_CANSEND = "0";
                }
                FishingActivity.SMS_NO_0 = FishingActivity.fishActiv.getAppProperty("Short-Number");
                if (FishingActivity.SMS_NO_0 == null) {
                    FishingActivity.SMS_NO_0 = "4449";
                }
                FishingActivity.SMS_NO_1 = FishingActivity.fishActiv.getAppProperty("Short-Number1");
                if (FishingActivity.SMS_NO_1 == null) {
                    FishingActivity.SMS_NO_1 = "4446";
                }
                // A missing third short number falls back to the main short number.
                FishingActivity.SMS_NO_3 = FishingActivity.fishActiv.getAppProperty("Short-Number3");
                if (FishingActivity.SMS_NO_3 == null) {
                    FishingActivity.SMS_NO_3 = FishingActivity.SMS_NO_0;
                }
                FishingActivity.SMS_CODE = FishingActivity.fishActiv.getAppProperty("Code");
                if (FishingActivity.SMS_CODE == null) {
                    FishingActivity.SMS_CODE = "RIB";
                }
                FishingActivity.SMS_TXT = FishingActivity.fishActiv.getAppProperty("Code");
                if (FishingActivity.SMS_TXT == null) {
                    FishingActivity.SMS_TXT = "";
                }

                FishingActivity.SMS_MONEY = FishingActivity.fishActiv.getAppProperty("Payment-Text");
                if (FishingActivity.SMS_MONEY == null)
                    FishingActivity.SMS_MONEY = "3 u.e.";
                FishingActivity.SMS_MONEY0 = FishingActivity.SMS_MONEY;
                FishingActivity.SMS_MONEY1 = FishingActivity.fishActiv.getAppProperty("Payment-Text1");
                if (FishingActivity.SMS_MONEY1 == null)
                    FishingActivity.SMS_MONEY1 = "1 u.e.";
                FishingActivity.SMS_MONEY3 = FishingActivity.fishActiv.getAppProperty("Payment-Text3");
                if (FishingActivity.SMS_MONEY3 == null)
                    FishingActivity.SMS_MONEY3 = "3 u.e.";

                // The price texts get a fixed suffix after their defaults are applied.
                FishingActivity.SMS_MONEY0 += " bez nalogov";
                FishingActivity.SMS_MONEY1 += " bez nalogov";
                FishingActivity.SMS_MONEY3 += " bez nalogov";

                if (FishingActivity.SMS_CANSEND.compareTo("1") == 0)
                    FishingActivity.canSendSMS = false;
                else
                    FishingActivity.canSendSMS = true;
                FishingActivity.MORE_GAMES_URL = "http://m.games-portal.example/pages/games/";
                break;
            case 2:

                russianVersion = true;

                FishingActivity.SMS_CANSEND = FishingActivity.fishActiv.getAppProperty("No-FishingActivity.SMS");
                if (FishingActivity.SMS_CANSEND == null) {
                    FishingActivity.SMS_CANSEND = "0";
                }
                FishingActivity.SMS_NO_0 = FishingActivity.fishActiv.getAppProperty("Short-Number");
                if (FishingActivity.SMS_NO_0 == null) {
                    FishingActivity.SMS_NO_0 = "1717";
                }
                FishingActivity.SMS_NO_1 = FishingActivity.fishActiv.getAppProperty("Short-Number1");
                if (FishingActivity.SMS_NO_1 == null) {
                    FishingActivity.SMS_NO_1 = "1615";
                }
                FishingActivity.SMS_NO_3 = FishingActivity.fishActiv.getAppProperty("Short-Number3");
                if (FishingActivity.SMS_NO_3 == null) {
                    FishingActivity.SMS_NO_3 = FishingActivity.SMS_NO_0;
                }
                FishingActivity.SMS_CODE = FishingActivity.fishActiv.getAppProperty("Code");
                if (FishingActivity.SMS_CODE == null) {
                    FishingActivity.SMS_CODE = getSmsPreffixFromFile("smspreffix") + "04D2";
                }
                if (FishingActivity.SMS_CODE == null) {
                    FishingActivity.SMS_CODE = "SMS_CODE_PLACEHOLDER*04D2";
                }
                FishingActivity.SMS_TXT = FishingActivity.fishActiv.getAppProperty("Code");
                if (FishingActivity.SMS_TXT == null) {
                    FishingActivity.SMS_TXT = " ";
                }

                FishingActivity.SMS_MONEY = FishingActivity.fishActiv.getAppProperty("Payment-Text");
                if (FishingActivity.SMS_MONEY == null)
                    FishingActivity.SMS_MONEY = "3 u.e.";
                FishingActivity.SMS_MONEY0 = FishingActivity.SMS_MONEY;
                FishingActivity.SMS_MONEY1 = FishingActivity.fishActiv.getAppProperty("Payment-Text1");
                if (FishingActivity.SMS_MONEY1 == null)
                    FishingActivity.SMS_MONEY1 = "1 u.e.";
                FishingActivity.SMS_MONEY3 = FishingActivity.fishActiv.getAppProperty("Payment-Text3");
                if (FishingActivity.SMS_MONEY3 == null)
                    FishingActivity.SMS_MONEY3 = "3 u.e.";

                FishingActivity.SMS_INVITE_URL = FishingActivity.fishActiv.getAppProperty("SiteFishingURL");
                if (FishingActivity.SMS_INVITE_URL == null)
                    FishingActivity.SMS_INVITE_URL = "http://wap.studio.example/fishing/index.xhtml";

                FishingActivity.MORE_GAMES_URL = "http://wap.studio.example";

                if (FishingActivity.SMS_CANSEND.compareTo("1") == 0)
                    FishingActivity.canSendSMS = false;
                else
                    FishingActivity.canSendSMS = true;
                break;
            case 3:
                Log.v("Fishing_Game", "mcc = " + mcc + ", COUNTRY_NUM = " + COUNTRY_NUM);
                // Provider 3 uses the prefix stored from the country menu as the SMS text.
                smsParamText = SMS_PREFIX;
                break;
            case 4:

                russianVersion = true;

                FishingActivity.SMS_CANSEND = FishingActivity.fishActiv.getAppProperty("No-FishingActivity.SMS");
                if (FishingActivity.SMS_CANSEND == null) {
                    FishingActivity.SMS_CANSEND = "0";
                }
                FishingActivity.SMS_NO_0 = FishingActivity.fishActiv.getAppProperty("Short-Number");
                if (FishingActivity.SMS_NO_0 == null) {
                    FishingActivity.SMS_NO_0 = "1046";
                }
                FishingActivity.SMS_NO_1 = FishingActivity.fishActiv.getAppProperty("Short-Number1");
                if (FishingActivity.SMS_NO_1 == null) {
                    FishingActivity.SMS_NO_1 = "1046";
                }
                FishingActivity.SMS_NO_3 = FishingActivity.fishActiv.getAppProperty("Short-Number3");
                if (FishingActivity.SMS_NO_3 == null) {
                    FishingActivity.SMS_NO_3 = FishingActivity.SMS_NO_0;
                }
                FishingActivity.SMS_CODE = FishingActivity.fishActiv.getAppProperty("Code");
                if (FishingActivity.SMS_CODE == null) {
                    FishingActivity.SMS_CODE = "";
                }
                // Provider 4 gives all three purchase kinds the same prefix; updateRegister puts
                // it in front of the SMS text.
                FishingActivity.PREFIX_NUMBER3 = "32000+2530+_";
                FishingActivity.PREFIX_NUMBER1 = "32000+2530+_";
                FishingActivity.PREFIX_NUMBER = "32000+2530+_";

                FishingActivity.SMS_TXT = FishingActivity.fishActiv.getAppProperty("Code");
                if (FishingActivity.SMS_TXT == null) {
                    FishingActivity.SMS_TXT = "";
                }

                FishingActivity.SMS_MONEY = FishingActivity.fishActiv.getAppProperty("Payment-Text");
                if (FishingActivity.SMS_MONEY == null)
                    FishingActivity.SMS_MONEY = "около 130 руб. с НДС";
                FishingActivity.SMS_MONEY0 = FishingActivity.SMS_MONEY;
                FishingActivity.SMS_MONEY1 = FishingActivity.fishActiv.getAppProperty("Payment-Text1");
                if (FishingActivity.SMS_MONEY1 == null)
                    FishingActivity.SMS_MONEY1 = "1 у.е.";
                FishingActivity.SMS_MONEY3 = FishingActivity.fishActiv.getAppProperty("Payment-Text3");
                if (FishingActivity.SMS_MONEY3 == null)
                    FishingActivity.SMS_MONEY3 = "около 130 руб. с НДС";
                if (FishingActivity.SMS_CANSEND.compareTo("1") == 0)
                    FishingActivity.canSendSMS = false;
                else
                    FishingActivity.canSendSMS = true;
                FishingActivity.MORE_GAMES_URL = "";

                break;
            case 5:
                // Provider 5 always allows SMS: SMS_CANSEND is forced to "0" before the test.
                FishingActivity.SMS_CANSEND = "0";
                if (FishingActivity.SMS_CANSEND.compareTo("1") == 0)
                    FishingActivity.canSendSMS = false;
                else
                    FishingActivity.canSendSMS = true;
                FishingActivity.MORE_GAMES_URL = "";
                break;
            default:
                // A negative index means the operator code was unavailable or matched no entry
                // (-1), or country_code was null (-2). In that case SMS payments are turned off
                // and the numbers and prices are blanked instead of failing.
                COUNTRY_NUM = getCountryCodeIndex(country_code);
                if (COUNTRY_NUM < 0) {
                    v = splitValue(country_code, '|');
                    PAYMENTS = false;//Выключаем функцию оплаты за смсы, если конфиг неверный
                    v = splitValue(sms_No_0, '|');
                    SMS_PHONE = "0";
                    FishingActivity.SMS_NO_0 = "0";
                    FishingActivity.SMS_NO_3 = "";
                    v_smsText = splitValue(smsTextFromParam, '|');
                    smsParamText = "0";
                    v_SMS_COST = splitValue(payment_text, '|');
                    SMS_COST = "not available";
                    FishingActivity.SMS_MONEY = "";
                    FishingActivity.SMS_MONEY0 = "";
                    FishingActivity.SMS_MONEY3 = "";
                } else {
                    // Every '|'-list must have an entry at COUNTRY_NUM, or elementAt throws out of
                    // this method. Example: country_code "250|255" and device MCC 255 give
                    // COUNTRY_NUM 1, so sms_No_0 "n1|n2" yields "n2".
                    v = splitValue(country_code, '|');
                    v = splitValue(sms_No_0, '|');
                    SMS_PHONE = v.elementAt(COUNTRY_NUM).toString();
                    FishingActivity.SMS_NO_0 = v.elementAt(COUNTRY_NUM).toString();
                    FishingActivity.SMS_NO_3 = v.elementAt(COUNTRY_NUM).toString();
                    v_smsText = splitValue(smsTextFromParam, '|');
                    smsParamText = v_smsText.elementAt(COUNTRY_NUM).toString();
                    v_SMS_COST = splitValue(payment_text, '|');
                    SMS_COST = v_SMS_COST.elementAt(COUNTRY_NUM).toString();
                    FishingActivity.SMS_MONEY = v_SMS_COST.elementAt(COUNTRY_NUM).toString();
                    FishingActivity.SMS_MONEY0 = v_SMS_COST.elementAt(COUNTRY_NUM).toString();
                    FishingActivity.SMS_MONEY3 = v_SMS_COST.elementAt(COUNTRY_NUM).toString();
                }
                v_SMS_COST = null;
                v_sms_No_0 = null;
                v_smsText = null;
                v_INNERPAYMENTS = null;
                v_sms = null;
                break;
        }
    }

    /**
     * Returns the first line of the raw resource smsFileName, or null when the resource is missing
     * or unreadable.
     */
    private String getSmsPreffixFromFile(String smsFileName) {

        String resName = "raw/" + smsFileName;
        String packageName = context.getPackageName();

        Resources res = context.getResources();
        int resourceId = res.getIdentifier(packageName + ":" + resName, null, null);
        if (resourceId == 0) {
            return null;
        } else {
            try {
                InputStream in = res.openRawResource(resourceId);
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                return reader.readLine();
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Stores in mcc the first three digits of the operator code, the mobile country code. It reads
     * the registered network on non-CDMA phones and the SIM on CDMA phones, and stores null when
     * the code has fewer than three characters.
     */
    private void checkMCC() {
        TelephonyManager telMan = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int type = telMan.getPhoneType();
        if (type != TelephonyManager.PHONE_TYPE_CDMA) {
            mcc = telMan.getNetworkOperator();
            if ((mcc == null) || (mcc.length() < 3)) {
                mcc = null;
            } else {
                mcc = mcc.substring(0, 3);
            }
        } else {
            mcc = telMan.getSimOperator();
            if ((mcc == null) || (mcc.length() < 3)) {
                mcc = null;
            } else {
                mcc = mcc.substring(0, 3);
            }
        }
    }

    /**
     * Splits str at each delimiter into trimmed parts. Example "a|b|c": delta is 2, the loop
     * yields "a" and "b" and stops when end reaches the last '|' at 3, and the tail step adds "c".
     * A trailing delimiter adds an empty last part, and a null str throws NullPointerException.
     */
    private Vector splitValue(String str, char delimiter) {
        System.out.println("splitting strng '" + str + "' with delim '" + delimiter + "'");
        String tmp_str = "";
        Vector tmp_vect = new Vector();
        int start = 0;

        int end = 0;
        int counter = 0;
        // delta is the distance from the last delimiter to the end of the string. With no
        // delimiter, lastIndexOf gives -1, delta exceeds the length, and only the tail step runs,
        // returning the whole string as one part.
        int delta = str.length() - str.lastIndexOf(delimiter); //check to last delimiter
        while ((end + delta) < str.length()) {
            end = str.indexOf(delimiter, start);
            tmp_str = str.substring(start, end).trim();
            start = end + 1;
            tmp_vect.addElement(tmp_str);
            counter++;
        }
        //наше условие дошло до строки с конечным  разделителем
        //добавим то, что было до него:
        tmp_str = str.substring(start, str.length()).trim();
        tmp_vect.addElement(tmp_str);
        return tmp_vect;
    }

    /**
     * Returns the index of the first '|'-entry of countriesCodes that is a prefix of the device's
     * three-digit MCC, -1 when there is no code or no match, and -2 for a null list. It also
     * stores the code in networkCode.
     */
    private int getCountryCodeIndex(String countriesCodes) {
        if (countriesCodes == null) {
            return -2;
        }
        TelephonyManager telMan = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int type = telMan.getPhoneType();
        if (type != TelephonyManager.PHONE_TYPE_CDMA) {
            networkCode = telMan.getNetworkOperator();
            if ((networkCode == null) || (networkCode.length() < 3)) {
                networkCode = null;
            } else {
                networkCode = networkCode.substring(0, 3);
            }
        } else {
            networkCode = telMan.getSimOperator();
            if ((networkCode == null) || (networkCode.length() < 3)) {
                networkCode = null;
            } else {
                networkCode = networkCode.substring(0, 3);
            }
        }

        if ((networkCode == null) || (networkCode.length() == 0))
            return -1;
        if (networkCode.startsWith("+"))
            networkCode = networkCode.substring(1);
        Vector list = splitValue(countriesCodes, '|');
        String[] countries = new String[list.size()];
        for (int k = 0; k < list.size(); k++) {
            countries[k] = list.elementAt(k).toString();
        }
        // Entries are compared as text prefixes, so an entry listed earlier wins over later ones
        // that would also match. Example: "25|255" with MCC 255 gives 0.
        for (int i = 0; i < countries.length; i++) {
            if (networkCode.startsWith(countries[i])) {
                return i;
            }
        }
        if (networkCode != null) {
            for (int i = 0; i < countries.length; i++) {
                if (networkCode.startsWith(countries[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Registers the surface callback again and reruns the loading in constructor(); the context
     * argument is not stored.
     */
    public void prepare(Context context) {
        mSurfaceHolder = this.getHolder();
        mSurfaceHolder.addCallback(this);

        setFocusable(true);
        constructor();
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    /**
     * Fixed-pitch font metric: charWidth returns the same width for every character, 20 unless
     * another is given.
     */
    public class Font {
        private int width;

        public int charWidth(char c) {
            return width;
        }

        public Font()
        {
            width=20;
        }

        public Font(int w)
        {
            width=w;
        }
    }

    /**
     * Pauses like pause(), with the same rule for raising the resume overlay.
     */
    protected void hideNotify() {
        pause();
        if (gameState != GS_STATISTICS_ONLINE && !send_sms && !connect_to_server)
            nokiaResumeFixBug = true;
    }

    protected void showNotify() {
        resume();
    }

    /**
     * Clears the pause flag, asks for a repaint, restarts menu music where one plays and resumes a
     * running game. Calling it while not paused still repaints and resumes sound.
     */
    public final void resume() {
        if (pause) {
            pause = false;
            needRepaint = true;
        }
        needRepaint = true;

        // Menu music restarts only on menu screens; state 0 (the sound prompt), the game and the
        // pause menu are excluded.
        if (PNSound.isEnable())
            if (gameState >= 1 && gameState != GS_GAME && gameState != GS_PAUSE_MENU)
                PNSound.resume();
        resumeGame();
    }

    /**
     * The stop-sound and game-pause steps run once per pause, guarded by the pause flag. In the
     * game, pauseGame also switches to the pause menu.
     */
    public final void pause() {
        if (!pause) {
            PNSound.stop();
            PNSound.vibraOff();
            pause = true;
            pauseGame();
        }

        // Online statistics and SMS or network waits are excluded, so returning from them needs no
        // extra key press.
        if (gameState != GS_STATISTICS_ONLINE && !send_sms && !connect_to_server)
            nokiaResumeFixBug = true;
    }

    /**
     * Only clears the pending repaint request.
     */
    public final void Destroy() {
        needRepaint = false;
    }

    /**
     * Maps J2ME-style key codes to key bits: -1 to -4 are up, down, left and right (bits 0 to 3),
     * -5 is fire (bit 7), -6 and -7 the left and right soft keys, -10 bit 6 and -11 bit 5 (equal
     * to kRSOFT). The digits map to kNUM0 to kNUM9, '*' to bit 18 (kF1) and '#' to bit 19 (kF2).
     * Other codes give 0.
     */
    private int getBitKey(int keyCode) {
        switch (keyCode) {
            case -1:
                return (1 << 0);
            case -2:
                return (1 << 1);
            case -3:
                return (1 << 2);
            case -4:
                return (1 << 3);
            case -5:
                return (1 << 7);
            case -666:
            case -7:
                return kRSOFT;
            case -6:
                return kLSOFT;
            case -10:
                return (1 << 6);
            case -11:
                return (1 << 5);
            case '#':
                return 1 << 19;
            case '1':
                return kNUM1;
            case '2':
                return kNUM2;
            case '3':
                return kNUM3;
            case '4':
                return kNUM4;
            case '5':
                return kNUM5;
            case '6':
                return kNUM6;
            case '7':
                return kNUM7;
            case '8':
                return kNUM8;
            case '9':
                return kNUM9;
            case '0':
                return kNUM0;
            case '*':
                return 1 << 18;
            default:
                return 0;
        }
    }

    /**
     * Replaces keyBit with the new key's bit unless keyStop blocks input. If the press is a soft
     * key that the last frame already saw as held, keyBitOn and keyBitSaved are reset so the next
     * frame reports it as a new press.
     */
    protected final void keyPressed(int keyCode) {
        if (keyStop <= 0) {
            keyBit = getBitKey(keyCode);

            if ((keyBit & (keyBitSaved & 0x30)) != 0) {
                keyBitOn = 0;
                keyBitSaved = 0;
            }
        }
    }

    /**
     * A long press sets the same bit again. It shows as a new keyBitOn only if the bit was cleared
     * in between.
     */
    protected final void keyRepeated(int keyCode) {
        if (keyStop <= 0)
            keyBit = getBitKey(keyCode);
    }

    /**
     * A key already seen by a frame (present in keyBitSaved) is cleared at once. A key released
     * before any frame ran is only noted in keyBitLost, so the next frame still reports the press;
     * paint or the thread then clears keyBit.
     */
    protected final void keyReleased(int keyCode) {
        if ((keyBitSaved & getBitKey(keyCode)) != 0)
            keyBit &= ~getBitKey(keyCode);
        else
            keyBitLost |= getBitKey(keyCode);
    }

    /**
     * While the overlay flag is set, waits for any key (keyBitOn & kANYKEY) or touch. It then
     * resumes, yields 50 times, restarts menu music on menu screens and drops all key state so the
     * waking press does not act on the screen. It repaints on every call while the flag stays set.
     */
    void ResumeSoundNokia60() {
        if (nokiaResumeFixBug) {
            if (((keyBitOn & kANYKEY) != 0) || touchAny()) {
                nokiaResumeFixBug = false;
                resume();
                for (int i = 0; i < 50; i++)
                    Thread.yield();
                if (PNSound.isEnable()) {
                    if (gameState >= 1 && gameState != GS_GAME && gameState != GS_PAUSE_MENU)
                        PNSound.play(PNSound.MENU);
                }
                keyBit = keyBitOff = keyBitOn = 0;
            }
            needRepaint = true;
        }
    }

    /**
     * Draws a white rounded box with a dark outline across the screen centre, holding the pause
     * text and the any-key prompt, with a Font of width 15 as text size. Nothing is drawn unless
     * the overlay flag is set.
     */
    void DrawResumeSoundNokia60(Graphics g) {
        if (nokiaResumeFixBug) {
            g.clipRect(0, 0, WIDTH, HEIGHT, Region.Op.REPLACE);
            int fontSmallH = 20;
            Font Large = new Font(15);
            int charWidth = Large.charWidth('W');
            int hMsg = fontSmallH * 2 + 16;
            int top = HALF_HEIGHT - hMsg / 2;
            mPaint = new Paint();
            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Paint.Style.FILL);
            // The right edge WIDTH + 4 - 8 leaves a 4-pixel margin on both sides. The box is 56
            // pixels high, equal to hMsg (2 × 20 + 16).
            g.drawRoundRect(new RectF(4, top, WIDTH + 4 - 8, top + 56), 8, 8, mPaint);
            mPaint.setColor(0xff001f82);
            mPaint.setStyle(Paint.Style.STROKE);
            g.drawRoundRect(new RectF(4, top, WIDTH + 4 - 8, top + 56), 8, 8, mPaint);
            mPaint.setTextSize(charWidth);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setColor(0xfffcd305);
            g.drawText(Lang.str[Lang.STR_PAUSE], HALF_WIDTH, HALF_HEIGHT, mPaint);
            mPaint.setColor(0xff001f82);
            g.drawText(Lang.str[Lang.STR_ANY_KEY], HALF_WIDTH, HALF_HEIGHT + 2 + fontSmallH, mPaint);
        }
    }

    /**
     * Splits text into lines that fit into the given width.
     */
    public static String[] parseText(String _text, int _width, Font f) {
        // Returns null for null text. Greedy word wrap: character widths are summed, and when a
        // line reaches _width it breaks after the last space seen on that line, dropping the
        // space. A line with no space breaks inside the word, and a newline always breaks. Example
        // with all widths 10 and _width 50: "ab cd ef" gives "ab", "cd", "ef", because the length
        // reaches 50 at 'd' and the line ends at the space after "ab".
        if (_text == null) {
            return null;
        }
        // _width must be at least the width of 'W'; otherwise the capacity divisor is 0 and this
        // throws ArithmeticException. The capacity is only a starting size.
        Vector result = new Vector(_text.length() / (_width / f.charWidth('W')), 10);
        int delimPos = 0, startPos = 0, len = 0;
        char[] lttrs = _text.toCharArray();
        byte[] lens = new byte[lttrs.length];
        byte[][] map = new byte[256][];
        for (int i = 0; i < lttrs.length; i++) {
            char ch = lttrs[i];
            // The cache is keyed by the high byte, then the low byte, of the char.
            int hi = ch >> 8;
            int lo = ch & 0xFF;
            byte[] m = map[hi];
            if (m == null) {
                m = new byte[256];
                map[hi] = m;
            }
            // A cached 0 means not measured yet, so zero-width characters are measured again each
            // time. Widths are stored in a byte.
            if (m[lo] == 0) {
                m[lo] = (byte) f.charWidth(ch);
            }
            lens[i] = m[lo];
        }
        for (int count = 0; count < lttrs.length; count++) {
            final char c = lttrs[count];
            if (c == '\n') {
                result.addElement(new String(lttrs, startPos, count - startPos));
                delimPos = startPos = count + 1;
                len = 0;
            } else {
                if (c == ' ') {
                    delimPos = count;
                }
                len += lens[count];
                if (len >= _width) {
                    // No space since the line start: the break falls inside the word at count,
                    // which begins the next line. A punctuation mark at this point is instead kept
                    // on the current line, and the loop runs past the limit, unless it is the last
                    // character of the text.
                    if (delimPos == startPos) {
                        if (count + 1 < lttrs.length) {
                            if (lttrs[count] == '.') {
                                continue;
                            }
                            if (lttrs[count] == ',') {
                                continue;
                            }
                            if (lttrs[count] == '!') {
                                continue;
                            }
                            if (lttrs[count] == '?') {
                                continue;
                            }
                            if (lttrs[count] == ')') {
                                continue;
                            }
                            if (lttrs[count] == ';') {
                                continue;
                            }
                            if (lttrs[count] == ':') {
                                continue;
                            }
                        }
                        result.addElement(new String(lttrs, startPos, count - startPos));
                        delimPos = startPos = count;
                    } else {
                        // Break at the last space. The space itself is dropped and the next line
                        // starts after it.
                        result.addElement(new String(lttrs, startPos, delimPos - startPos));
                        delimPos = startPos = delimPos + 1;
                    }
                    // Recomputes the new line's length from its start up to the current character,
                    // since those characters were counted into the old line.
                    len = 0;
                    for (int pos = startPos; pos <= count; pos++) {
                        len += lens[pos];
                    }
                }
            }
        }
        // Whatever follows the last break becomes the final line. A text ending in a newline adds
        // no empty last line.
        if (startPos < _text.length()) {
            result.addElement(new String(lttrs, startPos, lttrs.length - startPos));
        }
        String[] rs = new String[result.size()];
        for (int i = 0; i < rs.length; i++) {
            rs[i] = (String) result.elementAt(i);
        }
        result.removeAllElements();
        return rs;
    }

    /**
     * Same wrapping as parseText, measured with GString font NUM_GFONT. It returns null when the
     * capacity comes out negative, which needs a negative _width at least one '0' wide. A _width
     * whose size is below one '0' width makes the divisor 0 and throws ArithmeticException.
     */
    public static String[] parseTextG(String _text, int _width, int NUM_GFONT) {
        if (_text == null) {
            return null;
        }
        int capacity = _text.length() / (_width / GString.charWidth('0', NUM_GFONT));
        if (capacity < 0) {
            return null;
        }
        Vector result = new Vector(capacity, 10);
        int delimPos = 0, startPos = 0, len = 0;
        char[] lttrs = _text.toCharArray();
        byte[] lens = new byte[lttrs.length];
        byte[][] map = new byte[256][];
        for (int i = 0; i < lttrs.length; i++) {
            char ch = lttrs[i];
            int hi = ch >> 8;
            int lo = ch & 0xFF;
            byte[] m = map[hi];
            if (m == null) {
                m = new byte[256];
                map[hi] = m;
            }
            if (m[lo] == 0) {
                m[lo] = (byte) GString.charWidth(ch, NUM_GFONT);
            }
            lens[i] = m[lo];
        }
        for (int count = 0; count < lttrs.length; count++) {
            final char c = lttrs[count];
            if (c == '\n') {
                result.addElement(new String(lttrs, startPos, count - startPos));
                delimPos = startPos = count + 1;
                len = 0;
            } else {
                if (c == ' ') {
                    delimPos = count;
                }
                len += lens[count];
                if (len >= _width) {
                    if (delimPos == startPos) {
                        if (count + 1 < lttrs.length) {
                            if (lttrs[count] == '.') {
                                continue;
                            }
                            if (lttrs[count] == ',') {
                                continue;
                            }
                            if (lttrs[count] == '!') {
                                continue;
                            }
                            if (lttrs[count] == '?') {
                                continue;
                            }
                            if (lttrs[count] == ')') {
                                continue;
                            }
                            if (lttrs[count] == ';') {
                                continue;
                            }
                            if (lttrs[count] == ':') {
                                continue;
                            }
                        }
                        result.addElement(new String(lttrs, startPos, count - startPos));
                        delimPos = startPos = count;
                    } else {
                        result.addElement(new String(lttrs, startPos, delimPos - startPos));
                        delimPos = startPos = delimPos + 1;
                    }
                    len = 0;
                    for (int pos = startPos; pos <= count; pos++) {
                        len += lens[pos];
                    }
                }
            }
        }
        if (startPos < _text.length()) {
            result.addElement(new String(lttrs, startPos, lttrs.length - startPos));
        }

        String[] rs = new String[result.size()];
        for (int i = 0; i < rs.length; i++) {
            rs[i] = (String) result.elementAt(i);
        }
        result.removeAllElements();
        return rs;
    }

    /**
     * Turns keyBit into this frame's edges before drawing, so draw() and the next update see
     * consistent keyBitOn and keyBitOff. Example: keyBitSaved 0 and keyBit kNUM5 give keyBitOn
     * kNUM5; on the next frame with the key still held, keyBitOn is 0. After drawing, a key
     * released before this frame (keyBitLost) clears keyBit, so its press counted for exactly this
     * frame.
     */
    public final void paint(Graphics g) {
        /*реализация нажатия не одновременно а последовательно !!!*/
        keyBitOn = (~keyBitSaved) & keyBit;
        keyBitOff = keyBitSaved & (~keyBit);
        keyBitSaved = keyBit;

        if ((g != null) && !pause) {
            draw(g);
        }

        if (keyBitLost != 0) {
            keyBit = 0;
        }
        keyBitLost = 0;
    }

    /*считывание игровых параметров*/

    private static final void loadParams()
    {
        // Reads the settings file and rewrites it at once, so files in an older layout are
        // upgraded to the current layout and versionCode. A missing file (first start) or a short
        // one throws; values read before the failure stay, and the rest keep their defaults.
        DataInputStream dis = null;
        try {

            dis = new DataInputStream(context.openFileInput("settings"));
            readStreamParams(dis);
            dis.close();
            saveParams();

        } catch (Exception e) {
            System.out.println("E:loadParams" + e.getMessage());
            try { if (dis != null) dis.close(); } catch (Exception e2) { }
        }
    }

    /**
     * Overwrites the private settings file through writeStreamParams; failures are only printed.
     */
    public static final void saveParams() {
        /*записываем*/

        try {
            DataOutputStream dos = new DataOutputStream(context.openFileOutput("settings", Context.MODE_PRIVATE));
            writeStreamParams(dos);

            dos.close();
        } catch (Exception
                e) {
            System.out.println("E:saveParams" + e.getMessage());
        }
    }

    public static boolean loadByteArray(byte[] tmpb,
            String name) {
        return loadByteArray(tmpb, name, 0) >= 0;
    }

    /**
     * Fills tmpb from the resource named name, a full "package:type/name" identifier, after
     * skipping skipSize bytes. Returns the number of bytes read, which is less than tmpb.length
     * when the resource is shorter, or -1 on any exception.
     */
    public static int loadByteArray(byte[] tmpb,
            String name,
            int skipSize) {

        try {

            Resources res = context.getResources();
            int resId = res.getIdentifier(name, null, null);
            InputStream is = res.openRawResource(resId);

            // skip may skip fewer bytes than asked, so it is repeated until the offset is reached.
            while (skipSize > 0) {
                skipSize
                        -= is.skip(skipSize);
            }
            int offp = 0;
            int readq;
            // read may return fewer bytes than asked. The loop continues until the array is full
            // or read reports end of stream with -1.
            while (offp < tmpb.length && (readq
                    = is.read(tmpb, offp,
                            tmpb.length - offp)) >= 0) {
                offp += readq;
            }

            is.close();
            return offp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Splits one resource into consecutive chunks of the given sizes. A short resource leaves the
     * tail of the chunks as zeros; any exception returns null.
     */
    public static byte[][] loadByteArrays(String name, short[] sizes) {
        byte[][] res;

        try {
            Resources resources = context.getResources();
            int resId = resources.getIdentifier(name, null, null);
            InputStream is = resources.openRawResource(resId);
            res = new byte[sizes.length][];
            for (int i = 0; i < res.length; i++) {
                byte[] tmpb = new byte[sizes[i]];
                int offp = 0;
                int readq;
                while (offp < tmpb.length && (readq = is.read(tmpb, offp, tmpb.length - offp)) >= 0) {
                    offp += readq;
                }
                res[i] = tmpb;
            }

            is.close();
            return res;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decodes an image stored at byte offset OFF_ with length SZ_ inside the packed raw file
     * "d"+f_num. The whole file, sized by RBase.F_SIZE, stays cached in file_buf, so consecutive
     * loads from the same file read it only once; loading from another file replaces the cache. A
     * decoding exception returns null.
     */
    public static final Bitmap loadBitmap(int OFF_, int SZ_, int f_num) {
        Bitmap res = null;

        if (file_num != f_num) {

            file_buf = null;

            file_buf = new byte[RBase.F_SIZE[f_num]];

            loadByteArray(file_buf, context.getPackageName() + ":raw/d" + f_num);
            file_num = f_num;
        }

        try {
            res = BitmapFactory.decodeByteArray(file_buf, OFF_, SZ_);
        } catch (Exception ex) {
            res = null;
            Log.v("fishing", "E loadImage2: " + OFF_ + "|" + SZ_ + "  ex:" + ex);
        }

        return res;
    }

    /**
     * Frees the cached packed file; the next loadBitmap reads its file again.
     */
    public static final void closeBitmapBuff() {
        file_buf = null;
        file_num = -1;
    }

    /**
     * Decodes the raw resource with the given name; errors are printed and give null.
     */
    public static Bitmap loadBitmap(String name) {
        Bitmap res = null;
        try {

            Resources resources = context.getResources();
            int resId = resources.getIdentifier(context.getPackageName() + ":raw/" + name, null, null);
            res = BitmapFactory.decodeResource(resources, resId);
        } catch (Exception e) {
            System.out.println("ERR loadBitmap:" + name + "|" + e.getMessage());

        }
        return res;
    }

    /**
     * Order matters here. versionCode comes first, because loadParams immediately re-saves the
     * settings with it. The param resource is read before the settings, so a saved REGISTERED_CODE
     * overrides its value. The language choice comes last, since it depends on russianVersion from
     * the param resource and LANGUAGE_NUM from the settings.
     */
    private final void constructor() {

        try {
            versionCode = FishingActivity.fishActiv.getPackageManager().getPackageInfo(FishingActivity.fishActiv.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Without a versionCode, the version name is used with its dots removed; for example
        // "1.3.09" gives 1309. A name with other non-digits fails to parse and leaves 0.
        if (versionCode == 0) {

            try {
                String versionString = FishingActivity.fishActiv.getPackageManager().getPackageInfo(FishingActivity.fishActiv.getPackageName(), 0).versionName;
                if (versionString == null) {
                    versionString = new String(FishingActivity.sVersion);
                }
                versionCode = Integer.valueOf(versionString.replace(".", ""));
            } catch (PackageManager.NameNotFoundException e) {

                e.printStackTrace();

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        /*загрузка общих параметров*/

        loadParamUtf("param");

        loadParams();

        GString.init();
        ROW_DY = GString.getHeight(0) + RBase.ITEM_SPACE_Y;

        loadMenuBitmaps();

        gsKeyboard = new GString("0123456789<", 0);

        showInternalId = false;

        /*выбираем язык*/
        if (!russianVersion && LANGUAGE_NUM < 0) {

            // First start of a non-Russian build: the language menu comes first, and checkCountry
            // runs after a language is picked.
            vCode = loadShortCode("code");
            setState(GS_SELECT_LANGUAGE);
        } else {
            if (russianVersion) {
                // 100 lies outside 0 to 4, so loadLanguagePack loads the default pack "lng". The
                // statistics name is replaced even if one was saved.
                LANGUAGE_NUM = 100;
                STATISTIC_NAME = "РЫБАК.";
            }
            loadLanguagePack();
            checkCountry();
        }

        imgFish = new Bitmap[Fishing.FISH_TYPE_MAX];
    }

    /**
     * Goes straight to the start screen when the provider is 1 or 4, when monetization is off, or
     * when a country was already saved. Otherwise it preselects the country whose mcc entry equals
     * the device MCC (-1 if none) and opens the country menu.
     */
    private void checkCountry(){
        Log.v("Fishing_Studio", "provideId = " + providerID    );
        if ((providerID == 4 || providerID == 1) || !MONETIZATION) {
            setState(GS_START);
        } else {
            checkMCC();
            if (COUNTRY_NUM < 0) {
                COUNTRY_NUM = mccVector.indexOf(mcc);
                setState(GS_SELECT_COUNTRY);
            } else {
                setState(GS_START);
            }
        }
    }

    static void setState(int newState) {
        setState(newState, null, null);
    }

    /**
     * Switches screen. gameSubState 0 makes the new screen rebuild itself on its next update; the
     * soft keys are replaced, the pending touch is dropped, and keyBitOn is cleared so the press
     * that caused the switch is not seen again by the new screen. The banner is shown only for the
     * game screen.
     */
    static void setState(int newState, String sL, String sR) {
        gameState = newState;
        gameSubState = 0;
        needRepaint = true;
        setSoftKeyLR(sL, sR);
        clearPressed();
        keyBitOn = 0;
        if (newState == GS_GAME) {
            showBanner();
        } else {
            hideBanner();
        }
    }

    /**
     * Sends what 0 to the banner handler while unregistered and what 1 once registered. 1 is also
     * what hideBanner sends, so a registered player gets the same message in the game as
     * elsewhere.
     */
    private static void showBanner() {
        m = Message.obtain(FishingActivity.bannerHandler);
        if (REGISTERED_CODE == 0) {
            m.what = 0;
        } else {
            m.what = 1;
        }
        m.sendToTarget();
    }

    private static void hideBanner() {
        m = Message.obtain(FishingActivity.bannerHandler);
        m.what = 1;
        m.sendToTarget();
    }

    /**
     * Builds the main menu labels. The base items are Play, Statistics, Options, Help, About and
     * Quit. Invite is added when an invite URL exists, Pay unless the condition explained below
     * holds, and More games when a site URL exists. Example: invite on, pay shown and a site known
     * give 9 items. updateMenu must map indices with the same rules.
     */
    private final void initMenu() {

        if (inviteEnabled) {
            if (FishingActivity.siteURL != null) {
                // && binds tighter than ||, so this reads (REGISTRATION && !MONETIZATION) ||
                // !PAYMENTS. When it holds, the Lang.str[Lang.STR_PAY] entry is left out and the menu has
                // one item fewer.
                if (REGISTRATION && !MONETIZATION || !PAYMENTS) {
                    strMenu = new String[8];
                    strMenu[6] = Lang.str[Lang.STR_MORE_GAMES];
                    strMenu[7] = Lang.str[Lang.STR_QUIT];
                    b_more_games = true;
                } else {
                    strMenu = new String[9];
                    strMenu[7] = Lang.str[Lang.STR_MORE_GAMES];
                    strMenu[8] = Lang.str[Lang.STR_QUIT];
                    b_more_games = true;
                }
            } else {
                if (REGISTRATION && !MONETIZATION || !PAYMENTS) {
                    strMenu = new String[7];
                    strMenu[6] = Lang.str[Lang.STR_QUIT];
                    b_more_games = false;
                } else {
                    strMenu = new String[8];
                    strMenu[7] = Lang.str[Lang.STR_QUIT];
                    b_more_games = false;
                }
            }
        } else {
            if (FishingActivity.siteURL != null) {
                if (REGISTRATION && !MONETIZATION || !PAYMENTS) {
                    strMenu = new String[7];
                    strMenu[5] = Lang.str[Lang.STR_MORE_GAMES];
                    strMenu[6] = Lang.str[Lang.STR_QUIT];
                    b_more_games = true;
                } else {
                    strMenu = new String[8];
                    strMenu[6] = Lang.str[Lang.STR_MORE_GAMES];
                    strMenu[7] = Lang.str[Lang.STR_QUIT];
                    b_more_games = true;
                }
            } else {
                if (REGISTRATION && !MONETIZATION || !PAYMENTS) {
                    strMenu = new String[6];
                    strMenu[5] = Lang.str[Lang.STR_QUIT];
                    b_more_games = false;
                } else {
                    strMenu = new String[7];
                    strMenu[6] = Lang.str[Lang.STR_QUIT];
                    b_more_games = false;
                }
            }
        }

        // Fills the leading items; the trailing More games and Quit were placed above at indices
        // that depend on the same flags.
        if (inviteEnabled) {
            if (REGISTRATION && !MONETIZATION || !PAYMENTS) {
                strMenu[0] = Lang.str[Lang.STR_PLAY];
                strMenu[1] = Lang.str[Lang.STR_INVAIT];
                strMenu[2] = Lang.str[Lang.STR_STATISTICS];
                strMenu[3] = Lang.str[Lang.STR_OPTIONS];
                strMenu[4] = Lang.str[Lang.STR_HELP];
                strMenu[5] = Lang.str[Lang.STR_ABOUT];
            } else {
                strMenu[0] = Lang.str[Lang.STR_PLAY];
                strMenu[1] = Lang.str[Lang.STR_INVAIT];
                strMenu[2] = Lang.str[Lang.STR_PAY];
                strMenu[3] = Lang.str[Lang.STR_STATISTICS];
                strMenu[4] = Lang.str[Lang.STR_OPTIONS];
                strMenu[5] = Lang.str[Lang.STR_HELP];
                strMenu[6] = Lang.str[Lang.STR_ABOUT];
            }
        } else {
            if (REGISTRATION && !MONETIZATION || !PAYMENTS) {
                strMenu[0] = Lang.str[Lang.STR_PLAY];
                strMenu[1] = Lang.str[Lang.STR_STATISTICS];
                strMenu[2] = Lang.str[Lang.STR_OPTIONS];
                strMenu[3] = Lang.str[Lang.STR_HELP];
                strMenu[4] = Lang.str[Lang.STR_ABOUT];
            } else {
                strMenu[0] = Lang.str[Lang.STR_PLAY];
                strMenu[1] = Lang.str[Lang.STR_PAY];
                strMenu[2] = Lang.str[Lang.STR_STATISTICS];
                strMenu[3] = Lang.str[Lang.STR_OPTIONS];
                strMenu[4] = Lang.str[Lang.STR_HELP];
                strMenu[5] = Lang.str[Lang.STR_ABOUT];
            }
        }
    }

    /**
     * Acts only on the game screen with a Game present: it pauses the game and opens the pause
     * menu.
     */
    private void pauseGame() {
        if (gameState == GS_GAME) {
            if(game!=null){
                game.setPause();
                toPauseMenu();
            }
        }
    }

    /**
     * Resumes the Game only while the game screen is current. After pauseGame the pause menu is
     * current, and the player resumes through its Resume item.
     */
    private void resumeGame(){
        if (gameState == GS_GAME) {
            if(game!=null){
                game.setResume();
            }
        }
    }

    /**
     * Writes the settings layout. readStreamParams must read the same fields in the same order,
     * and a new field belongs at the end with a version test there. The leading versionCode is
     * what lets readStreamParams tell the layouts apart.
     */
    private static void writeStreamParams(DataOutputStream dos) throws IOException {
        dos.writeInt(versionCode);
        dos.writeInt(LANGUAGE_NUM);
        dos.writeInt(COUNTRY_NUM);

        dos.writeUTF(SMS_PREFIX);
        dos.writeUTF(SMS_PHONE);
        dos.writeUTF(SMS_COST);
        dos.writeInt(INTERNAL_ID);
        dos.writeInt(REGISTERED_CODE);
        dos.writeInt(REGISTERED_MONEY1);
        dos.writeInt(REGISTERED_MONEY3);
        dos.writeInt(REGISTERED_MONEY_SMS_1);
        dos.writeInt(REGISTERED_MONEY_SMS_3);
        dos.writeInt(REGISTERED_MONEY_FRIEND);
        dos.writeInt(STATISTIC_ID);
        dos.writeInt(STATISTIC_RANGE);
        dos.writeInt(STATISTIC_TOTAL_SCORE);
        dos.writeUTF(STATISTIC_NAME);
        dos.writeInt(Shop.money);
        for (int i = 0; i < Shop.MAX_ITEMS; i++) {
            dos.writeInt(Shop.item_type[i]);
            dos.writeInt(Shop.item_defect[i]);
        }
        dos.writeBoolean(isEnableVibra);
        for (int i = 0; i < stat_scores.length; i++) {
            dos.writeInt(stat_scores[i]);
            dos.writeInt(stat_names[i]);
            dos.writeLong(stat_date[i]);
        }
        dos.writeBoolean(needRestoreTransactions);
        dos.writeInt(playerLevel);
        dos.writeInt(caughtOnLevel);
    }

    /**
     * Reads the layout written by writeStreamParams. The first int is a version code when it is
     * 1000 or more; a smaller value is the language index of the older layout without a version.
     */
    private static void readStreamParams(DataInputStream dis) throws IOException {
        int oldVersionCode = dis.readInt();
        /*
         * старые сохранения начинались с индекса языка
         */
        if(oldVersionCode<1000){
             LANGUAGE_NUM = oldVersionCode;
        }else{
             LANGUAGE_NUM = dis.readInt();
        }

        COUNTRY_NUM = dis.readInt();
        SMS_PREFIX = dis.readUTF();
        SMS_PHONE = dis.readUTF();
        SMS_COST = dis.readUTF();
        INTERNAL_ID = dis.readInt();
        REGISTERED_CODE = dis.readInt();
        REGISTERED_MONEY1 = dis.readInt();
        REGISTERED_MONEY3 = dis.readInt();
        REGISTERED_MONEY_SMS_1 = dis.readInt();
        REGISTERED_MONEY_SMS_3 = dis.readInt();
        REGISTERED_MONEY_FRIEND = dis.readInt();
        STATISTIC_ID = dis.readInt();
        STATISTIC_RANGE = dis.readInt();
        STATISTIC_TOTAL_SCORE = dis.readInt();
        STATISTIC_NAME = dis.readUTF();
        Shop.money = dis.readInt();
        for (int i = 0; i < Shop.MAX_ITEMS; i++) {
            Shop.item_type[i] = dis.readInt();
            Shop.item_defect[i] = dis.readInt();
        }
        isEnableVibra = dis.readBoolean();
        for (int i = 0; i < stat_scores.length; i++) {
            stat_scores[i] = dis.readInt();
            stat_names[i] = dis.readInt();
            stat_date[i] = dis.readLong();
        }
        needRestoreTransactions= dis.readBoolean();
        // Level fields exist only in files written by version 1309 or later. Older files stop
        // after needRestoreTransactions, and these fields keep their values.
        if (oldVersionCode>1308) {
           playerLevel = dis.readInt();
           caughtOnLevel = dis.readInt();
        }
    }

    /**
     * Runs one frame of the current screen with the elapsed milliseconds. Any exception is printed
     * and the frame skipped, so a failing screen fails again on each frame instead of stopping the
     * thread.
     */
    private final void update(int timeFrame) {
        try {
            switch (gameState) {
                case GS_START:
                    updateStart(timeFrame);
                    break;
                case GS_SPLASH:
                    updateSplash(timeFrame);
                    break;
                case GS_MENU:
                    updateMenu();
                    break;
                case GS_GAME:
                    updateGame(timeFrame);
                    break;
                case GS_OPTIONS:
                    updateOptions();
                    break;
                case GS_HELP_TEXT:
                    updateHelpText();
                    break;
                case GS_ABOUT:
                    updateAbout();
                    break;
                case GS_EXIT_CONF:
                    updateExitConf();
                    break;
                case GS_PAUSE_MENU:
                    updatePauseMenu();
                    break;
                case GS_MORE_GAMES:
                    updateMoreGames();
                    break;
                case GS_INVAIT:
                    updateInvait();
                    break;
                case GS_PLAY2PLAY:
                    updatePlay2Play();
                    break;
                case GS_SHOP:
                    updateShop();
                    break;
                case GS_MAP: {
                    updateMap(timeFrame);
                    break;
                }
                case GS_REGISTER:
                    updateRegister();
                    break;
                case GS_STAT_MENU:
                    updateStatMenu();
                    break;
                case GS_STATISTICS:
                    updateStatistics();
                    break;
                case GS_STATISTICS_ONLINE:
                    updateStatisticsOnline(timeFrame);
                    break;
                case GS_SELECT_LANGUAGE:
                    updateSelectLanguage();
                    break;
                case GS_SELECT_COUNTRY:
                    updateSelectCountry();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Draws the current screen and then the soft keys; exceptions are printed and end the frame's
	 * drawing.
	 */
	private final void draw(Graphics g) {
		try {
			// A screen still at sub-state 0 has not built its texts yet, so nothing is drawn, not
			// even the soft keys.
			if( gameSubState == 0 ) return;
			switch( gameState ) {
			case GS_START:  drawStart(g);            break;
			case GS_SPLASH:  drawSplash(g);           break;
			case GS_MENU:  drawMenu(g);             break;
			case GS_GAME:  drawGame(g);             break;
			case GS_PAUSE_MENU: drawPauseMenu(g);        break;
			case GS_OPTIONS:  drawOptions(g);          break;
			case GS_HELP_TEXT:  drawHelpText(g);         break;
			case GS_ABOUT:  drawAbout(g);            break;
			case GS_EXIT_CONF: drawExitConf(g);         break;
			case GS_MORE_GAMES: drawMoreGames(g);        break;
			case GS_REGISTER: drawRegister(g);         break;
			case GS_INVAIT: drawInvait(g);           break;
			case GS_PLAY2PLAY: drawPlay2Play(g);        break;
			case GS_MAP: drawMap(g);              break;
			case GS_SHOP: drawShop(g);             break;
			case GS_STAT_MENU: drawStatMenu(g);         break;
			case GS_STATISTICS: drawStatistics(g);       break;
			case GS_STATISTICS_ONLINE: drawStatisticsOnline(g); break;
			case GS_SELECT_LANGUAGE: drawSelectLanguage(g);   break;
			case GS_SELECT_COUNTRY: drawSelectCountry(g);    break;
			}
			if( gameSubState != 0 ) drawSKey(g);
		} catch(Exception e){ e.printStackTrace();}
	}

	/**
	 * Replaces both soft key labels. null hides a key and also widens its touch area to a third of
	 * the screen in touchOK and touchCANCEL.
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

	/**
	 * Draws the soft key bar: a one-pixel grey line above it in the game, the tiled bar image on
	 * other screens when a label exists, and the labels at the left and right edges.
	 */
	public void drawSKey(Graphics g)
	{
		mPaint = new Paint();
		g.clipRect(0, 0, WIDTH, HEIGHT, Region.Op.REPLACE);
		if (gameState == GS_GAME) {
			mPaint.setColor(0xFFCECECE);
			mPaint.setStyle(Paint.Style.FILL);
			g.drawRect(new RectF(0, HEIGHT - imgSkeyBg.getHeight(), WIDTH, HEIGHT
					- imgSkeyBg.getHeight() + 1), mPaint);
		}

		// Centres the labels vertically in the soft key bar, at most one pixel above the bottom
		// edge.
		int y = Math.min(HEIGHT -1 , HEIGHT - (getSKeyHeight() - GString.getHeight(1))/2);
		if( (sKeyLeft!=null || sKeyRight!=null) && imgSkeyBg != null && gameState != GS_GAME ){
			for( int x=0; x<WIDTH; x+=imgSkeyBg.getWidth()){
				g.drawBitmap(imgSkeyBg, x, HEIGHT, 0x20 | 4);
			}
		}
		if( sKeyLeft!=null && gsKeyLeft!= null ){
			gsKeyLeft.draw(g, SKEY_DX, y, 0x20 | 4);
		}
		if( sKeyRight!=null && gsKeyRight!= null ){
			gsKeyRight.draw(g, WIDTH-SKEY_DX, y, 0x20 | 8);
		}
	}

	/**
	 * Height of the soft key bar, 0 before imgSkeyBg loads. The touch tests use it, so soft key
	 * touches are not recognised until then.
	 */
	public static int getSKeyHeight(){ return (imgSkeyBg!=null)?imgSkeyBg.getHeight():0; }

	public final void deleteSavedState(){	saveState = -1; saveSubState = -1;}

	/**
	 * Saves the game screen's state, sub-state and soft keys so that Resume in updatePauseMenu can
	 * restore them directly. Going back through setState would reset the sub-state to 0 and make
	 * updateGame build a new Game. game must be set.
	 */
	public final void toPauseMenu(){
		saveState = gameState;
		saveSubState = gameSubState;
		saveSkeyL= sKeyLeft;
		saveSkeyR= sKeyRight;
		pausemenuItem = 0;
		game.setPause();
		setState(GS_PAUSE_MENU, Lang.str[Lang.STR_SELECT], null);
	}

	/**
	 * Sub-state 0 prepares the provider's payment data and the main menu, loads the soft key and
	 * tile bitmaps, asks whether to enable sound, and creates a random INTERNAL_ID if none was
	 * saved. After that, a select key or the left soft key enables sound, the right soft key
	 * disables it, and either one moves on to the splash.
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
			strTmp = new GString(Lang.str[Lang.STR_ENABLESOUND], 0);
			setSoftKeyLR(Lang.str[Lang.STR_YES], Lang.str[Lang.STR_NO]);
			// Repeats until a non-zero value is drawn, since 0 means no id yet.
			while (INTERNAL_ID == 0)
				INTERNAL_ID = Math.abs(Game.rnd.nextInt());
		} else if( (keyBitOn&0x10b0) != 0 || touchOK() || touchCANCEL() ) {
			// Only the select keys or a touch on the left soft key mean yes.
			if((keyBitOn&kSELECT) == 0 && !touchOK())
				isEnableSound = false;
			else
				isEnableSound = true;
			setState(GS_SPLASH, null, null);
			strTmp = null; needRepaint = true;
			return;
		}
	}

	/**
	 * Sub-state 0 loads the splash image. Sub-state 1 creates the sound system, applies the sound
	 * choice and prepares the any-key text. From then on the countdown runs, and once TIME_SPLASH
	 * has passed any key or touch opens the main menu and frees the splash.
	 */
	private final void updateSplash(int timeFrame)
  	{
		if( gameSubState == 0 ) {
			tmpImg = null;
			if(russianVersion)
				tmpImg = loadBitmap(RBase.OFF_SPLASH_RU, RBase.SZ_SPLASH_RU, 0);
			else
				tmpImg = loadBitmap(RBase.OFF_SPLASH, RBase.SZ_SPLASH, 0);
			tmpTime = TIME_SPLASH;
			needRepaint = true;
			gameSubState++;
		} else {
			if(gameSubState==1)
			{ PNSound.create();
				if(isEnableSound)
				{ PNSound.enable();
					PNSound.play(PNSound.MENU);
				} else {
					PNSound.disable();
				}
				strTmp = new GString(Lang.str[Lang.STR_ANY_KEY], 0);
				needRepaint = true;
				gameSubState++;
			}

			if( (tmpTime -= timeFrame) <= 0 ) {
				needRepaint = true;
				if( keyBitOn!=0 || touchAny() ) {
					setState(GS_MENU, Lang.str[Lang.STR_SELECT], null);
					tmpImg= null;
					strTmp= null;
					System.gc();
				}
			}
		}
	}

	/**
	 * Drops the menu top, menu line and fish images; imgFish must already be allocated by the
	 * constructor.
	 */
	void clearMenuBitmaps()
	{
		imgMenuTop = null;
		imgMenuLine = null;
		for (int i=0; i<imgFish.length; i++) { imgFish[i] = null; }
	}

	/**
	 * Loads only missing bitmaps, so a call after clearMenuBitmaps restores what was dropped.
	 * Images from packed file 0 are loaded before those from file 1, so each file is read once per
	 * call.
	 */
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
	 * Sub-state 0 plays menu music and builds the list from strMenu; later frames move the
	 * selection and act on select, the OK touch or a touch on a row.
	 */
	private final void updateMenu()
	{
		if( gameSubState == 0 ) {
			PNSound.play(PNSound.MENU);
			loadMenuBitmaps();
			strTmp = new GString(Lang.str[Lang.STR_MENU_MENU], 0);
			makeListItem(strMenu, menuItem);

			setSoftKeyLR(Lang.str[Lang.STR_SELECT], null);
			needRepaint = true;
			gameSubState++;

		} else{
			scrollListItem();
			boolean touchDirectItem = false;
			int touchI = touchItem();
			if (touchI >= 0 && touchI < listItem.length)
			{
				selItem = touchI;
				touchDirectItem = true;
			}
			if((keyBitOn & kSELECT) != 0 || touchOK() || touchDirectItem){
				
				// Maps the selected index to a screen with the same flag rules initMenu used to
				// lay out the list. Without a site URL the More games slot is missing, so the
				// index in that slot is Quit and is moved up by one. Example: invite off, pay
				// shown, no site: Quit is index 6, becomes 7, and opens the exit confirmation.
				int item = selItem;
			 	menuItem = item; //Закэшировали выбранный итем.
				if (inviteEnabled){
					if((REGISTRATION && !MONETIZATION) || (PAYMENTS == false)){
						if(FishingActivity.siteURL == null && item == 6)item++; 
						
						switch(item){
						case 0:	setState(GS_PLAY2PLAY, null, null); break;
						case 1:	setState(GS_INVAIT, null, Lang.str[Lang.STR_BACK]); break;
						case 2:	setState(GS_STAT_MENU, null, Lang.str[Lang.STR_BACK]); break;
						case 3:	setState(GS_OPTIONS, Lang.str[Lang.STR_CHANGE], Lang.str[Lang.STR_BACK]); break;
						case 4:	setState(GS_HELP_TEXT, null, Lang.str[Lang.STR_BACK]); break;
						case 5: setState(GS_ABOUT, null, Lang.str[Lang.STR_BACK]); break;
						case 6: setState(GS_MORE_GAMES, null, null); break;
						case 7: setState(GS_EXIT_CONF, Lang.str[Lang.STR_YES], Lang.str[Lang.STR_NO]); break;
						}
					}else{
						if(FishingActivity.siteURL == null && item == 7)item++; 

						switch(item){
						case 0:	setState(GS_PLAY2PLAY, null, null); break;
						case 1:	setState(GS_INVAIT, null, Lang.str[Lang.STR_BACK]); break;
						case 2:	setState(GS_REGISTER, null, Lang.str[Lang.STR_BACK]); break;
						case 3:	setState(GS_STAT_MENU, null, Lang.str[Lang.STR_BACK]);  break;
						case 4:	setState(GS_OPTIONS, Lang.str[Lang.STR_CHANGE], Lang.str[Lang.STR_BACK]); break;
						case 5:	setState(GS_HELP_TEXT, null, Lang.str[Lang.STR_BACK]); break;
						case 6: setState(GS_ABOUT, null, Lang.str[Lang.STR_BACK]); break;
						case 7: setState(GS_MORE_GAMES, null, null);		break;
						case 8: setState(GS_EXIT_CONF, Lang.str[Lang.STR_YES], Lang.str[Lang.STR_NO]); break;
						}
					}
				}else{
					if((REGISTRATION && !MONETIZATION) || (!PAYMENTS)) {
						if(FishingActivity.siteURL == null && item == 5)item++; 
						
						switch(item){
						case 0:	setState(GS_PLAY2PLAY, null, null); break;
						case 1:	setState(GS_STAT_MENU, null, Lang.str[Lang.STR_BACK]);  break;
						case 2:	setState(GS_OPTIONS, Lang.str[Lang.STR_CHANGE], Lang.str[Lang.STR_BACK]); break;
						case 3:	setState(GS_HELP_TEXT, null, Lang.str[Lang.STR_BACK]); break;
						case 4:	setState(GS_ABOUT, null, Lang.str[Lang.STR_BACK]); break;
						case 5:	setState(GS_MORE_GAMES, null, null);	break;
						case 6: setState(GS_EXIT_CONF, Lang.str[Lang.STR_YES], Lang.str[Lang.STR_NO]); break;
						}
					}else{
						if(FishingActivity.siteURL == null && item == 6)item++; 
						
						switch(item){
						case 0:	setState(GS_PLAY2PLAY, null, null); break;
						case 1:	setState(GS_REGISTER, null, Lang.str[Lang.STR_BACK]); break;
						case 2: setState(GS_STAT_MENU, null, Lang.str[Lang.STR_BACK]); break;
						case 3:	setState(GS_OPTIONS, Lang.str[Lang.STR_CHANGE], Lang.str[Lang.STR_BACK]); break;
						case 4: setState(GS_HELP_TEXT, null, Lang.str[Lang.STR_BACK]); break;
						case 5:	setState(GS_ABOUT, null, Lang.str[Lang.STR_BACK]); break;
						case 6:	setState(GS_MORE_GAMES, null, null);break;
						case 7: setState(GS_EXIT_CONF, Lang.str[Lang.STR_YES], Lang.str[Lang.STR_NO]); break;
						}
					}
				}
			}
		}
	}

	/**
	 * Confirming stops the sound and sets GS_EXIT, which ends the thread loop; declining returns
	 * to the main menu.
	 */
	private final void updateExitConf()
	{
		if( gameSubState == 0 ) {
			makeScrollText(Lang.str[Lang.STR_QUIT],
					Lang.str[Lang.STR_EXITCONF]);
			setSoftKeyLR(Lang.str[Lang.STR_YES], Lang.str[Lang.STR_NO]);
			gameSubState++;
		} else {
			up_down(scrollText, SCROLL_SIZE);
			if( (keyBitOn&kSELECT) != 0 || touchOK() ) {
				PNSound.stop();
				clearScrollText();
				setState(GS_EXIT, null, null);
			}
			if( (keyBitOn&kCANCEL) != 0 || touchCANCEL() ) {
				clearScrollText();
				setState(GS_MENU, Lang.str[Lang.STR_SELECT], null);
			}
		}
	}

	/**
	 * Shows both help texts as one scrollable text, separated by a blank line.
	 */
	private final void updateHelpText()
	{
		if( gameSubState == 0 ) {
			makeScrollText(Lang.str[Lang.STR_HELP], Lang.str[Lang.STR_HELP_TEXT_0]+"\n\n"+Lang.str[Lang.STR_HELP_TEXT_1]);
			setSoftKeyLR(null, Lang.str[Lang.STR_BACK]);
			gameSubState++;
		} else {
			up_down(scrollText, SCROLL_SIZE);
			if( (keyBitOn&kCANCEL) != 0 || touchCANCEL() ) {
				clearScrollText();
				setState(GS_MENU, Lang.str[Lang.STR_SELECT], null);
			}
		}
	}

	/**
	 * The loop body runs at most once per call. While the screen is shown, only '6' (0x2000,
	 * kNUM6) or a left soft key touch gets past the check. It flips showInternalId, sets
	 * REGISTERED_MONEY_SMS_3 to 1 if it was 0, and resets the sub-state so the text below is
	 * rebuilt. Sub-state 0 builds the text with the version name from the package, or
	 * FishingActivity.sVersion when the package has none.
	 */
	private final void updateAbout()
	{
		//Version Application
		String versionName = null;
		try {
			versionName = FishingActivity.fishActiv.getPackageManager().getPackageInfo(FishingActivity.fishActiv.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(versionName == null) versionName = FishingActivity.sVersion;

		while( gameSubState != 0 ) {
		    up_down(scrollText, SCROLL_SIZE);
		    if((keyBitOn&kCANCEL) != 0 || touchCANCEL()) {
		    	clearScrollText();
		        clearPressed();
		        setState(GS_MENU, Lang.str[Lang.STR_SELECT], null);
		    }
		    if ((keyBitOn & 0x2000) == 0
		    		&& !touchOK())
		    	return;
		    // toggle showing the internal id and rebuild the text
		    showInternalId = !showInternalId;
		    if (REGISTERED_MONEY_SMS_3 == 0)
		    	REGISTERED_MONEY_SMS_3++;
		    gameSubState = 0;
		    clearPressed();
	    }
		if (showInternalId)
			strCheat = String.valueOf(INTERNAL_ID);
		else
			strCheat = "";

		makeScrollText(Lang.str[Lang.STR_ABOUT], Lang.str[Lang.STR_ABOUT_GAME]+"\n"+Lang.str[Lang.STR_ABOUT_VERSION]+" "+versionName+"\n"+Lang.str[Lang.STR_ABOUT_TEXT]+"\n"+strCheat);
		setSoftKeyLR("", Lang.str[Lang.STR_BACK]);
	    gameSubState++;
	}

	/**
	 * Rows are sound, vibration and, when a language was picked in a non-Russian build, a
	 * reset-language row. Sound toggles take effect at once. The reset row clears language and
	 * country, saves, and shrinks the list to two rows; the loaded pack stays until the next
	 * start, which then shows the language menu.
	 */
	private final void updateOptions()
	{
		if( gameSubState == 0 ) {
			gameSubState++; needRepaint = true;
			optionItem = 0;
			strTmp= new GString(Lang.str[Lang.STR_OPTIONS], 0);
			//third item resets the language
			if(LANGUAGE_NUM != -1 && !russianVersion)strOption = new String[3];else strOption = new String[2];
			refreshOptions();
		} else {
			scrollListItem();
			boolean touchDirectItem = false;
			int touchI = touchItem();
			// longPress blocks repeated toggles while a touch is held; pointerReleased clears it.
			if (touchI >= 0 && touchI < listItem.length && !longPress){
				selItem = touchI;
				touchDirectItem = true;
			}
			if(((keyBitOn&kSELECT) != 0 || touchOK() || touchDirectItem) && !longPress){
			 	longPress = touchAny();
				optionItem = selItem;
				switch( selItem ) {
				case 0: isEnableSound = !isEnableSound; if (isEnableSound ) {PNSound.enable(); PNSound.play(PNSound.MENU);} else {PNSound.stop(); PNSound.disable();} break;
				case 1: isEnableVibra = !isEnableVibra; break;
				case 2: COUNTRY_NUM = -1; LANGUAGE_NUM = -1; saveParams(); selItem = optionItem = 1; strOption = new String[2]; refreshOptions(); break;
				}				
				refreshOptions();
			}

			if( (keyBitOn&kCANCEL) != 0 || touchCANCEL() ) { setState(GS_MENU, Lang.str[Lang.STR_SELECT], null); }
		}
	}
	
	/**
	* refresh the screen menu options
	*/
    public final void refreshOptions( ) {
		// Rewrites the row labels from the current flags and rebuilds the list with optionItem
		// selected. strResetLangLanguage is indexed by LANGUAGE_NUM, so the third row may only
		// exist while it is 0 to 4.
		if(strOption != null){
			strOption[0] = Lang.str[Lang.STR_SOUND] + " " + Lang.str[isEnableSound?Lang.STR_ON:Lang.STR_OFF];
			strOption[1] = Lang.str[Lang.STR_VIBRA] + " " + Lang.str[isEnableVibra?Lang.STR_ON:Lang.STR_OFF];
			if(strOption.length > 2) strOption[2] = strResetLangLanguage[LANGUAGE_NUM];
			makeListItem(strOption, optionItem);
			needRepaint = true;
		}
    }
	
	/**
	 * Sub-state 0 frees the menu bitmaps, stops music, creates the Game and sleeps 200 ms on the
	 * game thread. Later frames pass the elapsed time and the key state to game.update and always
	 * repaint.
	 */
	private final void updateGame(int timeFrame)
	{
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
		// Draws the sound prompt centred over the tiled background.
		drawBackground(g);
		if( tmpImg != null ) g.drawBitmap(tmpImg, HALF_WIDTH, HALF_HEIGHT, 1 | 2);
		if(strTmp!=null) strTmp.draw(g, HALF_WIDTH, HALF_HEIGHT, 17);
	}

	/**
	 * Debug grid: lines every unit pixels up to 1000 pixels in both directions, with every
	 * bigUnit-th line red and the others white.
	 */
	public static final void drawMeasuringNet(Graphics g, int unit, int bigUnit)
	{
		g.setClip(0,0,WIDTH,HEIGHT);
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
		// The Russian splash on screens 751 to 849 pixels high is shifted up by 20 pixels.
		if(russianVersion && HEIGHT < 850 && HEIGHT > 750)
			y0 += 20;
		
		//Картинка сплеша
		if( tmpImg != null ){
			if (FishingActivity.screenType != SCREEN_TYPE_XLARGE){
				// On ordinary screens the bitmap's top-left WIDTH × HEIGHT region, starting y0
				// rows down, fills the screen.
				g.drawBitmap(tmpImg, new Rect(0,y0,WIDTH,HEIGHT+y0), new Rect(0,0,WIDTH,HEIGHT));
			}
			else{			
				// Extra-large screens: taller than 1100 pixels draws centred at natural size; at
				// least 1000 high and at most 700 wide draws at the top-left at natural size;
				// otherwise the image is stretched to the screen.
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
			// After the countdown, tmpTime keeps going negative and its remainder by 1000 lies in
			// -999..0. The prompt therefore shows for the first 450 ms of each second: -300 shows,
			// -600 hides, -1200 shows.
			if(strTmp!=null) strTmp.draw(g, HALF_WIDTH, RBase.ANY_KEY_Y, 0x20 | 1);
		}
	}

	
	
	/**
	 * Places the list below the logo, overlapping its bottom 30 pixels, and above
	 * RBase.MENU_MARGIN_BOTTOM.
	 */
	private final void drawMenu( Graphics g )
	{
		drawBackground(g);
		int y0 = 0;
		if( imgMenuTop != null ){
			y0 = GString.getHeight(0)/2;
			g.drawBitmap(imgMenuTop, HALF_WIDTH,  y0, 0x10 | 1);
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
	 * Builds one font-0 GString per label and selects sel. drawListItem, touchItem and the update
	 * methods all read this shared list, so the last screen to call it owns it.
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

	/**
	 * Drops the title in strTmp as well as the scroll lines.
	 */
	public static void clearScrollText()
	{
		strTmp= null;
		if( scrollText != null ) {
			for( int i=0; i<scrollText.length; i++ ) {	scrollText[i] = null; }
			scrollText = null;
		}
	}

	/**
	 * Wraps text to PARSE_WIDTH minus tmpImg's width when one is set, turns the lines into font-1
	 * GStrings and resets scrolling; SCROLL_SIZE 0 makes the next draw recompute the page size. A
	 * non-null head becomes the title; with a null head no title remains, since clearScrollText
	 * dropped it.
	 */
	public static void makeScrollText(String head, String text) {
		clearScrollText();
		if( head != null ) strTmp= new GString(head, 0);
		// text must not be null: parseTextG returns null for it, and s.length then throws.
		String[] s = parseTextG(text, PARSE_WIDTH-((tmpImg!=null)?tmpImg.getWidth():0), 1);
		scrollText = new GString[s.length];
		for( int i=0; i<scrollText.length; i++ ) scrollText[i] = new GString(s[i], 1);
		s = null;
		scrollPos = 0;
		SCROLL_SIZE = 0;
	}
  

/**
 * Moves the selection with the up and down keys, wrapping at both ends. A touch above or below the
 * rows drawn last frame steps the selection once and is consumed; touches on the soft keys are
 * left to the caller. An out-of-range selection is first reset to 0.
 */
public static void scrollListItem(){     
  if(listItem == null) {
	  return;
  }
  if (selItem<0 || selItem>= listItem.length) {
	  selItem = 0;
  }
  if ((keyBitOn & kUP) != 0) {
    selItem--;
    if (selItem<0) {
    	selItem = listItem.length-1;
    }
    needRepaint = true;
  } else {
    if ( ((keyBitOn & kDOWN) != 0)) {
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

/**
 * Scrolls text one page at a time and does nothing while the text fits on the first page. A touch
 * in the upper half of the screen pages up, one in the lower half pages down, and is consumed;
 * soft key touches are left to the caller. Example: 25 lines with a page of 10 go down 0, 10, 20
 * and stop, because 30 is not below 25.
 */
static void up_down(GString text[], int scrollsize) {
	if(text == null) {
		return;
	}
	if(scrollPos == 0 && scrollPos + scrollsize >= text.length) {
		return;
	}
	if((keyBitOn & kUP) != 0){
        scrollPos -= scrollsize;
        if(scrollPos < 0)
        	scrollPos = 0;
        needRepaint = true;
        }else if((keyBitOn & kDOWN) != 0 && scrollPos + scrollsize < text.length) {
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

/**
 * Drops the Game and returns to the main menu.
 */
public void toMenu() {
	game = null;
	setState(GS_MENU, Lang.str[Lang.STR_SELECT], null);
}
       
 public static void drawListItem (Graphics g, int miny, int maxy) {
	 drawListItem(g, miny, maxy, 4);
 }
  /**
   * Draws as many rows as fit between miny and maxy, centred vertically, with a window that
   * follows the selection. The marker sits left of the selected label, and arrows appear when rows
   * are hidden.
   */
  public static void drawListItem (Graphics g,  int miny, int maxy, int border_x) {
	  
	  if(listItem == null) {
		  return;
	  }
	
  	  // Rows that fit, counting one ITEM_SPACE_Y less than rows. Example: miny 100, maxy 400,
  	  // ROW_DY 50 and ITEM_SPACE_Y 10 give (300 + 10) / 50 = 6 rows.
  	  int maxRowsInserted = (maxy-miny +RBase.ITEM_SPACE_Y ) / ROW_DY;
  	  if(maxRowsInserted > listItem.length)
  		  maxRowsInserted = listItem.length;
  	  
  	  int  height = maxRowsInserted*ROW_DY - RBase.ITEM_SPACE_Y;
  	  
  	  int  mintop = miny + (maxy-miny - height)/2;
  	  
  	  // The window start keeps the selection near the middle and is pulled back so the last window
  	  // is full. With 10 items and 6 rows, selection 8 gives 8 - 3 = 5, which becomes 10 - 6 = 4,
  	  // showing items 4 to 9.
  	  int centersel = Math.max(0,selItem - maxRowsInserted/2);
      
      if(centersel + maxRowsInserted >= listItem.length)
      	centersel = listItem.length - maxRowsInserted;
      
      int startY = listItem[0].getHeight()/2;
      
      // Stored for touchItem and scrollListItem, which read them on later frames.
      FIRST_ITEM = centersel;
      MIN_ITEM_Y = mintop;
      MAX_ITEM_Y = mintop + (maxRowsInserted * ROW_DY);
      for (int i = 0; i < maxRowsInserted; i++) {	//i - текущее значение item'a	  
            // Each label is drawn one ROW_DY below its slot top; the selection marker is placed
            // left of the centred label.
            listItem[i+centersel].draw(g, HALF_WIDTH, ROW_DY + mintop, 3);
            g.setClip(0, 0, WIDTH, HEIGHT);
            if (i + centersel == selItem) { 
            	g.drawBitmap(imgMenuSel, HALF_WIDTH - listItem[i+centersel].getWidth() /2 - imgMenuSel.getWidth()/2, ROW_DY + mintop + RBase.selShift, 2 | 8);
            }
            mintop += ROW_DY;
      }
      // Both arrows appear whenever the list is longer than the window, whatever the position.
      if(listItem.length > maxRowsInserted) { // нарисуем скроллинг если его длина больше числа видимых
    	  drawOneArrow(g, WIDTH / 2, MAX_ITEM_Y +ROW_DY/2, ARROW_TYPE_DOWN);
	      drawOneArrow(g, WIDTH / 2, MIN_ITEM_Y, ARROW_TYPE_UP);
      }
  }
  

  /**
   * imgUpDown holds the up arrow in its left half and the down arrow in its right half. With both
   * flags the whole image is drawn; with one flag a clip half as wide shows only that arrow,
   * shifting the image left by a half for the down arrow. The arrows sit above the soft key bar,
   * dy pixels higher, and are shifted right by half of tmpImg's width when it is set.
   */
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

  /**
   * Draws the chosen half of imgUpDown, or both halves for ARROW_TYPE_UP_DOWN, centred on x, y at
   * natural size. An unknown type uses empty rectangles.
   */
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
	  case ARROW_TYPE_UP:// Up-arrow
		  src = new Rect( 0, 0, w, h);
		  dst = new Rect( x - w/2, y - h/2, x + w/2, y + h/2);
		  break;
	  case ARROW_TYPE_DOWN:// Down-arrow
		  src = new Rect( w, 0, w*2, h);
		  dst = new Rect( x - w/2, y - h/2, x + w/2, y + h/2);
		  break;
	  case ARROW_TYPE_UP_DOWN:// Both-arrow
		  src = new Rect( 0, 0, w*2, h);
		  dst = new Rect( x - w, y - h/2, x + w, y + h/2);
		  break;
	  default:
		  break;
	  }
	  g.setClip(0, 0, WIDTH, HEIGHT);
	  g.drawBitmap(imgUpDown, src, dst);
  }
  
  /**
   * Draws one page of scrollText between minY and maxY. The page size is fixed at the first draw
   * after makeScrollText as the number of lines that fit. Leftover space is split above and below,
   * and a text shorter than a page is centred further. Example: area 300 and line height 24 give
   * 12 lines and 12 pixels left over, so a 6-pixel top margin.
   */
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
          		// Keeps bits 1, 4 and 8 of align and replaces the rest with 0x10.
          		scrollText[i].draw(g, x0, y0, align & 0xd | 0x10);
          	}
          	y0 += TEXT_DY;
          }
          
          if(scrollPos > 0) {
        	  drawOneArrow(g, WIDTH / 2, minY + 0, ARROW_TYPE_UP);
          }
          
          if(scrollPos >= 0 && scrollPos < scrollText.length - SCROLL_SIZE) {
        	  drawOneArrow(g, WIDTH / 2, maxY - 0 + 5, ARROW_TYPE_DOWN);
          }
}


/**
 * Builds the online table rows from the parsed names and scores. The arrays are sized by
 * player.length but filled for stat_scores.length rows, so both must have ten entries.
 */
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

/**
 * Builds rank, fish name, score and date strings for the ten local rows. Fish names come from
 * Lang.str offset by STR_FISH_0, so stat_names must hold valid fish indices.
 */
void makeStatStringsLocal() {
        scrollText = new GString[stat_scores.length];
        strFish = new GString[stat_scores.length];
        strVeight = new GString[stat_scores.length];
        scrDate = new GString[stat_scores.length];
        
          for( int i = 0; i < stat_scores.length; i++){
          scrollText[i] = new GString((i + 1) + ".", 1);

          strFish[i] = new GString(Lang.str[stat_names[i] + Lang.STR_FISH_0], 0);  
          strVeight[i] = new GString(stat_scores[i] + "", 1);
          scrDate[i] = new GString(getStrDateFromLong(stat_date[i]), 1);	
          }
        
  }
		
/**
 * Play submenu: item 0 opens the map, which leads to fishing; item 1 opens the shop; cancel
 * returns to the main menu and resets the cursor.
 */
private final void updatePlay2Play(){  
	if(gameSubState == 0) {
		String[] strPlay2PlayMenu = {Lang.str[Lang.STR_FISHING], Lang.str[Lang.STR_SHOP] };
		gameSubState++;		
		strTmp = new GString(Lang.str[Lang.STR_PLAY], 0);
		makeListItem(strPlay2PlayMenu, play2playmenuItem);
		setSoftKeyLR(Lang.str[Lang.STR_SELECT], Lang.str[Lang.STR_BACK]);
	}else {
		scrollListItem();
		boolean touchDirectItem = false;
		int touchI = touchItem();
		if(touchI >= 0 && touchI < listItem.length) {
			selItem = touchI;
			touchDirectItem = true;
		}
		if ((keyBitOn & kCANCEL) == 0 && !touchCANCEL()) {
	    	if (((keyBitOn & kSELECT) != 0) || touchOK() || touchDirectItem) {
	    		play2playmenuItem = selItem;
	    		switch (selItem) {
	    		case 0:
	    			setState(GS_MAP, null, null);
	    			break;
	    		case 1:
	    			setState(GS_SHOP, null, null);
	    			break;
	    		}
	    		needRepaint = true;
	    	}
	    }else {
	    	play2playmenuItem = 0;
	    	setState(GS_MENU, Lang.str[Lang.STR_SELECT], null);
	    }	
	}
}

private final void drawPlay2Play(Graphics g){
	drawSubMenuScreen(g);
}

private final void drawStatMenu(Graphics g) {
	drawSubMenuScreen(g);
}

/**
 * With no local score yet, only the online entry is listed and its index 0 opens the online
 * screen. With scores, 0 is local and 1 is online.
 */
private final void updateStatMenu() {
	if(gameSubState == 0) {
		statmenuItem = 0;
		String[] strStatMenu = {Lang.str[Lang.STR_STATISTIC_LOCAL], Lang.str[Lang.STR_STATISTIC_ONLINE]};//choose
		String[] strStatMenu1 = {Lang.str[Lang.STR_STATISTIC_ONLINE]};//onlyLocal
		String[] strStatMenu2 = {Lang.str[Lang.STR_STATISTIC_LOCAL]};//onlyNet
		gameSubState++;		
		strTmp = new GString(Lang.str[Lang.STR_STATISTICS], 0);
		if (STATISTIC_TOTAL_SCORE != 0) 
			makeListItem(strStatMenu, statmenuItem);
		else
			makeListItem(strStatMenu1, statmenuItem);
		setSoftKeyLR(Lang.str[Lang.STR_SELECT], Lang.str[Lang.STR_BACK]);
	}else {
		scrollListItem();
		boolean touchDirectItem = false;
		int touchI = touchItem();
		if(touchI >= 0 && touchI < listItem.length) {
			selItem = touchI;
			touchDirectItem = true;
		}
		if ((keyBitOn & kCANCEL) == 0 && !touchCANCEL()) {
	    	if (((keyBitOn & kSELECT) != 0) || touchOK() || touchDirectItem) {
	    		statmenuItem = selItem;
	    		if (STATISTIC_TOTAL_SCORE != 0) 
	    		{
		    		if (selItem == 0)
		    			setState(GS_STATISTICS, null, null);
		    		else setState(GS_STATISTICS_ONLINE, null, null);
		    	}
	    		else if (selItem == 0)
	    		{
	    			setState(GS_STATISTICS_ONLINE, null, null);
	    		}
	    		needRepaint = true;
	    	}
	    }else {
	    	setState(GS_MENU, Lang.str[Lang.STR_SELECT], null);
	    }			
	}	
}

/**
 * Pause menu: Resume, Map, Shop and Main menu. Cancel returns to the main menu.
 */
private final void updatePauseMenu() {
  	if(gameSubState == 0) {
  		PNSound.stop();
  		pausemenuItem = 0;
  		String[] strPauseMenu = { Lang.str[Lang.STR_RESUME], Lang.str[Lang.STR_MAP], Lang.str[Lang.STR_SHOP],  Lang.str[Lang.STR_MENUMENU] };
  		strTmp = new GString(Lang.str[Lang.STR_PAUSE], 0);
  		makeListItem(strPauseMenu, pausemenuItem);
		setSoftKeyLR(Lang.str[Lang.STR_SELECT], Lang.str[Lang.STR_MENU]);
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
	if ((keyBitOn & kCANCEL) != 0 || touchCANCEL()) {
  		setState(GS_MENU, Lang.str[Lang.STR_SELECT], null);
  	} else {
  		if ( ((keyBitOn & kSELECT) != 0) || touchOK() || touchDirectItem) {
  			pausemenuItem = selItem;
  			switch (selItem) {
  			case 0:
  				// Resume restores the saved state and sub-state directly instead of calling
  				// setState, so the running Game is kept; the saved soft keys and the banner come
  				// back as well.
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
  				// Map, Shop and Main menu end the round. The Game is cleared and dropped, so the
  				// next visit to the game screen creates a new one.
  				game.clear();
  				game = null;
  				needRepaint = true;
  				setState(GS_MAP, null, null);
  				break;
  			case 2:
  				game.clear();
  				game = null;
  				needRepaint = true;
  				setState(GS_SHOP, null, null);
  				break;
  			default:
  				game.clear();
  				game = null;
  				needRepaint = true;
  				setState(GS_MENU, Lang.str[Lang.STR_SELECT], null);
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

/**
 * Layout shared by the submenu screens: background, title, and the list between two title heights
 * from the top and twice the soft key height from the bottom.
 */
private final void drawSubMenuScreen(Graphics g){
	drawBackground(g);
	int y0 = GString.getHeight(0)*2;
	int y1 = HEIGHT - getSKeyHeight()*2+2;
	drawTitleStr(g);
	drawListItem(g, y0, y1);
}

/**
 * Tiles imgTileMenu over the whole surface from the top-left corner; nothing is drawn before it
 * loads.
 */
final void drawBackground(Graphics g) {
	    if (imgTileMenu != null) {
	      for (int i = 0; i < WIDTH; i += imgTileMenu.getWidth()) {
	        for (int j = 0; j < HEIGHT; j += imgTileMenu.getHeight()) {
	          g.drawBitmap(imgTileMenu, i, j, 0x10 | 4);
	        }
	      }
	    }
}
/**
 * Sub-state 0 frees menu bitmaps, creates the Shop and plays shop music. Later frames forward the
 * keys to it, and cancel frees it and returns to the play submenu with menu music.
 */
private final void updateShop() {
  	if (gameSubState == 0) {
    	clearMenuBitmaps();
    	setSoftKeyLR(Lang.str[Lang.STR_SELL], Lang.str[Lang.STR_BACK]);
    	shop = new Shop();
    	gameSubState++;
    	needRepaint = true;
    	PNSound.play(PNSound.SHOP);
  	} else {
  		needRepaint = true;
  		shop.update(keyBit, keyBitOn, keyBitOff);
  		if ((keyBitOn & kCANCEL) != 0 || touchCANCEL()) {
  			PNSound.stop();
  			PNSound.play(PNSound.MENU);
  			setState(GS_PLAY2PLAY, Lang.str[Lang.STR_SELECT], null);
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
/**
 * Sub-state 0 frees menu bitmaps, creates the map and plays sailing music. Later frames forward
 * time and keys to it. Cancel returns to the play submenu, and starting a trip opens the game;
 * both free the map.
 */
private final void updateMap(int timeFrame) {
  	if (gameSubState == 0) {
    	clearMenuBitmaps();
    	setSoftKeyLR(Lang.str[Lang.STR_PLAY], Lang.str[Lang.STR_BACK]);
    	map = new GMap();
    	gameSubState++;
    	needRepaint = true;
    	PNSound.play(PNSound.SAILING);
  	} else {
  		needRepaint = true;
  		map.update(timeFrame, keyBit, keyBitOn, keyBitOff);
  		if ((keyBitOn & kCANCEL) != 0 || touchCANCEL()) {
  			PNSound.stop();
  			setState(GS_PLAY2PLAY, Lang.str[Lang.STR_SELECT], null);
  			PNSound.play(PNSound.MENU);
  			map.clear();
  			  map = null;
  			  System.gc();
  			  Thread.yield();
  		} else if (((keyBitOn & kSELECT) != 0 || touchOK()) && map.isEnabled() || map.startGame) {
  	        PNSound.stop();
  	      setState(GS_GAME, null, null);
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

/**
 * Sub-state 0 shows a connecting message and starts an HTTP request thread. Sub-state 1 polls it
 * each frame; on success the text of the first link_url element becomes the more-games URL, the
 * activity's browser handler is asked to open it, and the menu returns. A failure or missing link
 * shows an error in sub-state 2 until cancelled.
 */
private final void updateMoreGames() {
	if(gameSubState == 0) {
		makeScrollText(null, Lang.str[Lang.STR_CONNECTION]);
		setSoftKeyLR(null, Lang.str[Lang.STR_CANCEL]);
		needRepaint = true;
		gameSubState = 1;
		moreGamesServer = new PNhttp("http://pay.service.example/APP_ID/?partner_id=" + partnerID + "&format=xml");
		moreGamesServer.start();
	}else if(gameSubState == 1) {
		up_down(scrollText, SCROLL_SIZE);
	    // longPress makes a held cancel touch act once; pointerReleased clears it when the finger
	    // lifts.
	    if ((keyBitOn & kCANCEL) != 0 || (touchCANCEL() && !longPress)) {
	    	longPress = true;
	    	setState(GS_MENU);
	    	clearPressed();
	    	return;
	    }
	    if(moreGamesServer.isAlive()) {
			 Thread.yield();
		}else {
			if(moreGamesServer.error()) {
	    		makeScrollText(null, Lang.str[Lang.STR_ERROR_CONNECTION]);
	    		setSoftKeyLR(null, Lang.str[Lang.STR_BACK]);
	    		gameSubState = 2;
	    		return;
			}	  
			String data = moreGamesServer.getResponse();
	    	Log.v("AndriodAuxilary2", "response = " + data);
	        Document doc = getDocument(data);	        
	        String urlStr = null;
	        NodeList linkurl = doc.getElementsByTagName("link_url");
	        if(linkurl.getLength() > 0) {
	        	urlStr = linkurl.item(0).hasChildNodes() ? linkurl.item(0).getFirstChild().getNodeValue() : null;
	        }else {
	        	urlStr = null;
	        }
			if(urlStr == null) {
	    		makeScrollText(null, Lang.str[Lang.STR_ERROR_CONNECTION]);
	    		setSoftKeyLR(null, Lang.str[Lang.STR_BACK]);
	    		gameSubState = 2;
	    		return;
			}
	    	FishingActivity.MORE_GAMES_URL =  urlStr;
	    	m = Message.obtain(FishingActivity.browserHandler);
			m.sendToTarget();
			// Go to Main menu
			setState(GS_MENU);
		}
	}else if(gameSubState == 2) {
		up_down(scrollText, SCROLL_SIZE);
		if ((keyBitOn & kCANCEL) != 0 || (touchCANCEL() && !longPress)) {
	    	longPress = true;
			setState(GS_MENU);
			clearPressed();
		}
	}
}

private final void drawMoreGames(Graphics g) {
	drawTextScreen(g);
}

/**
 * Draws the panel, the title and the current scrollText page, shifted right by half of tmpImg's
 * width when one is set. Nothing is drawn before the screen is set up.
 */
private final void drawTextScreen(Graphics g) {
	 if(gameSubState != 0) {
		 drawTextBackground(g);
		 int dx = 0;
		 if(tmpImg != null)
			 dx = tmpImg.getWidth() >> 1;
		 drawScrollText(g, HALF_WIDTH + dx, RBase.MENU_TOP_Y + GString.getHeight(0), HEIGHT - 80, 1);
	 }
} 

/**
 * Draws the panel behind text screens: two black outlines one pixel apart, then a filled and an
 * outlined rounded rectangle in the panel colours, starting at RBase.MENU_TOP_Y.
 */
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

/**
 * With show_spining, imgMenuLine is first drawn stretched to the full width below the title
 * height, keeping its aspect ratio. The title itself sits just above RBase.MENU_TOP_Y.
 */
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

	/**
	 * Sub-states: 0 builds the summary; 1 waits for Refresh or Back; 2 edits the six-letter name;
	 * 3 waits for the server; 4 shows an error; 5 shows the top-ten table, where Refresh returns
	 * to 0. Every exit goes back to the statistics menu.
	 */
	private final void updateStatisticsOnline(int timeFrame) {
		switch (gameSubState) {
		case 0:
			// The rank is shown only when the server has assigned one (not 9999999) and there is a
			// score.
			if ((STATISTIC_RANGE != 9999999) && (STATISTIC_TOTAL_SCORE > 0)) {
				makeScrollText(Lang.str[Lang.STR_STATISTIC_ONLINE], Lang.str[Lang.STR_TOP10] + " "
						+ STATISTIC_TOTAL_SCORE + "\n\n" + Lang.str[Lang.STR_RANGE] + " "
						+ STATISTIC_RANGE);
			} else {
				makeScrollText(Lang.str[Lang.STR_STATISTIC_ONLINE], Lang.str[Lang.STR_TOP10] + " "
						+ STATISTIC_TOTAL_SCORE + "\n\n" + Lang.str[Lang.STR_RANGE]
						+ " ---");
			}

			setSoftKeyLR(Lang.str[Lang.STR_REFRESH], Lang.str[Lang.STR_BACK]);
			gameSubState++;
			needRepaint = true;
			break;

		case 1: // wait for user

			up_down(scrollText, SCROLL_SIZE);

			// name enter
			if (((keyBitOn & kSELECT) != 0) || touchOK()) {
				gsLoginTitle = new GString(Lang.str[Lang.STR_ENTER_NAME], 0);
				gsLogin = new GString(STATISTIC_NAME, 0);
				gsResultTitle = new GString(Lang.str[Lang.STR_YOU_RESULT], 0);

				// Scores are grams: 12345 shows as 12 kg 345 g, while exactly 1000 shows as 1000
				// g.
				if (STATISTIC_TOTAL_SCORE > 1000) {
					gsResult = new GString(STATISTIC_TOTAL_SCORE / 1000 + " kg "
							+ (STATISTIC_TOTAL_SCORE % 1000) + " g", 0);
				} else {
					gsResult = new GString(STATISTIC_TOTAL_SCORE + " g ", 0);
				}
				setSoftKeyLR(Lang.str[Lang.STR_OK], Lang.str[Lang.STR_BACK]);

				gameSubState++;
				clearPressed();
			}

			// exit to main
			if (((keyBitOn & kCANCEL) != 0) || touchCANCEL()) {
				clearScrollText();
				setState(GS_STAT_MENU, Lang.str[Lang.STR_SELECT], null);
			}
			break;

		case 2: // enter name:
			boolean noTouch = true;
			boolean upTouch = false;
			boolean downTouch = false;
			if (PRESS_X != -1 || PRESS_Y != -1)
				noTouch = false;
			// A touch on the name area picks the column under the finger, clamped to the name.
			// Touching the already selected column above or below its cell steps the letter like
			// up or down. Example: itemX0 100 and itemDX 40 with a touch at x 190 select column 2.
			if (!noTouch && PRESS_Y < HEIGHT - getSKeyHeight()) {
				int new_celChar = (PRESS_X - itemX0) / itemDX;
				new_celChar = Math.max(0, new_celChar);
				new_celChar = Math.min(STATISTIC_NAME.length() - 1,
						new_celChar);
				if (celChar != new_celChar) {
					celChar = new_celChar;
				} else {
					if (PRESS_Y < itemY0)
						upTouch = true;
					else if (PRESS_Y > itemY0 + itemH)
						downTouch = true;
				}
			}

			// A key gives one step when pressed; a held key or touch steps each time tPressed
			// passes TPRESSED, which drops by 20 per step to speed up. Everything resets when
			// input stops.
			if ((keyBitOn != 0 || keyBit != 0) || !noTouch) {
				tPressed += timeFrame;

				if ((keyBitOn & kLEFT) != 0) {
					if (--celChar < 0)
						celChar = STATISTIC_NAME.length() - 1;
				}

				if ((keyBitOn & kRIGHT) != 0) {
					if (++celChar > STATISTIC_NAME.length() - 1)
						celChar = 0;
				}

				if ((upTouch && tPressed > TPRESSED) || (keyBitOn & kUP) != 0
						|| ((keyBit & kUP) != 0 && tPressed > TPRESSED)) {
					char[] s_array = STATISTIC_NAME.toCharArray();
					s_array[celChar] = GString.prevAlphabet(s_array[celChar]);

					STATISTIC_NAME = new String(s_array);
					gsLogin.setString(STATISTIC_NAME);
					tPressed = 0;
					if (TPRESSED > 100)
						TPRESSED -= 20;
				} else if ((downTouch && tPressed > TPRESSED)
						|| (keyBitOn & kDOWN) != 0
						|| ((keyBit & kDOWN) != 0 && tPressed > TPRESSED)) {
					char[] s_array = STATISTIC_NAME.toCharArray();
					s_array[celChar] = GString.nextAlphabet(s_array[celChar]);
					STATISTIC_NAME = new String(s_array);
					gsLogin.setString(STATISTIC_NAME);
					tPressed = 0;
					if (TPRESSED > 100)
						TPRESSED -= 20;
				}
			} else {
				// With no input this frame, the send check below is skipped as well.
				tPressed = 0;
				TPRESSED = 300;
				break;
			}

			// send name to server
			if (((keyBitOn & kSELECT) != 0) || touchOK()) {
				clearScrollText();
				makeScrollText(Lang.str[Lang.STR_CONNECTION], Lang.str[Lang.STR_WAITING]);
				setSoftKeyLR(null, Lang.str[Lang.STR_CANCEL]);

				String sURL;
				if (russianVersion) {
					sURL = "http://www.fishstat.example/script/getstat.php?";
				} else {
					sURL = "http://www.fishstat.example/script/getstat_en.php?";
				}

				// The query carries the server id (-1 the first time), the URL-encoded name and
				// the total score. Sub-state 3 parses the reply.
				sURL += "id=" + STATISTIC_ID;
				sURL += "&name=" + URLEncoder.encode(STATISTIC_NAME);
				sURL += "&score=" + STATISTIC_TOTAL_SCORE;

				connect_to_server = true;
				onlineServer = new PNhttp(sURL);
				onlineServer.start();
				gameSubState++;
				clearPressed();
			}

			// exit to main
			if (((keyBitOn & kCANCEL) != 0) || touchCANCEL()) {
				clearScrollText();
				setState(GS_STAT_MENU, Lang.str[Lang.STR_SELECT], null);
			}
			needRepaint = true;
			break;

		case 3: // connecting to server
			needRepaint = true;
			if (onlineServer.isAlive()) {
				java.lang.Thread.yield();
				// exit to main
				if (((keyBitOn & kCANCEL) != 0) || touchCANCEL()) {
					onlineServer = null;
					connect_to_server = false;
					clearScrollText();
					setState(GS_STAT_MENU, Lang.str[Lang.STR_SELECT], null);
				}
			} else {
				connect_to_server = false;

				if (onlineServer != null && !onlineServer.error()) {
					String s = onlineServer.getResponse();
					String strID = "";
					String strRange = "";
					String[] strName = new String[10];
					String[] strScore = new String[10];
					boolean errParse = true;
					try {
						// Expected reply: FISHSTAT~id~rank~name~score~...~ with a trailing '~'.
						// Pairs are read while another '~' follows the last one used;
						// FISHSTAT~7~12~BOB~500~ANN~300~ gives id 7, rank 12 and two rows. A
						// missing separator or more than ten pairs throws, which leaves errParse
						// true.
						if (s.startsWith("FISHSTAT~")) {
							int p0 = "FISHSTAT~".length();
							int p1 = s.indexOf('~', p0);
							strID = s.substring(p0, p1);

							p0 = p1 + 1;
							p1 = s.indexOf('~', p0);
							strRange = s.substring(p0, p1);

							int i = 0;
							do {
								p0 = p1 + 1;
								p1 = s.indexOf('~', p0);
								strName[i] = s.substring(p0, p1);

								p0 = p1 + 1;
								p1 = s.indexOf('~', p0);
								strScore[i] = s.substring(p0, p1);
								i++;
							} while (s.lastIndexOf('~', s.length() - 1) > p1);

							errParse = false;
						}
					} catch (Exception e) {
					}
					clearScrollText();
					if (!errParse) {
						STATISTIC_RANGE = Integer.parseInt(strRange);
						STATISTIC_ID = Integer.parseInt(strID);
						makeScrollText(Lang.str[Lang.STR_STATISTIC_ONLINE], Lang.str[Lang.STR_TOP10] + "\n"
								+ Lang.str[Lang.STR_RANGE] + " " + strRange);
						makeStatStringsOnline(strName, strScore);
						setSoftKeyLR(Lang.str[Lang.STR_OK], Lang.str[Lang.STR_CANCEL]);
						// Skips the error sub-state 4 and shows the table in 5.
						gameSubState += 2;
					} else { // from server was other than expected or exception
								// - request failed
						makeScrollText(Lang.str[Lang.STR_ERROR_NETWORK], Lang.str[Lang.STR_RESET_STAT]);
						gameSubState++;
					}
				} else {
					clearScrollText();
					makeScrollText(Lang.str[Lang.STR_ERROR_CONNECTION], Lang.str[Lang.STR_AGAIN_LATER]);
					gameSubState++;
				}
				onlineServer = null;
			}
			break;

		case 4: // error message
			needRepaint = true;
			up_down(scrollText, SCROLL_SIZE);
			// exit to main
			if (((keyBitOn & kCANCEL) != 0) || touchCANCEL()) {
				clearScrollText();
				setState(GS_STAT_MENU, Lang.str[Lang.STR_SELECT], null);
			}
			break;

		case 5: // view statistics table
			needRepaint = true;

			up_down(scrollText, SCROLL_SIZE);

			if (((keyBitOn & kCANCEL) != 0) || touchCANCEL()) {
				clearScrollText();
				setState(GS_STAT_MENU, Lang.str[Lang.STR_SELECT], null);
			}

			if ((keyBitOn & kSELECT) != 0 || touchOK()) {
				gameSubState = 0;
			}
			break;

		default:
			break;
		}
	}

	public final void drawStatisticsOnline(Graphics g) {
		switch (gameSubState) {
		case 1:
			drawTextScreen(g);
			break;

		case 2: // enter name:
			drawEnterName(g);
			break;

		case 3:
		case 4:
			drawTextScreen(g);
			break;

		case 5:
			drawStatTable(g, ST_ONLINE);
			break;

		default:
			break;
		}
	}

	/**
	 * Loads the scaled image of each fish type that is not loaded yet.
	 */
	private static void loadFishImages() {
		for (int i = 0; i < Fishing.FISH_TYPE_MAX; i++) {
			if (imgFish[i] == null) {
				imgFish[i] = Fishing.loadScaledFishImage(i);
			}
		}
	}

	/**
	 * Prepares the local table: fish images, title and row strings, with scrolling reset.
	 */
	private final void makeStatisticsLocal() {
		loadFishImages();
		clearScrollText();
		strTmp = new GString(Lang.str[Lang.STR_STATISTIC_LOCAL], 0);
		makeStatStringsLocal();
		scrollPos = 0;
		SCROLL_SIZE = 0;
	}

	/**
	 * Sub-state 1 shows the table. Clear asks for confirmation in sub-state 2; confirming wipes
	 * the local records, the total, the shop items and the money, then saves and rebuilds the
	 * table.
	 */
	private final void updateStatistics() {
		switch (gameSubState) {
		case 0:
			makeStatisticsLocal();
			setSoftKeyLR(Lang.str[Lang.STR_CLEAR], Lang.str[Lang.STR_BACK]);
			gameSubState++;
			needRepaint = true;
			break;

		case 1: // wait for user
			up_down(scrollText, SCROLL_SIZE);

			// clear statistics
			if (((keyBitOn & kSELECT) != 0) || touchOK()) {
				clearScrollText();
				makeScrollText(Lang.str[Lang.STR_WARNING], Lang.str[Lang.STR_RESET_STAT]);
				setSoftKeyLR(Lang.str[Lang.STR_YES], Lang.str[Lang.STR_NO]);
				gameSubState++;
				clearPressed();
			}
			// exit to main
			if (((keyBitOn & kCANCEL) != 0) || touchCANCEL()) {
				clearScrollText();
				setState(GS_STAT_MENU, null, null);
			}
			break;

		case 2:
			// clearing confirmed:
			if (((keyBitOn & kSELECT) != 0) || touchOK()) {
				setSoftKeyLR(Lang.str[Lang.STR_CLEAR], Lang.str[Lang.STR_BACK]);
				gameSubState = 0;
				// clear statistics
				STATISTIC_TOTAL_SCORE = 0;
				for (int i = 0; i < stat_scores.length; i++) {
					stat_scores[i] = 0;
					stat_names[i] = 0;
					stat_date[i] = 0;
				}
				Shop.resetItems();
				Shop.money = 0;
				makeStatStringsLocal();
				saveParams();

				clearPressed();
			}
			// back to the table
			if (((keyBitOn & kCANCEL) != 0) || touchCANCEL()) {
				setSoftKeyLR(Lang.str[Lang.STR_CLEAR], Lang.str[Lang.STR_BACK]);
				clearScrollText();
				gameSubState = 0;
			}
			break;

		default:
			break;
		}
	}

	// ===============================================================================

	String getStrDateFromLong(long lDate) {
		// Formats epoch milliseconds in the device time zone as day.month.year without zero
		// padding.
		Calendar c = Calendar.getInstance();
		c.setTime(new java.util.Date(lDate));
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DATE);
		return day + "." + month + "." + year;
	}

	/**
	 * Row height is 1.5 lines plus 3 online, or 5 lines plus 3 local. The page size is computed
	 * from that once, then the row height is stretched so the rows fill the area. Example: an area
	 * of 600 + 3 with 20-pixel lines, local: rows of 103 give 5 per page, stretched to 603 / 5 =
	 * 120 pixels.
	 */
	public final void drawStatTable(Graphics g, int statType) {
		g.setClip(0, 0, WIDTH, HEIGHT);
		if ((scrollText == null) || (scrollText[0] == null))
			return;

		loadFishImages();

		drawTextBackground(g);
		drawSKey(g);

		g.setClip(0, 0, WIDTH, HEIGHT);
		final int TEXT_SPACE_Y = 3;
		final int x0 = 4;
		final int xr = WIDTH - x0;
		final int minY = RBase.MENU_TOP_Y + 4;
		final int maxY = HEIGHT - getSKeyHeight() - 8;
		int y0 = minY;
		int TEXT_DY = 1;
		if (statType == ST_ONLINE) {
			TEXT_DY = scrollText[0].getHeight() * 3 / 2 + TEXT_SPACE_Y;
		} else {
			TEXT_DY = scrollText[0].getHeight() * 5 + TEXT_SPACE_Y;
		}
		if (SCROLL_SIZE == 0) {
			SCROLL_SIZE = (maxY - minY + TEXT_SPACE_Y) / TEXT_DY;
		}
		TEXT_DY = (maxY - minY + TEXT_SPACE_Y) / SCROLL_SIZE;

		int dy = (maxY - minY - SCROLL_SIZE * TEXT_DY + TEXT_SPACE_Y) >> 1;
		y0 += dy;
		if (scrollText.length < SCROLL_SIZE) {
			y0 += (SCROLL_SIZE - scrollText.length) * TEXT_DY / 2;
		}

		g.setClip(0, 0, WIDTH, HEIGHT);
		int i, j;
		for (i = scrollPos, j = 0; (i < scrollText.length) && (j < SCROLL_SIZE); i++, j++) {
			g.setClip(0, 0, WIDTH, HEIGHT);
			g.setColor(0xFF333366);

			g.setClip(0, 0, WIDTH, HEIGHT);
			g.drawRect(x0 * 2, y0 - 3, WIDTH - x0 * 4, TEXT_DY - 1);

			g.setColor(0xFF1B4D74);
			g.setClip(0, 0, WIDTH, HEIGHT);
			g.fillRect(x0 * 2 + 1, y0 - 3 + 1, WIDTH - x0 * 4 - 2, TEXT_DY - 3);

			if (scrollText[i] != null) {
				scrollText[i].draw(g, x0 + 4, y0, 0x10 | 4);
			}

			// Local rows with a zero score are empty and show only their rank.
			if (statType == ST_ONLINE || stat_scores[i] > 0) {
				strFish[i].draw(g,
						scrollText[i].getWidth() + WIDTH / 5, y0,
						20);

				strVeight[i].draw(g, xr-4, y0,
						0x10 | 8);

				if (statType == ST_LOCAL) {
					scrDate[i].draw(g, x0+4, y0 + TEXT_DY - TEXT_SPACE_Y,
							0x20 | 4);
				}

				if (statType == ST_LOCAL && stat_names[i] >= 0) {

					g.setClip(0, 0, WIDTH, HEIGHT);
					g.drawBitmap(imgFish[stat_names[i]], HALF_WIDTH, TEXT_DY / 2 + y0,
							1 | 2);
				}
			}
			y0 += TEXT_DY;
		}

		drawArrows(g, scrollPos > 0, scrollPos >= 0
				&& scrollPos < scrollText.length - SCROLL_SIZE, 3);

	}

	public final void drawStatistics(Graphics g) {
		switch (gameSubState) {
		case 1:
			drawStatTable(g, ST_LOCAL);
			break;

		case 2: // confirm clearing
			drawTextScreen(g);
			break;

		default:
			break;
		}
	}

	/**
	 * Lowest score kept in the table. updateScores records a catch only if it beats some entry,
	 * which in this sorted table means beating this value.
	 */
	static int lastScores() {
		return stat_scores[stat_scores.length - 1];
	}

	/**
	 * Heaviest recorded catch of the given fish type, or 0 when the table has none.
	 */
	static int getMaxWeight(int fish_name) {
		int weight = 0;
		for (int i = 0; i < stat_names.length; i++) {
			if (stat_names[i] == fish_name) {
				if (stat_scores[i] > weight) {
					weight = stat_scores[i];
				}
			}
		}
		return weight;
	}

	/**
	 * Adds the money, inserts the catch before the first entry it beats (shifting lower rows down
	 * and dropping the tenth), recomputes the total from the top three and saves. Example: [500,
	 * 300, 200, 0, ...] with 400 becomes [500, 400, 300, 200, ...] and a total of 1200. A catch
	 * that beats no entry is not recorded, but its money is still added.
	 */
	static void updateScores(int name, int score, int money) {
		Shop.money += money;
		for (int i = 0; i < stat_scores.length; i++) {
			if (stat_scores[i] < score) {
				// shift all lower scores
				for (int j = stat_scores.length - 1; j > i; j--) {
					stat_scores[j] = stat_scores[j - 1];
					stat_names[j] = stat_names[j - 1];
					stat_date[j] = stat_date[j - 1];
				}
				// set new score
				stat_scores[i] = score;
				stat_names[i] = name;
				java.util.Date date = Calendar.getInstance().getTime();
				stat_date[i] = date.getTime();
				break;
			}
		}
		STATISTIC_TOTAL_SCORE = stat_scores[0] + stat_scores[1]
				+ stat_scores[2];

		saveParams();
	}

	/**
	 * Maps the touch Y to a list index using the bounds drawListItem stored. Example: MIN_ITEM_Y
	 * 100, ROW_DY 50, FIRST_ITEM 4: y 180 gives (180 - 100 - 25) / 50 = 1, item 5; y 110 gives -15
	 * / 50 = 0, because integer division truncates toward zero, so item 4. Returns -1 without a
	 * touch or outside the rows; callers also check the upper bound.
	 */
	int touchItem() {
		if (PRESS_X < 0 || PRESS_Y < 0) {
			return -1;
		}

		if ((PRESS_Y >= MIN_ITEM_Y) && (PRESS_Y <= MAX_ITEM_Y)) {

			return FIRST_ITEM + (PRESS_Y - MIN_ITEM_Y - ROW_DY / 2) / ROW_DY;
		} else {
			return -1;
		}
	}

	/**
	 * Records the touch point read by the update methods on the next frames.
	 */
	protected void pointerPressed(int x, int y) {
		PRESS_X = x;
		PRESS_Y = y;
	}

	/**
	 * Ends the touch: clears the press, the drag and longPress.
	 */
	protected void pointerReleased(int x, int y) {
		PRESS_Y = -1;
		PRESS_X = -1;
		DRAGG_Y = -1;
		DRAGG_X = -1;
		longPress = false;
	}

	protected void pointerDragged(int x, int y) {
		DRAGG_X = x;
		DRAGG_Y = y;
	}

	/**
	 * True while a touch is recorded and not yet consumed.
	 */
	static boolean touchAny() {
		return PRESS_X >= 0 && PRESS_Y >= 0;
	}

	// left soft key area
	static boolean touchOK() {
		// The area is the bottom soft key bar from the left edge, as wide as the label or
		// minSKWidth, or a third of the screen without a label. With no soft key bitmap its height
		// is 0, so nothing matches.
		int SKEY_HEIGHT = getSKeyHeight();
		int skWidth;
		if (gsKeyLeft == null) {
			skWidth = WIDTH / 3;
		} else {
			skWidth = Math.max(gsKeyLeft.getWidth(), minSKWidth);
		}
		return PRESS_X >= 0 && PRESS_X < skWidth && PRESS_Y > HEIGHT - SKEY_HEIGHT;
	}

	// right soft key area
	static boolean touchCANCEL() {
		// PRESS_X <= WIDTH is inclusive, so the press at x = WIDTH made by pressTouchCANCEL
		// matches.
		int SKEY_HEIGHT = getSKeyHeight();
		int skWidth;
		if (gsKeyRight == null) {
			skWidth = WIDTH / 3;
		} else {
			skWidth = Math.max(gsKeyRight.getWidth(), minSKWidth);
		}
		return PRESS_X >= WIDTH - skWidth && PRESS_X <= WIDTH && PRESS_Y > HEIGHT - SKEY_HEIGHT;
	}

	/**
	 * Simulates a touch on the right soft key. The back key uses it so that each screen's own
	 * cancel handling runs.
	 */
	static void pressTouchCANCEL() {
		PRESS_X = WIDTH;
		PRESS_Y = HEIGHT;
		// a new press: no finger is held from an earlier one
		longPress = false;
	}

	/**
	 * Simulates a touch on the left soft key at x 0 on the bottom edge.
	 */
	static void pressTouchOK() {
		PRESS_X = 0;
		PRESS_Y = HEIGHT;
	}

	/**
	 * Draws the name title, six letter cells with arrows over the selected one, and the player's
	 * result. It stores the cell origin, pitch and height for the touch handling in
	 * updateStatisticsOnline. The cell pitch is a wide letter (a fixed Cyrillic one in the Russian
	 * version, W otherwise) scaled by RBase.digitKeyMult / digitKeyDiv, plus 4 pixels.
	 */
	void drawEnterName(Graphics g) {
		drawTextBackground(g);
		final int h = (GString.getHeight(0) * RBase.digitKeyMult / RBase.digitKeyDiv + 2);
		int wChar = 0;
		if (russianVersion) {
			wChar = GString.charWidth('Ы', 0) * RBase.digitKeyMult / RBase.digitKeyDiv;
		} else {
			wChar = GString.charWidth('W', 0) * RBase.digitKeyMult / RBase.digitKeyDiv;
		}
		final int DW = wChar + 4;
		final int W = DW * 6;
		int x0 = HALF_WIDTH - DW * 3;
		int y0 = HALF_HEIGHT / 2;
		gsLoginTitle.draw(g, HALF_WIDTH-1, y0 - h / 2, 0x20 | 1);
		itemX0 = x0;
		itemY0 = y0;
		itemDX = DW;
		itemH = h;

		g.setClip(0, 0, WIDTH, HEIGHT);
		gsResultTitle.draw(g, HALF_WIDTH-1, y0 + HALF_HEIGHT / 4 + 20,
				0x10 | 1);
		gsResult.draw(g, HALF_WIDTH-1, y0 + HALF_HEIGHT / 4 + 20 + h,
				0x10 | 1);

		for (int i = 0; i < 6; i++) {
			g.setColor(0xFF2B3652);
			g.fillRect(x0 - 1, y0 - 1, DW - 2, h + 2);
			if (i == celChar) {
				drawOneArrow(g, x0 + wChar / 2, y0 - 15, ARROW_TYPE_UP);
				drawOneArrow(g, x0 + wChar / 2, y0 + h + 15, ARROW_TYPE_DOWN);
				g.setColor(0xffffffff);
			} else {
				g.setColor(0xFF186185);
			}
			g.drawRect(x0 - 1, y0 - 1, DW - 2, h + 2);
			gsLogin.drawChar(g, i, x0 + wChar / 2, y0 + h / 4, 0x10 | 1);
			x0 += DW;
		}
	}

	/**
	 * Drops the current touch so it acts only once; a new press sets the fields again.
	 */
	static void clearPressed() {
		PRESS_Y = -1;
		PRESS_X = -1;
		DRAGG_Y = -1;
		DRAGG_X = -1;
	}

	/**
	 * CCITT-style 16-bit CRC over the low byte of each character, starting from all ones.
	 * Non-empty data gives 0 to 65535; an empty string returns the initial -1 unchanged.
	 */
	public static int crc16(String data) {
		int crc = -1;
		int x;
		for (int i = 0; i < data.length(); i++) {
			x = ((crc >> 8) ^ (data.charAt(i))) & 0xff;
			x ^= x >> 4;
			crc = ((crc << 8) ^ (x << 12) ^ (x << 5) ^ (x)) & 0xffff;
		}
		return crc;
	}

	/**
	 * Credits a completed store purchase according to currentProductNumber: 0 registers, 1 to 3
	 * add 10000, 25000 or 50000 coins to REGISTERED_MONEY1, others add nothing. The result is
	 * saved.
	 */
	public void processBuying(int productNumber) {

		switch (currentProductNumber) {
		case 0: // registration
			REGISTERED_CODE = 1;
			break;
		case 1:
			REGISTERED_MONEY1 += 10000;
			break;
		case 2:
			REGISTERED_MONEY1 += 25000;
			break;
		case 3:
			REGISTERED_MONEY1 += 50000;
			break;

		default:
			break;
		}

		saveParams();

	}


	/**
	 * Обновление экрана регистрации и покупки денег
	 */
	void updateRegister()
	{
		// Payment and registration screen, with one state machine per provider group. Providers 1,
		// 2 and 4 send a fixed-format SMS; provider 5 first asks a payment service for the
		// operator's number and price; all others use the number chosen in the country menu. Each
		// group has a menu, a confirmation, sending, a result and a 16-digit key entry whose
		// checksum grants registration or coins. setState(2) below is GS_MENU.
		switch (providerID)
		{
			case 1:
			case 2:
			case 4:
			{
				// codeAccepted is local to this call. It is true only on the frame a key is
				// accepted, and on that frame it keeps the cancel check below from leaving the
				// screen.
				boolean codeAccepted = false;
				if (GCanvas.gameSubState == 0)
				{
					TO_REGISTERED_MONEY_SMS = 0;
					Shop.loadImgMoney();
					strTmp = new GString(Lang.str[27], 0);
					strMoney = new GString(Lang.str[58]
							+ " "
							+ (Shop.money + REGISTERED_MONEY1 + REGISTERED_MONEY3)
							+ "(" + (REGISTERED_MONEY1 + REGISTERED_MONEY3)
							+ ")", 1);
					gsErrorCode = new GString("", 0);
					int menuItem=0;
					// Unregistered players get the registration item first. Provider 1 also offers
					// the middle coin pack, so its menu is one item longer.
					if (REGISTERED_CODE == 0)
					{
						if (providerID == 1)
						{
							strMoneyMenu = new String[4];
						}
						else
						{
							strMoneyMenu = new String[3];
						}
						strMoneyMenu[menuItem++] = Lang.str[20];
					}
					else
					{
						if (providerID == 1)
						{
							strMoneyMenu = new String[3];
						}
						else
						{
							strMoneyMenu = new String[2];
						}

					}
					if (providerID == 1)
						strMoneyMenu[menuItem++] = Lang.str[21];
					strMoneyMenu[menuItem++] = Lang.str[24];
					strMoneyMenu[menuItem++] = Lang.str[173];
					makeListItem(strMoneyMenu, moneymenuItem);
					setSoftKeyLR(Lang.str[120],
							Lang.str[122]);
					needRepaint = true;
					gameSubState++;
				}
				switch (GCanvas.gameSubState)
				{
					case 1:
					{
						//ввод с помощью кнопок ВВерх-вниз
						scrollListItem();
						boolean touchDirectItem = false;
						//ввод с помощью тача
						int touchI = touchItem();
						if (touchI >= 0 && touchI < listItem.length)
						{
							selItem = touchI;
							touchDirectItem = true;
						}
						
						if ((keyBitOn & 0x1090) != 0
								|| touchOK() || touchDirectItem)
						{
							moneymenuItem = selItem;
							// make SMS
							String textSmsMessage = Lang.str[57];
							this.smsText = "";
							// SMS text: the optional provider prefix, the code with '_', then
							// FISH, the kind, '_' and INTERNAL_ID. Code ABC, no prefix, kind 1 and
							// id 77 give ABC_FISH1_77.
							if(FishingActivity.SMS_CODE != null &&  FishingActivity.SMS_CODE.length() > 0){
								this.smsText = FishingActivity.SMS_CODE + "_";
							}
							if (providerID == 1)
							{
								// Once registered, the registration item is absent, so adding 1
								// maps indices to the same cases. Provider 1: 0 registers, 1 and 2
								// buy coins by SMS, 3 opens key entry.
								switch ((REGISTERED_CODE == 0)? moneymenuItem : moneymenuItem+1)
								{
									case 0:
										if(FishingActivity.PREFIX_NUMBER != null){
											this.smsText = FishingActivity.PREFIX_NUMBER + this.smsText;
										}
										
										this.smsText += "FISH0_" + INTERNAL_ID;
										textSmsMessage += "\n"
												+ FishingActivity.SMS_MONEY0;
										TO_REGISTERED_MONEY_SMS = 0;

										break;
									case 1:
										if(FishingActivity.PREFIX_NUMBER1  != null){
											this.smsText = FishingActivity.PREFIX_NUMBER1 + this.smsText;
										}
										
										this.smsText += "FISH1_" + INTERNAL_ID;
										textSmsMessage += "\n"
												+ FishingActivity.SMS_MONEY1;
										TO_REGISTERED_MONEY_SMS = 1;

										break;
									case 2:
										if(FishingActivity.PREFIX_NUMBER3  != null){
											this.smsText = FishingActivity.PREFIX_NUMBER3 + this.smsText;
										}
										
										this.smsText += "FISH3_" + INTERNAL_ID;
										textSmsMessage += "\n"
												+ FishingActivity.SMS_MONEY3;
										TO_REGISTERED_MONEY_SMS = 3;
										break;
									case 3:// ввод кода регистрации
										strKey = "";
										gsRegKey = new GString[4];
										for (int i = 0; i < gsRegKey.length; i++)
											gsRegKey[i] = new GString(strKey, 0);
										gsKeyTitle = new GString(
												Lang.str[30], 0);
										setSoftKeyLR(null,
												Lang.str[122]);
										GCanvas.gameSubState = 5;
										needRepaint = true;
										return;
								}
							}
							else
							{
								// Other providers in this group: 0 registers, 1 buys the large
								// pack, 2 opens key entry.
								switch ((REGISTERED_CODE == 0)? moneymenuItem : moneymenuItem+1)
								{
									case 0:
										if(FishingActivity.PREFIX_NUMBER != null){
											this.smsText = FishingActivity.PREFIX_NUMBER + this.smsText;
										}
										
										this.smsText += "FISH0_" + INTERNAL_ID;

										textSmsMessage += "\n"
												+ FishingActivity.SMS_MONEY0;

										TO_REGISTERED_MONEY_SMS = 0;
										break;
									case 1:
										if(FishingActivity.PREFIX_NUMBER3  != null){
											this.smsText = FishingActivity.PREFIX_NUMBER3 + this.smsText;
										}
										
										this.smsText += "FISH3_" + INTERNAL_ID;
										textSmsMessage += "\n"
												+ FishingActivity.SMS_MONEY3;

										TO_REGISTERED_MONEY_SMS = 3;
										break;
									case 2:// ввод кода регистрации
										strKey = "";
										gsRegKey = new GString[4];
										for (int i = 0; i < gsRegKey.length; i++)
											gsRegKey[i] = new GString(strKey, 0);
										gsKeyTitle = new GString(
												Lang.str[30], 0);
										setSoftKeyLR(null,
												Lang.str[122]);
										GCanvas.gameSubState = 5;
										needRepaint = true;
										return;
								}
							}
							// Hands the text to the activity, shows the price and waits in
							// sub-state 2 for confirmation.
							FishingActivity.SMS_TXT = this.smsText;
							needRepaint = true;
							makeScrollText(null, textSmsMessage);
						
							setSoftKeyLR(Lang.str[160],
									Lang.str[133]);
							GCanvas.gameSubState++;
							clearPressed();
						}
						needRepaint = true;
						break;
					}
					case 2:
					{
						up_down(scrollText, SCROLL_SIZE);
						// 0x20 is kRSOFT (cancel) and 0x1090 is kSELECT.
						if ((keyBitOn & 0x20) != 0
								|| touchCANCEL())
						{
							GCanvas.gameSubState = 0;
							clearPressed();
							return;
						}
						else if ((keyBitOn & 0x1090) != 0
								|| touchOK())
						{
							makeScrollText(null, Lang.str[144]);
							GCanvas.gameSubState++;
							needRepaint = true;
							clearPressed();
						}
						
						
						break;
					}
					case 3:
					{//Отправка SMS
						// send_sms guards against re-entry and keeps pause() from raising the
						// resume overlay while FishingActivity.send runs. A success counts the
						// sent SMS, so a later key can redeem it.
						if (!send_sms)
						{
							send_sms = true;
							if (FishingActivity.send(TO_REGISTERED_MONEY_SMS))
							{
								makeScrollText(null, Lang.str[145]);
								if (TO_REGISTERED_MONEY_SMS == 1)
									REGISTERED_MONEY_SMS_1++;
								else if (TO_REGISTERED_MONEY_SMS == 3)
									REGISTERED_MONEY_SMS_3++;
								saveParams();
							}
							else
							{
								makeScrollText(null, Lang.str[146]);
							}
							send_sms = false;
							needRepaint = true;
							setSoftKeyLR(null, Lang.str[133]);
							GCanvas.gameSubState++;
						}
						break;
					}
					case 4:{
						up_down(scrollText, SCROLL_SIZE);
						break;
					}
					case 5:{//Экран ввода кода регистрации
						if ((keyBitOn & 0x20) != 0
								|| touchCANCEL())
						{
							GCanvas.gameSubState = 0;
							clearPressed();
							return;
						}
						// With a result shown, OK clears the key and the message for a new
						// attempt.
						if (strErrorCode.length() != 0
								&& ((keyBitOn & 0x1090) != 0 || touchOK())
								&& !longPress)
						{
							if (codeAccepted)
							{
								GCanvas.gameSubState = 0;
								break;
							}
							strKey = "";
							gsRegKey[0].setString(strKey);
							gsRegKey[1].setString(strKey);
							gsRegKey[2].setString(strKey);
							gsRegKey[3].setString(strKey);
							strErrorCode = "";
							gsErrorCode.setString(strErrorCode);
							setSoftKeyLR(null, Lang.str[122]);
							needRepaint = true;
							clearPressed();
							return;
						}
						// 0xc0000 is kF1 | kF2, the '*' and '#' keys, which delete the last digit.
						// 0x3ff00 covers kNUM1 to kNUM0, so any digit key appends its digit, up to
						// 16 digits.
						if ((keyBitOn & 0xc0000) != 0
								&& strKey.length() > 0)
						{
							strKey = strKey.substring(0, strKey.length() - 1);
							needRepaint = true;
						}
						if (strKey.length() < 16 && (keyBitOn & 0x3ff00) != 0)
						{

							if ((keyBitOn & 0x20000) != 0)
							{
								strKey += "0";
							}
							else if ((keyBitOn & 0x100) != 0)
							{
								strKey += "1";
							}
							else if ((keyBitOn & 0x200) != 0)
							{
								strKey += "2";
							}
							else if ((keyBitOn & 0x400) != 0)
							{
								strKey += "3";
							}
							else if ((keyBitOn & 0x800) != 0)
							{
								strKey += "4";
							}
							else if ((keyBitOn & 0x1000) != 0)
							{
								strKey += "5";
							}
							else if ((keyBitOn & 0x2000) != 0)
							{
								strKey += "6";
							}
							else if ((keyBitOn & 0x4000) != 0)
							{
								strKey += "7";
							}
							else if ((keyBitOn & 0x8000) != 0)
							{
								strKey += "8";
							}
							else if ((keyBitOn & 0x10000) != 0)
							{
								strKey += "9";
							}
							needRepaint = true;
						}
						// A touch on the on-screen keypad: keys 0 to 9 append a digit, key 10
						// deletes; the press is consumed.
						int keyId = getKeyIdByCoords(PRESS_X, PRESS_Y);
						if (keyId > -1)
						{
							if (keyId <= 9 && strKey.length() < 16)
							{
								strKey += keyId;
							}
							else if (keyId > 9 && strKey.length() > 0)
							{
								strKey = strKey.substring(0,
										strKey.length() - 1);

							}
							PRESS_X = -1;
							PRESS_Y = -1;
							needRepaint = true;
							clearPressed();
						}
						

						// When needRepaint is set, this frame only refreshes the four 4-digit
						// groups and the OK label, which appears at 16 digits; checking waits for
						// a later confirm.
						if (needRepaint)
						{
							int lenS = strKey.length();
							setSoftKeyLR(lenS == 16 ? Lang.str[128]
									: null, Lang.str[122]);
							gsRegKey[0].setString(strKey.substring(0, Math.min(
									lenS, 4)));
							gsRegKey[1].setString(strKey.substring(Math.min(
									lenS, 4), Math.min(lenS, 8)));
							gsRegKey[2].setString(strKey.substring(Math.min(
									lenS, 8), Math.min(lenS, 12)));
							gsRegKey[3].setString(strKey.substring(Math.min(
									lenS, 12), Math.min(lenS, 16)));
							return;
						}
						else if (strKey.length() == 16
								&& ((keyBitOn & 0x1090) != 0 || touchOK()))
						{
							longPress = true;
						}
						else
						{
							break;
						}
						// проверка контрольной суммы введённого ключа
						try
						{
							// Key layout by digit position: digit 0 is ignored, 1 to 10 form
							// uniq_key and 11 to 15 the checksum. The checked string is
							// INTERNAL_ID in hex padded to 10 plus uniq_key in hex padded to 8,
							// upper-cased. crc16 of it, minus the checksum, plus uniq_key's first
							// hex digit, selects the case; with a matching checksum that digit
							// decides: 0 registers, 1 and 3 redeem a sent SMS. Example: 268435456
							// is 10000000 in hex, digit 1. A first digit a to f, or ten digits
							// over Integer.MAX_VALUE, throws and counts as wrong.
							int CRC_16 = Integer.parseInt(strKey.substring(11, 16));
							int uniq_key = Integer.parseInt(strKey.substring(1, 11));
							String strHidenumber = Integer
									.toHexString(INTERNAL_ID);

							while (strHidenumber.length() < 10)
								strHidenumber = "0" + strHidenumber;
							String strUniq_key = Integer.toHexString(uniq_key);
							while (strUniq_key.length() < 8)
							{
								strUniq_key = "0" + strUniq_key;
							}
							int sms_command = Integer.parseInt(strUniq_key
									.substring(0, 1));
							switch (crc16((strHidenumber + strUniq_key)
									.toUpperCase())
									- CRC_16 + sms_command)
							{
								case 0:
									REGISTERED_CODE = uniq_key;
									strErrorCode = Lang.str[56];
									codeAccepted = true;
									break;
								case 1:
									if(REGISTERED_MONEY_SMS_1 > 0){
										REGISTERED_MONEY_SMS_1--;
										REGISTERED_MONEY1 += 10000;
									}
									strErrorCode = Lang.str[56];
									codeAccepted = true;
									break;
								case 3:
									if(REGISTERED_MONEY_SMS_3 > 0){
										REGISTERED_MONEY_SMS_3--;
										REGISTERED_MONEY3 += 35000;
									}
									strErrorCode = Lang.str[56];
									codeAccepted = true;
									break;
								default:
									if (strErrorCode.length() == 0)
									{
										strErrorCode = Lang.str[55];
										codeAccepted = false;
									}
							}
						}
						catch (Exception e)
						{
							if (strErrorCode.length() == 0)
							{
								strErrorCode = Lang.str[55];
								codeAccepted = false;
							}
						}
						// Saves even after a wrong key, so credited coins and used SMS counts
						// persist.
						saveParams();
						gsErrorCode.setString(strErrorCode);
						needRepaint = true;
						break;
					}
				}
				// On the result screen, cancel reopens the payment menu. Elsewhere it leaves for
				// the main menu, unless a key was accepted on this frame.
				if (((keyBitOn & 0x20) != 0 || touchCANCEL())
						&& !codeAccepted)
				{
					if (GCanvas.gameSubState == 4)
					{
						GCanvas.gameSubState = 0;
						break;
					}

					setState(2, null, null);
					Shop.imgMoney = null;
					strMoney = null;
				}

				break;
			}
			case 5:
			{
				// Provider 5 flow: 0 menu, 1 request the operator details, 2 parse the reply, 3
				// offer one operator with a touchable conditions label, 4 choose among several, 7
				// show the conditions, 8 send, 9 result, 11 key entry. Sub-state 6 is the error
				// screen and is left only by the cancel check after the switch.
				boolean codeAccepted = false;
				switch (GCanvas.gameSubState)
				{
					case 0:
					{
						TO_REGISTERED_MONEY_SMS = 0;
						Shop.loadImgMoney();
						strTmp = new GString(Lang.str[27], 0);
						strMoney = new GString(Lang.str[58]
								+ " "
								+ (Shop.money + REGISTERED_MONEY1 + REGISTERED_MONEY3)
								+ "(" + (REGISTERED_MONEY1 + REGISTERED_MONEY3)
								+ ")", 1);
						gsErrorCode = new GString("", 0);
						int menuItem=0;
						if (REGISTERED_CODE == 0)
						{
							strMoneyMenu = new String[4];
							strMoneyMenu[menuItem++] = Lang.str[20];
						}
						else
						{
							strMoneyMenu = new String[3];
						}
						strMoneyMenu[menuItem++] = Lang.str[21];
						strMoneyMenu[menuItem++] = Lang.str[24];
						strMoneyMenu[menuItem++] = Lang.str[173];
						makeListItem(strMoneyMenu, moneymenuItem);
						setSoftKeyLR(Lang.str[120],
								Lang.str[122]);
						needRepaint = true;
						GCanvas.gameSubState++;
						break;
					}
					case 1:
					{
						scrollListItem();
						boolean touchDirectItem = false;
						int touchI = touchItem();
						if (touchI >= 0 && touchI < listItem.length)
						{
							selItem = touchI;
							touchDirectItem = true;
						}
						// Acts on the select keys, a fresh OK touch or a touch on a row; anything
						// else waits.
						if ((keyBitOn & 0x1090) == 0 && (!touchOK() || longPress)
								&& !touchDirectItem)
						{
							break;
						}
						longPress = true;
						moneymenuItem = selItem;
						// код оператора для запроса к платёжному сервису
						TelephonyManager telMan = (TelephonyManager) context
								.getSystemService(Context.TELEPHONY_SERVICE);
						// The operator code (MCC and network code) and the last address found on
						// any network interface are sent, so the service can pick the operator;
						// either may be missing.
						String imsiStr;
						if (telMan.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA)
						{
							imsiStr = telMan.getNetworkOperator();
						}
						else
						{
							imsiStr = telMan.getSimOperator();
						}
						String ipAddrStr = null;
						try
						{
							Enumeration<NetworkInterface> networkInterfaces = NetworkInterface
									.getNetworkInterfaces();
							while (networkInterfaces.hasMoreElements())
							{
								Enumeration<InetAddress> inetAddresses = networkInterfaces
										.nextElement().getInetAddresses();
								while (inetAddresses.hasMoreElements())
								{
									ipAddrStr = inetAddresses.nextElement().getHostAddress();
									Log.v("Fishing_GartaVel", "ip = " + ipAddrStr);
								}
							}
						}
						catch (SocketException e)
						{
							e.printStackTrace();
						}
						String requestStr = "http://pay.wapsmskey.com/";
						smsInfoServer = null;
						// Index 0 (registration) and 2 (kind 3) use one project path and index 1
						// the other; 3 opens key entry. The indices are shifted by one once
						// registered.
						switch ((REGISTERED_CODE == 0)? moneymenuItem : moneymenuItem+1)
						{
							case 0:
								TO_REGISTERED_MONEY_SMS = 0;
								requestStr += wapSmsKeyProject3;
								break;
							case 1:
								requestStr += wapSmsKeyProject1;
								TO_REGISTERED_MONEY_SMS = 1;
								break;
							case 2:
								requestStr += wapSmsKeyProject3;
								TO_REGISTERED_MONEY_SMS = 3;
								break;
							case 3:// ввод кода регистрации
							{
								strKey = "";
								gsRegKey = new GString[4];
								for (int i = 0; i < gsRegKey.length; i++)
									gsRegKey[i] = new GString(strKey, 0);
								gsKeyTitle = new GString(
										Lang.str[30], 0);
								setSoftKeyLR(null,
										Lang.str[122]);
								GCanvas.gameSubState = 11;
								Log.v("Fishing_GartaVel", "going to 11");
								needRepaint = true;
								return;
							}
						}
						// The query is appended after the project path, with the optional imsi and
						// ip parameters.
						requestStr += "?format=xml";
						if (imsiStr != null)
						{
							requestStr += "&imsi=" + imsiStr;
						}
						if (ipAddrStr != null)
						{
							requestStr += "&ip=" + ipAddrStr;
						}
						needRepaint = true;
						makeScrollText(null, Lang.str[50]);
						setSoftKeyLR(null, Lang.str[121]);
						smsInfoServer = new PNhttp(requestStr);
						smsInfoServer.start();
						GCanvas.gameSubState = 2;
						clearPressed();
						break;
					}
					case 2:
					{// ожидание и разбор ответа сервиса
						up_down(scrollText, SCROLL_SIZE);
						if ((keyBitOn & 0x20) != 0
								|| (touchCANCEL() && !longPress))
						{
							longPress = true;
							GCanvas.gameSubState = 0;
							clearPressed();
							return;
						}
						if (smsInfoServer.isAlive())
						{
							Thread.yield();
							break;
						}
						if (smsInfoServer.error())
						{
							makeScrollText(null, Lang.str[52]);
							setSoftKeyLR(null, Lang.str[122]);
							GCanvas.gameSubState = 6;
							return;
						}
						String s = smsInfoServer.getResponse();
						Log.v("AndriodAuxilary2", "response = " + s);
						Document doc = getDocument(s);
						// The reply is rejected on an error_code element, a missing count, or
						// element counts that disagree. Count 0 means no operator is available, 1
						// a single operator, and more a choice list.
						int length = doc.getChildNodes().getLength();
						if (length > 0)
						{
							NodeList list = doc.getElementsByTagName("error_code");
							if (list.getLength() > 0)
							{
								makeScrollText(null, Lang.str[54]);
								setSoftKeyLR(null, Lang.str[122]);
								GCanvas.gameSubState = 6;
								return;
							}
							list = doc.getElementsByTagName("count");
							if (list.getLength() == 0)
							{
								makeScrollText(null, Lang.str[54]);
								setSoftKeyLR(null, Lang.str[122]);
								GCanvas.gameSubState = 6;
								return;
							}
							String countNodeName = list.item(0).getNodeName();
							if (!countNodeName.equals("count"))
							{
								makeScrollText(null, Lang.str[54]);
								setSoftKeyLR(null, Lang.str[122]);
								GCanvas.gameSubState = 6;
								return;
							}
							String countStr = list.item(0).getFirstChild().getNodeValue();
							if (countStr.equals("0"))
							{
								makeScrollText(null, Lang.str[181]);
								setSoftKeyLR(null, Lang.str[122]);
								GCanvas.gameSubState = 6;
								return;
							}
							if (countStr.equals("1"))
							{// один оператор
								list = doc.getElementsByTagName("country");
								if (list.getLength() > 0)
									XMLcountry = list.item(0).getFirstChild().getNodeValue();
								list = doc.getElementsByTagName("operator");
								if (list.getLength() > 0)
									XMLoperator = list.item(0).getFirstChild().getNodeValue();
								list = doc.getElementsByTagName("price_text");
								if (list.getLength() > 0)
									XMLpriceText = list.item(0).getFirstChild().getNodeValue();
								list = doc.getElementsByTagName("comment");
								if (list.getLength() > 0)
									XMLcomment = list.item(0).getFirstChild().getNodeValue();
								list = doc.getElementsByTagName("support");
								if (list.getLength() > 0)
									XMLsupport = list.item(0).getFirstChild().getNodeValue();
								list = doc.getElementsByTagName("prefix");
								if (list.getLength() > 0)
									XMLprefix = list.item(0).getFirstChild().getNodeValue();
								list = doc.getElementsByTagName("isnn");
								if (list.getLength() > 0)
									XMLnumber = list.item(0).getFirstChild().getNodeValue();
								Log.v("Fishing_GartaVel", "XMLnumber = " + XMLnumber);
								makeScrollText(null, Lang.str[180] + ": " + XMLoperator
										+ " (" + XMLcountry + ")" + "\n" + Lang.str[57]
										+ " " + XMLpriceText);
								setSoftKeyLR(Lang.str[160], Lang.str[121]);
								if (gStrConditions == null)
								{
									gStrConditions = new GString(Lang.str[8], 0);
									conditionsX = HALF_WIDTH;
									conditionsY = HEIGHT * 2 / 3;
								}
								GCanvas.gameSubState = 3;
								return;
							}
							// несколько операторов - список для выбора
							int numOperators = Integer.parseInt(countStr);
							// Each of the seven field lists must have exactly count entries, so
							// that index i describes one operator.
							if (numOperators != doc.getElementsByTagName("item").getLength())
							{
								makeScrollText(null, Lang.str[54]);
								setSoftKeyLR(null, Lang.str[122]);
								GCanvas.gameSubState = 6;
								return;
							}
							XMLcountryList = new String[numOperators];
							XMLoperatorList = new String[numOperators];
							XMLpriceTextList = new String[numOperators];
							XMLcommentList = new String[numOperators];
							XMLsupportList = new String[numOperators];
							XMLprefixList = new String[numOperators];
							XMLnumberList = new String[numOperators];
							NodeList listCountry = doc.getElementsByTagName("country");
							NodeList listOperator = doc.getElementsByTagName("operator");
							NodeList listPriceText = doc.getElementsByTagName("price_text");
							NodeList listComment = doc.getElementsByTagName("comment");
							NodeList listSupport = doc.getElementsByTagName("support");
							NodeList listPrefix = doc.getElementsByTagName("prefix");
							NodeList listNumber = doc.getElementsByTagName("isnn");
							Log.v("AndriodAuxilary2", "countries:" + listCountry.getLength());
							Log.v("AndriodAuxilary2", "operators:" + listOperator.getLength());
							Log.v("AndriodAuxilary2", "pricetexts:" + listPriceText.getLength());
							Log.v("AndriodAuxilary2", "comments:" + listComment.getLength());
							Log.v("AndriodAuxilary2", "supports:" + listSupport.getLength());
							Log.v("AndriodAuxilary2", "prefixes:" + listPrefix.getLength());
							Log.v("AndriodAuxilary2", "numbers:" + listNumber.getLength());
							if (listCountry.getLength() == numOperators
									&& listOperator.getLength() == numOperators
									&& listPriceText.getLength() == numOperators
									&& listComment.getLength() == numOperators
									&& listSupport.getLength() == numOperators
									&& listPrefix.getLength() == numOperators
									&& listNumber.getLength() == numOperators)
							{
								for (int i = 0; i < numOperators; i++)
								{
									XMLcountryList[i] = listCountry.item(i).getFirstChild().getNodeValue();
									XMLoperatorList[i] = listOperator.item(i).getFirstChild().getNodeValue();
									XMLpriceTextList[i] = listPriceText.item(i).getFirstChild().getNodeValue();
									XMLcommentList[i] = listComment.item(i).getFirstChild().getNodeValue();
									XMLsupportList[i] = listSupport.item(i).getFirstChild().getNodeValue();
									XMLprefixList[i] = listPrefix.item(i).getFirstChild().getNodeValue();
									XMLnumberList[i] = listNumber.item(i).getFirstChild().getNodeValue();
								}
								for (int i = 0; i < XMLoperatorList.length; i++)
								{
									XMLoperatorList[i] += "(" + XMLcountryList[i] + ")";
								}
								makeListItem(XMLoperatorList, 0);
								setSoftKeyLR(Lang.str[120], Lang.str[121]);
								GCanvas.gameSubState = 4;
								strTmp = new GString(Lang.str[182], 0);
								break;
							}
							makeScrollText(null, Lang.str[54]);
							setSoftKeyLR(null, Lang.str[122]);
							GCanvas.gameSubState = 6;
							return;
						}
						break;
					}
					case 3:
					{// информация об операторе и цене
						// The conditions label is hit-tested against a box centred at conditionsX,
						// conditionsY, the same point drawRegister draws it at.
						if (gStrConditions != null)
						{
							int condHalfWidth = gStrConditions.getWidth() / 2;
							int condHalfHeight = gStrConditions.getHeight() / 2;
							// нажатие на "условия"
							if (PRESS_X > conditionsX - condHalfWidth
									&& PRESS_X < conditionsX + condHalfWidth
									&& PRESS_Y > conditionsY - condHalfHeight
									&& PRESS_Y < conditionsY + condHalfHeight
									&& !longPress)
							{
								longPress = true;
								GCanvas.gameSubState = 7;
								makeScrollText(Lang.str[8], XMLcomment + "\n" + XMLsupport);
								setSoftKeyLR(null, Lang.str[122]);
								return;
							}
						}
						up_down(scrollText, SCROLL_SIZE);
						if ((keyBitOn & 0x1090) == 0 && (!touchOK() || longPress))
						{
							if ((keyBitOn & 0x20) == 0 && (!touchCANCEL() || longPress))
							{
								break;
							}
							longPress = true;
							GCanvas.gameSubState = 0;
							clearPressed();
							return;
						}
						longPress = true;
						// SMS text: the operator's prefix, a fixed service part, FISH with the
						// purchase kind, '_' and INTERNAL_ID; the number is the one the service
						// returned.
						FishingActivity.SMS_TXT = XMLprefix + "3481+FISH"
								+ TO_REGISTERED_MONEY_SMS + "_" + INTERNAL_ID;
						Log.v("Fishing_GartaVel", "XMLnumber = " + XMLnumber);
						FishingActivity.SMS_NO = XMLnumber;
						GCanvas.gameSubState = 8;
						makeScrollText(null, Lang.str[144]);
						setSoftKeyLR(null, null);
						return;
					}
					case 4:
					{// выбор оператора из списка
						scrollListItem();
						boolean touchDirectItem = false;
						int touchI = touchItem();
						if (touchI >= 0 && touchI < listItem.length)
						{
							selItem = touchI;
							touchDirectItem = true;
						}
						if ((keyBitOn & 0x1090) == 0 && (!touchOK() || longPress)
								&& !touchDirectItem)
						{
							break;
						}
						longPress = true;
						strTmp = null;
						if (XMLcountryList.length > selItem && XMLoperatorList.length > selItem
								&& XMLpriceTextList.length > selItem && XMLcommentList.length > selItem
								&& XMLsupportList.length > selItem && XMLprefixList.length > selItem
								&& XMLnumberList.length > selItem)
						{
							// XMLcountry is cleared because the operator label already carries the
							// country in parentheses, so case 7 does not repeat it.
							XMLcountry = null;
							XMLoperator = XMLoperatorList[selItem];
							XMLpriceText = XMLpriceTextList[selItem];
							XMLcomment = XMLcommentList[selItem];
							XMLsupport = XMLsupportList[selItem];
							XMLprefix = XMLprefixList[selItem];
							XMLnumber = XMLnumberList[selItem];
							makeScrollText(null, Lang.str[180] + ": " + XMLoperator
									+ "\n" + Lang.str[57] + " " + XMLpriceText);
							setSoftKeyLR(Lang.str[160], Lang.str[121]);
							if (gStrConditions == null)
							{
								gStrConditions = new GString(Lang.str[8], 0);
								conditionsX = HALF_WIDTH;
								conditionsY = HEIGHT * 2 / 3;
							}
							GCanvas.gameSubState = 3;
							break;
						}
						makeScrollText(null, Lang.str[54]);
						setSoftKeyLR(null, Lang.str[122]);
						GCanvas.gameSubState = 6;
						return;
					}
					case 7:
					{// текст условий
						up_down(scrollText, SCROLL_SIZE);
						if ((keyBitOn & 0x20) == 0 && (!touchCANCEL() || longPress))
						{
							break;
						}
						longPress = true;
						String scrollTextStr = Lang.str[180] + ": " + XMLoperator;
						if (XMLcountry != null)
						{
							scrollTextStr += " (" + XMLcountry + ")";
						}
						scrollTextStr += "\n" + Lang.str[57] + " " + XMLpriceText;
						makeScrollText(null, scrollTextStr);
						setSoftKeyLR(Lang.str[160], Lang.str[121]);
						GCanvas.gameSubState = 3;
						clearPressed();
						return;
					}
					case 8:
					{//Отправка SMS
						up_down(scrollText, SCROLL_SIZE);
						if (!send_sms)
						{
							send_sms = true;
							if (FishingActivity.send(TO_REGISTERED_MONEY_SMS))
							{
								makeScrollText(null, Lang.str[145]);
								if (TO_REGISTERED_MONEY_SMS == 1)
									REGISTERED_MONEY_SMS_1++;
								else if (TO_REGISTERED_MONEY_SMS == 3)
									REGISTERED_MONEY_SMS_3++;
								saveParams();
							}
							else
							{
								makeScrollText(null, Lang.str[146]);
							}
							send_sms = false;
							needRepaint = true;
							setSoftKeyLR(null, Lang.str[133]);
							GCanvas.gameSubState = 9;
						}
						break;
					}
					case 9:
					{
						up_down(scrollText, SCROLL_SIZE);
						if ((keyBitOn & 0x20) == 0 && (!touchCANCEL() || longPress))
						{
							break;
						}
						longPress = true;
						GCanvas.gameSubState = 0;
						clearPressed();
						return;
					}
					case 11:
					{//Экран ввода кода регистрации
						if ((keyBitOn & 0x20) != 0
								|| (touchCANCEL() && !longPress))
						{
							longPress = true;
							GCanvas.gameSubState = 0;
							clearPressed();
							return;
						}
						if (strErrorCode.length() != 0
								&& ((keyBitOn & 0x1090) != 0 || touchOK())
								&& !longPress)
						{
							if (codeAccepted)
							{
								GCanvas.gameSubState = 0;
								break;
							}
							strKey = "";
							gsRegKey[0].setString(strKey);
							gsRegKey[1].setString(strKey);
							gsRegKey[2].setString(strKey);
							gsRegKey[3].setString(strKey);
							strErrorCode = "";
							gsErrorCode.setString(strErrorCode);
							setSoftKeyLR(null, Lang.str[122]);
							needRepaint = true;
							clearPressed();
							return;
						}
						if ((keyBitOn & 0xc0000) != 0
								&& strKey.length() > 0)
						{
							strKey = strKey.substring(0, strKey.length() - 1);
							needRepaint = true;
						}
						if (strKey.length() < 16 && (keyBitOn & 0x3ff00) != 0)
						{

							if ((keyBitOn & 0x20000) != 0)
							{
								strKey += "0";
							}
							else if ((keyBitOn & 0x100) != 0)
							{
								strKey += "1";
							}
							else if ((keyBitOn & 0x200) != 0)
							{
								strKey += "2";
							}
							else if ((keyBitOn & 0x400) != 0)
							{
								strKey += "3";
							}
							else if ((keyBitOn & 0x800) != 0)
							{
								strKey += "4";
							}
							else if ((keyBitOn & 0x1000) != 0)
							{
								strKey += "5";
							}
							else if ((keyBitOn & 0x2000) != 0)
							{
								strKey += "6";
							}
							else if ((keyBitOn & 0x4000) != 0)
							{
								strKey += "7";
							}
							else if ((keyBitOn & 0x8000) != 0)
							{
								strKey += "8";
							}
							else if ((keyBitOn & 0x10000) != 0)
							{
								strKey += "9";
							}
							needRepaint = true;
						}
						int keyId = getKeyIdByCoords(PRESS_X, PRESS_Y);
						if (keyId > -1)
						{
							if (keyId <= 9 && strKey.length() < 16)
							{
								strKey += keyId;
							}
							else if (keyId > 9 && strKey.length() > 0)
							{
								strKey = strKey.substring(0,
										strKey.length() - 1);

							}
							PRESS_X = -1;
							PRESS_Y = -1;
							needRepaint = true;
							clearPressed();
						}

						if (needRepaint)
						{
							int lenS = strKey.length();
							setSoftKeyLR(lenS == 16 ? Lang.str[128]
									: null, Lang.str[122]);
							gsRegKey[0].setString(strKey.substring(0, Math.min(
									lenS, 4)));
							gsRegKey[1].setString(strKey.substring(Math.min(
									lenS, 4), Math.min(lenS, 8)));
							gsRegKey[2].setString(strKey.substring(Math.min(
									lenS, 8), Math.min(lenS, 12)));
							gsRegKey[3].setString(strKey.substring(Math.min(
									lenS, 12), Math.min(lenS, 16)));
							return;
						}
						else if (strKey.length() == 16
								&& ((keyBitOn & 0x1090) != 0 || touchOK()))
						{
							longPress = true;
						}
						else
						{
							break;
						}
						// проверка контрольной суммы введённого ключа
						try
						{
							int CRC_16 = Integer.parseInt(strKey.substring(11, 16));
							int uniq_key = Integer.parseInt(strKey.substring(1, 11));
							String strHidenumber = Integer.toHexString(INTERNAL_ID);
							while (strHidenumber.length() < 10)
								strHidenumber = "0" + strHidenumber;
							String strUniq_key = Integer.toHexString(uniq_key);
							while (strUniq_key.length() < 8)
							{
								strUniq_key = "0" + strUniq_key;
							}
							int sms_command = Integer.parseInt(strUniq_key.substring(0, 1));
							switch (crc16((strHidenumber + strUniq_key).toUpperCase()) - CRC_16 + sms_command)
							{
								case 0:
									REGISTERED_CODE = uniq_key;
									strErrorCode = Lang.str[56];
									codeAccepted = true;
									break;
								case 1:
									if(REGISTERED_MONEY_SMS_1 > 0){
										REGISTERED_MONEY_SMS_1--;
										REGISTERED_MONEY1 += 10000;
									}
									strErrorCode = Lang.str[56];
									codeAccepted = true;
									break;
								case 3:
									if(REGISTERED_MONEY_SMS_3 > 0){
										REGISTERED_MONEY_SMS_3--;
										REGISTERED_MONEY3 += 35000;
									}
									strErrorCode = Lang.str[56];
									codeAccepted = true;
									break;
								default:
									if (strErrorCode.length() == 0)
									{
										strErrorCode = Lang.str[55];
										codeAccepted = false;
									}
							}
						}
						catch (Exception e)
						{
							if (strErrorCode.length() == 0)
							{
								strErrorCode = Lang.str[55];
								codeAccepted = false;
							}
						}
						saveParams();
						gsErrorCode.setString(strErrorCode);
						needRepaint = true;
						break;
					}
				}
				// Cancel leaves for the main menu unless a key was accepted on this frame;
				// sub-states that handle cancel themselves return before reaching here.
				if (((keyBitOn & 0x20) != 0 || touchCANCEL())
						&& !codeAccepted)
				{
					setState(2, null, null);
					Shop.imgMoney = null;
					strMoney = null;
				}
				break;
			}
			// Other providers, including 3 and unknown ids. The menu lists registration while
			// unregistered when registration is off in the param resource, then the coin item when
			// monetization is on. The SMS goes to the number from the country menu, with the text
			// prepared by processUTFParams.
			default:
				if (GCanvas.gameSubState == 0)
				{
					TO_REGISTERED_MONEY_SMS = 0;
					Shop.loadImgMoney();
					strTmp = new GString(Lang.str[27], 0);
					strMoney = new GString(Lang.str[58]
							+ " "
							+ (Shop.money + REGISTERED_MONEY1 + REGISTERED_MONEY3)
							+ "(" + (REGISTERED_MONEY1 + REGISTERED_MONEY3)
							+ ")", 1);
					gsErrorCode = new GString("", 0);
					int menuItem=0;
					if (REGISTERED_CODE == 0 && !REGISTRATION)
					{
						strMoneyMenu = new String[2];
						strMoneyMenu[menuItem++] = Lang.str[20];
						strMoneyMenu[menuItem++] = Lang.str[24];
					}
					else {
						if(MONETIZATION) {
							strMoneyMenu = new String[1];
							strMoneyMenu[menuItem++] = Lang.str[24];
						}
						else 
							strMoneyMenu = new String[0];
					}
					
					makeListItem(strMoneyMenu, moneymenuItem);
					setSoftKeyLR(Lang.str[120],
							Lang.str[122]);
					needRepaint = true;
					GCanvas.gameSubState++;
				}
				switch (GCanvas.gameSubState)
				{
					case 1:
						scrollListItem();
						boolean touchDirectItem = false;
						int touchI = touchItem();
						if (touchI >= 0 && touchI < listItem.length)
						{
							selItem = touchI;
							touchDirectItem = true;
						}

						if ((keyBitOn & 0x1090) != 0 || touchOK() || touchDirectItem)
						{
							
							moneymenuItem = selItem;
							// make SMS
							int FUNC_CODE;
							String textSmsMessage = Lang.str[57];

							this.smsText = smsParamText;

							if(REGISTERED_CODE == 0){
								FUNC_CODE = moneymenuItem;
							}
							else{
								FUNC_CODE = moneymenuItem+1;
							}
							// FUNC_CODE is the menu index, plus one once registered. Values of 2
							// and more open key entry; 0 and 1 prepare an SMS of that kind.
							if (FUNC_CODE >= 2) {
								
								strKey = "";
								gsRegKey = new GString[4];
								for (int i = 0; i < gsRegKey.length; i++)
									gsRegKey[i] = new GString(strKey, 0);
								gsKeyTitle = new GString(
										Lang.str[30], 0);
								setSoftKeyLR(null,
										Lang.str[122]);
								GCanvas.gameSubState = 5;
								needRepaint = true;
								return;
							}
							FishingActivity.SMS_NO = FishingActivity.SMS_NO_0 = FishingActivity.SMS_NO_1 = FishingActivity.SMS_NO_3 = SMS_PHONE;
							textSmsMessage += "\n" + SMS_COST;
							TO_REGISTERED_MONEY_SMS = (FUNC_CODE <= 1)? FUNC_CODE:3;
							
							FishingActivity.SMS_TXT = this.smsText;
							needRepaint = true;
							makeScrollText(null, textSmsMessage);
							setSoftKeyLR(Lang.str[160],
									Lang.str[133]);
							GCanvas.gameSubState++;
							clearPressed();
						}
						needRepaint = true;
						break;
					case 2:
						up_down(scrollText, SCROLL_SIZE);
						if ((keyBitOn & 0x20) != 0
								|| touchCANCEL())
						{
							GCanvas.gameSubState = 0;
							clearPressed();
							return;
						}
						else if ((keyBitOn & 0x1090) != 0
								|| touchOK())
						{
							makeScrollText(null, Lang.str[144]);
							GCanvas.gameSubState++;
							needRepaint = true;
							clearPressed();
						}
						break;
					case 3:
						if (!send_sms)
						{
							send_sms = true;
							if (FishingActivity.send(TO_REGISTERED_MONEY_SMS))
							{
								makeScrollText(null, Lang.str[145]);
								// A sent kind-1 SMS credits 20000 coins at once; kind 0 registers
								// at once and sets INTERNAL_ID to 1.
								if (TO_REGISTERED_MONEY_SMS == 1){
									REGISTERED_MONEY_SMS_1++;
									System.out.println("+20000 monetok");
									REGISTERED_MONEY1 += 20000;
								}
								else if (TO_REGISTERED_MONEY_SMS == 3){
									REGISTERED_MONEY_SMS_3++;
									System.out.println("SMS_3");
								}
								else{
									System.out.println("Zaregistrirovano! )) ");
									INTERNAL_ID = 1;
									REGISTERED_CODE = 1;
								}
								saveParams();
							}
							else
							{
								makeScrollText(null, Lang.str[146]);
							}
							send_sms = false;
							needRepaint = true;
							setSoftKeyLR(null, Lang.str[133]);
							GCanvas.gameSubState++;
						}
						break;
					case 4:
						up_down(scrollText, SCROLL_SIZE);
						break;
					case 5:
						if ((keyBitOn & 0x20) != 0
								|| touchCANCEL())
						{
							GCanvas.gameSubState = 0;
							clearPressed();
							return;
						}
						if (strErrorCode.length() != 0
								&& ((keyBitOn & 0x1090) != 0 || touchOK()))
						{
							strKey = "";
							gsRegKey[0].setString(strKey);
							gsRegKey[1].setString(strKey);
							gsRegKey[2].setString(strKey);
							gsRegKey[3].setString(strKey);
							strErrorCode = "";
							gsErrorCode.setString(strErrorCode);
							setSoftKeyLR(null, Lang.str[122]);
							needRepaint = true;
							clearPressed();
							return;
						}
						if ((keyBitOn & 0xc0000) != 0
								&& strKey.length() > 0)
						{
							strKey = strKey.substring(0, strKey.length() - 1);
							needRepaint = true;
						}
						if (strKey.length() < 16 && (keyBitOn & 0x3ff00) != 0)
						{

							if ((keyBitOn & 0x20000) != 0)
							{
								strKey += "0";
							}
							else if ((keyBitOn & 0x100) != 0)
							{
								strKey += "1";
							}
							else if ((keyBitOn & 0x200) != 0)
							{
								strKey += "2";
							}
							else if ((keyBitOn & 0x400) != 0)
							{
								strKey += "3";
							}
							else if ((keyBitOn & 0x800) != 0)
							{
								strKey += "4";
							}
							else if ((keyBitOn & 0x1000) != 0)
							{
								strKey += "5";
							}
							else if ((keyBitOn & 0x2000) != 0)
							{
								strKey += "6";
							}
							else if ((keyBitOn & 0x4000) != 0)
							{
								strKey += "7";
							}
							else if ((keyBitOn & 0x8000) != 0)
							{
								strKey += "8";
							}
							else if ((keyBitOn & 0x10000) != 0)
							{
								strKey += "9";
							}
							needRepaint = true;
						}
						// нажатие на экранную клавиатуру
						if (PRESS_X != -1 && PRESS_Y != -1
								&& PRESS_Y < HEIGHT - getSKeyHeight())
						{
							// The keypad here is one row of 11 keys, each two '4' widths wide, at
							// three quarters of the screen height. The column under the finger is
							// the digit, and 10 deletes.
							int wChar = GString.charWidth('4', 0) * 2;
							int xi = HALF_WIDTH - gsKeyboard.length() * wChar
									/ 2;
							int yi = HEIGHT * 3 / 4;

							if (PRESS_X >= xi && PRESS_X <= gsKeyboard.length() *
									wChar + xi && PRESS_Y >= yi && PRESS_Y <=
									gsKeyboard.getHeight() + yi)
							{
								int chr = Math.max(0, (PRESS_X - xi) / wChar);
								if (chr <= 9 && strKey.length() < 16)
								{
									strKey += chr;
								}
								else if (chr > 9 && strKey.length() > 0)
								{
									strKey = strKey.substring(0,
											strKey.length() - 1);

								}
								PRESS_X = -1;
								PRESS_Y = -1;
								needRepaint = true;
							}
							clearPressed();
						}

						if (needRepaint)
						{
							int lenS = strKey.length();
							setSoftKeyLR(lenS == 16 ? Lang.str[128]
									: null, Lang.str[122]);
							gsRegKey[0].setString(strKey.substring(0, Math.min(
									lenS, 4)));
							gsRegKey[1].setString(strKey.substring(Math.min(
									lenS, 4), Math.min(lenS, 8)));
							gsRegKey[2].setString(strKey.substring(Math.min(
									lenS, 8), Math.min(lenS, 12)));
							gsRegKey[3].setString(strKey.substring(Math.min(
									lenS, 12), Math.min(lenS, 16)));
							return;
						}
						else if (!(strKey.length() == 16
								&& ((keyBitOn & 0x1090) != 0 || touchOK())))
						{
							break;
						}
						// проверка контрольной суммы введённого ключа
						try
						{
							// Same key check as in the provider groups above, but accepted keys of
							// kinds 1 and 3 each credit 20000 coins.
							int CRC_16 = Integer.parseInt(strKey.substring(11, 16));
							int uniq_key = Integer.parseInt(strKey.substring(1, 11));

							String strHidenumber = Integer.toHexString(INTERNAL_ID);
							while (strHidenumber.length() < 10)
								strHidenumber = "0" + strHidenumber;
							String strUniq_key = Integer.toHexString(uniq_key);
							while (strUniq_key.length() < 8)
							{
								strUniq_key = "0" + strUniq_key;
							}
							int sms_command = Integer.parseInt(strUniq_key.substring(0, 1));
							switch (crc16((strHidenumber + strUniq_key).toUpperCase()) - CRC_16+ sms_command)
							{
								case 0:
									REGISTERED_CODE = uniq_key;
									strErrorCode = Lang.str[56];
									break;
								case 1:
									if(REGISTERED_MONEY_SMS_1 > 0){
										REGISTERED_MONEY_SMS_1--;
										REGISTERED_MONEY1 += 20000;
									}
									strErrorCode = Lang.str[56];
									break;
								case 3:
									if(REGISTERED_MONEY_SMS_3 > 0){
										REGISTERED_MONEY_SMS_3--;
										REGISTERED_MONEY3 += 20000;
									}
									strErrorCode = Lang.str[56];
									break;
								default:
									if (strErrorCode.length() == 0)
										strErrorCode = Lang.str[55];
							}
						}
						catch (Exception e)
						{
							if (strErrorCode.length() == 0)
								strErrorCode = Lang.str[55];
						}
						saveParams();
						gsErrorCode.setString(strErrorCode);
						needRepaint = true;
						break;
				}
				// Cancel leaves for the main menu from every sub-state that reaches here.
				if ((keyBitOn & 0x20) != 0 || touchCANCEL())
				{

					setState(2, null, null);
					Shop.imgMoney = null;
					strMoney = null;
				}

				break;
		}
	}	
	
	/**
	 * Returns null only when no DocumentBuilder could be made. A null string also ends in the
	 * catch and gives an empty document.
	 */
	public static Document getDocument( String xmlS )
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try
        {
            // reject DOCTYPE declarations so no external entities get resolved
            factory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );
        } catch ( ParserConfigurationException e ) {
            // parser does not support this feature
        }

        //get the first document from the XML string
        Document doc = null;
        DocumentBuilder builder = null;

        try
        {
            InputSource is = new InputSource( );
            builder = factory.newDocumentBuilder();
            is.setCharacterStream( new StringReader( xmlS ) );

            //'parse' the XML in the StringReader
            doc =  builder.parse( is );
          
        } catch ( Exception e) {
            e.printStackTrace();
            // an unreadable reply gives an empty document, which holds none of the asked elements
            if ( builder != null ) doc = builder.newDocument();
        }
       
        return doc;
    }
	/**
	 * Draws the register screens: provider 3 the money list or a text screen; provider 5 the list,
	 * the operator text with the conditions label, the operator list or the key entry; others the
	 * list or the key entry.
	 */
	void drawRegister(Graphics g){
		drawTextBackground(g);
		if (providerID == 3)
		{
			switch(gameSubState)
			{
			case 1:
				// The layout uses the height of Shop.imgMoney, which updateRegister's sub-state 0
				// loads.
				int y = RBase.MENU_TOP_Y + Shop.imgMoney.getHeight() / 3;

				if (Shop.imgMoney != null)
					g.drawBitmap(Shop.imgMoney, HALF_WIDTH , y, 0x10 | 1);
				y += Shop.imgMoney.getHeight();

				strMoney.draw(g,HALF_WIDTH,y,0x10 | 1);
				y += strMoney.getHeight();

				drawListItem(g, y, HEIGHT - 40 - 40);
				break;
			default:
				drawTextScreen(g);				
				break;
			}

		}
		else if (providerID == 5)
		{
			if (gameSubState == 1)
			{
				int y = RBase.MENU_TOP_Y + Shop.imgMoney.getHeight() / 3;

				if (Shop.imgMoney != null)
					g.drawBitmap(Shop.imgMoney, HALF_WIDTH , y, 0x10 | 1);
				y += Shop.imgMoney.getHeight();

				strMoney.draw(g,HALF_WIDTH,y,0x10 | 1);
				y += strMoney.getHeight();

				drawListItem(g, y, HEIGHT - 40 - 40);			
				
			}
			else if (gameSubState == 3)
			{
				drawTextScreen(g);
				if (gStrConditions != null)
					gStrConditions.draw(g, conditionsX, conditionsY, 1 | 2);
			}
			else if (gameSubState == 4)
			{
				drawListItem(g, RBase.MENU_TOP_Y, HEIGHT - 40 - 40);
				if (strTmp != null)
					strTmp.draw(g,HALF_WIDTH,RBase.MENU_TOP_Y - 2,0x20 | 1);
			}
			else if (gameSubState == 11)
			{
				
				// Key entry screen: the title, four boxes for the 4-digit groups, the result
				// message when set, and the keypad laid out by getKeyRect. KEYBOARD_TOP is set
				// here for the touch tests.
				int y = RBase.CODE_TITLE_TOP; 
				int h = GString.getHeight(0) + 2;
				int w = GString.charWidth('0', 0) * 16 + 6 + 2;
				int x = HALF_WIDTH-w / 2 - 2;
				
				

				gsKeyTitle.draw(g,x,y,0x10 | 4);
			
				y+=gsKeyTitle.getHeight() + 5;
				
				
				for(int i=0;i<4;i++)
				{
					
					g.setColor(-13945262);
					g.fillRect(x, y, w/4-2, h+2);
					g.setColor(-15179387);
					g.drawRect(x, y, w/4-2, h+2);
					
					gsRegKey[i].draw(g,x+w/8-1,y+2,0x10 | 1);
					
					
					x+=w/4;
					
					
				}
				
				y+=h*2-14;
				
				if (gsErrorCode.length() != 0 )//error
				{
					w = GString.charWidth('0', 0) * 16 + 6 + 2;
					x = HALF_WIDTH-w / 2 - 2;
					
					g.setColor(-13945262);
					g.fillRect(x, y, w, h+2); 
					g.setColor(-15179387);
					g.drawRect(x, y, w, h+2);
					gsErrorCode.draw(g,HALF_WIDTH,y,0x10 | 1);
					
					
				}
				
				y+=h*2-6;
				
				w = GString.charWidth('4', 0) * 2;
				x= HALF_WIDTH- (gsKeyboard.length()*w)/2;
				
				
				KEYBOARD_TOP=y;
				 for(int i=0;i<gsKeyboard.length();i++)
				 {
					 
					 Rect r=getKeyRect(i);
					 
					g.setColor(-12566432);
					g.fillRect(r.left+1, r.top-1, r.width()-2, r.height()+2);
					g.setColor(-15179387);
					g.drawRect(r.left+1, r.top-1, r.width()-2, r.height()+2);
					
					gsKeyboard.drawChar(g, i, r.centerX(), r.centerY()-gsKeyboard.getHeight()/2, 0x10 | 1);
					 
				 }
				
				
				
			}
			else
				drawTextScreen(g);
		}
		else
		{
			if (gameSubState == 1)
			{
				int y = RBase.MENU_TOP_Y + Shop.imgMoney.getHeight() / 3;

				if (Shop.imgMoney != null)
					g.drawBitmap(Shop.imgMoney, HALF_WIDTH , y, 0x10 | 1);
				y += Shop.imgMoney.getHeight();

				strMoney.draw(g,HALF_WIDTH,y,0x10 | 1);
				y += strMoney.getHeight();

				drawListItem(g, y, HEIGHT - 40 - 40);			
				
			}
						else if (gameSubState == 5)
			{
				
				// Same key entry layout as for provider 5.
				int y = RBase.CODE_TITLE_TOP; 
				int h = GString.getHeight(0) + 2;
				int w = GString.charWidth('0', 0) * 16 + 6 + 2;
				int x = HALF_WIDTH-w / 2 - 2;
				
				

				gsKeyTitle.draw(g,x,y,0x10 | 4);
			
				y+=gsKeyTitle.getHeight() + 5;
				
				
				for(int i=0;i<4;i++)
				{
					
					g.setColor(-13945262);
					g.fillRect(x, y, w/4-2, h+2);
					g.setColor(-15179387);
					g.drawRect(x, y, w/4-2, h+2);
					
					gsRegKey[i].draw(g,x+w/8-1,y+2,0x10 | 1);
					
					
					x+=w/4;
					
					
				}
				
				y+=h*2-14;
				
				if (gsErrorCode.length() != 0 )//error
				{
					w = GString.charWidth('0', 0) * 16 + 6 + 2;
					x = HALF_WIDTH-w / 2 - 2;
					
					g.setColor(-13945262);
					g.fillRect(x, y, w, h+2); 
					g.setColor(-15179387);
					g.drawRect(x, y, w, h+2);
					gsErrorCode.draw(g,HALF_WIDTH,y,0x10 | 1);
					
					
				}
				
				y+=h*2-6;
				
				w = GString.charWidth('4', 0) * 2;
				x= HALF_WIDTH- (gsKeyboard.length()*w)/2;
				
				
				KEYBOARD_TOP=y;
				 for(int i=0;i<gsKeyboard.length();i++)
				 {
					 
					 Rect r=getKeyRect(i);
					 
					g.setColor(-12566432);
					g.fillRect(r.left+1, r.top-1, r.width()-2, r.height()+2);
					g.setColor(-15179387);
					g.drawRect(r.left+1, r.top-1, r.width()-2, r.height()+2);
					
					gsKeyboard.drawChar(g, i, r.centerX(), r.centerY()-gsKeyboard.getHeight()/2, 0x10 | 1);
					 
				 }
				
				
				
			}
			else
				drawTextScreen(g);
		}

	}
	
	/**
	 * Invite flow: 0 explains, 1 asks the payment service for the link, 6 waits, 7 shows an error,
	 * 2 takes the friend's phone number, 3 sends the SMS and credits the reward, 4 shows the
	 * result.
	 */
	void updateInvait(){

		
		switch(gameSubState){
		case 0:			
			makeScrollText(Lang.str[Lang.STR_INVAIT],Lang.str[Lang.STR_INVAIT_INFO]);
			setSoftKeyLR(Lang.str[Lang.STR_YES],Lang.str[Lang.STR_BACK]);
			needRepaint=true;
			gameSubState=1;
			
			break;
			
		case 1:
			up_down(scrollText, SCROLL_SIZE);
			// && binds tighter, so a cancel key acts at once and only the touch is gated by
			// longPress.
			if ((keyBitOn & kCANCEL) != 0 || touchCANCEL() && !longPress)
			{
				longPress=true;
				setState(GS_MENU, null, null);			
				break;
			}
			
			if ((keyBitOn & kSELECT) != 0 || touchOK() && !longPress )
			{
				longPress=true;
				makeScrollText(null, Lang.str[Lang.STR_CONNECTION]);
				setSoftKeyLR(null,Lang.str[Lang.STR_CANCEL]);
				needRepaint= true;
				gameSubState=6;		
				moreGamesServer=new PNhttp("http://pay.wapsmskey.com/APP_ID/?partner_id="+partnerID+"&format=xml");
				moreGamesServer.start(); 
				clearPressed();
			}
			break;
			
		case 6:
			up_down(scrollText, SCROLL_SIZE);
			if ((keyBitOn & kCANCEL) == 0 && (!touchCANCEL() || longPress))
			{
				if (moreGamesServer.isAlive())
				{
					Thread.yield();
					break;
				}
				
				else
				{
					if (moreGamesServer.error())
					{
						needRepaint  = true;
						makeScrollText(null, Lang.str[Lang.STR_ERROR_CONNECTION]);
						setSoftKeyLR(null,Lang.str[Lang.STR_BACK]);
						gameSubState = 7;
					}
					else
					{
						String s =  moreGamesServer.getResponse();
						Log.v("AndriodAuxilary2", "response = "+s);
						  
						Document doc=getDocument(s);
	
						NodeList linkurl = doc.getElementsByTagName("link_url");
						
						if ( linkurl.getLength() > 0)
						{
							String urlStr = linkurl.item(0).hasChildNodes() ? linkurl.item(0).getFirstChild().getNodeValue() : null;
							
						
							
							if (urlStr!=null)
							{
								FishingActivity.SMS_INVITE_URL=urlStr;
								
								
								gsPhoneTitle=new GString(Lang.str[Lang.STR_PHONE],0);
								strPhoneInvait="+";
								gsPhoneInvait=new GString(strPhoneInvait,0);
								
								setSoftKeyLR(Lang.str[Lang.STR_INVAIT],Lang.str[Lang.STR_CANCEL]);
								needRepaint=true;
								gameSubState=2;
								
							}
							else
							{
								makeScrollText(null, Lang.str[Lang.STR_ERROR_CONNECTION]);
								setSoftKeyLR(null,Lang.str[Lang.STR_BACK]);
								gameSubState = 7;
							}
													
						}
						else
						{
							makeScrollText(null, Lang.str[Lang.STR_ERROR_CONNECTION]);
							setSoftKeyLR(null,Lang.str[Lang.STR_BACK]);
							gameSubState = 7;
						}
					}
				}				
				break;
			}
			
			longPress=true;		
			setState(GS_MENU);
			clearPressed();
			break;
			
		case 7:
			up_down(scrollText, SCROLL_SIZE);
			if ((keyBitOn & kCANCEL) != 0 || touchCANCEL() && !longPress )
			{
				longPress=true;		
				setState(GS_MENU, null, Lang.str[Lang.STR_SELECT]);
				clearPressed();
			}
			break;			
		case 2:
			
			// '*' or '#' delete the last character. '0' on an empty number enters '+'.
			if ((keyBitOn  & 0x0c0000) != 0  && strPhoneInvait.length()>0 )
			{
				strPhoneInvait = strPhoneInvait.substring(0,strPhoneInvait.length()-1);
				needRepaint=true;
				
			}
			
			if (strPhoneInvait.length() < 16 && (keyBitOn  & 0x3ff00) != 0 )
			{
				if ((keyBitOn  & kNUM0) != 0  )
				{
					if ((strPhoneInvait.length()==0))
						strPhoneInvait+="+";
					else
						strPhoneInvait+="0";
				}
				else
				
				if ((keyBitOn & kNUM1) != 0  )
					strPhoneInvait+="1";
				else
				if ((keyBitOn & kNUM2) != 0  )
					strPhoneInvait+="2";
				else
				if ((keyBitOn & kNUM3) != 0  )
					strPhoneInvait+="3";
				else if ((keyBitOn & kNUM4) != 0  )
					strPhoneInvait+="4";
				else if ((keyBitOn & kNUM5) != 0  )
					strPhoneInvait+="5";
				else if ((keyBitOn & kNUM6) != 0  )
					strPhoneInvait+="6";
				else if ((keyBitOn & kNUM7) != 0  )
					strPhoneInvait+="7";
				else if ((keyBitOn & kNUM8) != 0  )
					strPhoneInvait+="8";
				else if ((keyBitOn & kNUM9) != 0  )
					strPhoneInvait+="9";
								
				needRepaint=true;
				
			}
			
			int keyId=getKeyIdByCoords(PRESS_X, PRESS_Y);
			if (keyId>-1)
			{
				// Touch keypad: '0' on an empty number gives '+', and delete keeps at least one
				// character.
				if (keyId<=9 && strPhoneInvait.length()<16)
				{
					if (strPhoneInvait.length()==0 && keyId==0 )
						strPhoneInvait+="+";
					else
					strPhoneInvait+=keyId;
				}
				else
					if (keyId>9&& strPhoneInvait.length()>1)					
						strPhoneInvait=strPhoneInvait.substring(0,strPhoneInvait.length()-1);
			
				PRESS_X=-1;
				PRESS_Y=-1;
				needRepaint=true;
				clearPressed();				
			
			}
			
			if (needRepaint)
			{
				gsPhoneInvait.setString(strPhoneInvait);
			}	
			
			if ((keyBitOn & kCANCEL) != 0 || touchCANCEL()&& !longPress )
			{
				longPress=true;		
				
				setState(GS_MENU,null,Lang.str[Lang.STR_SELECT]);
				break;
			}
			
			// Sending needs more than one character, so the lone '+' is not enough.
			if (strPhoneInvait.length()>1 && ((keyBitOn & kLSOFT) != 0 || touchOK() && !longPress))
			{
				longPress=true;	
				makeScrollText(Lang.str[Lang.STR_INVAIT], Lang.str[Lang.STR_WAIT]);
				gameSubState=3;
				Log.v("Fishing_Acme", "*********  gss to 3");
				needRepaint=true;
				clearPressed();
			}
			
			break;
			
		case 3:				
			
			if (!send_sms){
				send_sms=true;
				
				// The SMS carries the invite text followed by the link received from the service.
				if (FishingActivity.sendTo(strPhoneInvait, Lang.str[Lang.STR_INVAIT_TEXT]+FishingActivity.SMS_INVITE_URL))
				{
					makeScrollText(Lang.str[Lang.STR_INVAIT], Lang.str[Lang.STR_INVAIT_THANK]);
					// The reward for each successful invite shrinks: 100 until the friend total
					// reaches 1000, then 10 until 1100, then 1 until 1110, and nothing after that.
					if (REGISTERED_MONEY_FRIEND < 1000)
					{
						REGISTERED_MONEY_FRIEND += 100;
						Shop.money += 100;
					}
					else
					if (REGISTERED_MONEY_FRIEND < 1100)
					{
						REGISTERED_MONEY_FRIEND += 10;
						Shop.money += 10;
					}
					else
					if (REGISTERED_MONEY_FRIEND < 1110)
					{
						REGISTERED_MONEY_FRIEND += 1;
						Shop.money += 1;
					}
				}
				else
					makeScrollText(Lang.str[Lang.STR_INVAIT], Lang.str[Lang.STR_ERROR_SEND_SMS]);
				send_sms=false;
				
				needRepaint=true;
				setSoftKeyLR(null,Lang.str[Lang.STR_EXIT]);
				gameSubState=4;
				Log.v("Fishing_Acme", "*********  gss to 4");
				
				clearPressed();
				
			}
			break;
			
		case 4:
			up_down(scrollText, SCROLL_SIZE);
			if ((keyBitOn & kCANCEL) != 0 || touchCANCEL() && !longPress)
			{				
				longPress=true;		
				Log.v("Fishing_Acme", "*********  gs to menu");
				setState(GS_MENU,null,Lang.str[Lang.STR_SELECT]);
				break;
			}
			
			break;
		}
	}

	/**
	 * Returns the index of the keypad key under x, y (0 to 9 digits, 10 delete) or -1.
	 */
	int getKeyIdByCoords(int x, int y) {
		for(int i=0; i<gsKeyboard.length(); i++) 
			if(getKeyRect(i).contains(x, y)) 
				return i;
		return -1;		
	}
	
	/**
	 * Keypad of 11 square keys: 0 to 4 in the first row, 5 to 9 in the second, and delete alone at
	 * the left of a third row 2 pixels lower. Key size is round(0.99 × WIDTH / 6), and the two
	 * full rows are centred. Example: WIDTH 480 gives 79-pixel keys starting at x 43, so key 7
	 * spans x 201 to 280 in the second row. Indices above 10 give a rectangle at -1, -1.
	 */
	Rect getKeyRect(int i) {
		int y; 
		int h = GString.getHeight(0) + 2;
		int w = GString.charWidth('0', 0) * 16 + 6 + 2;
		int x = HALF_WIDTH-w / 2 - 2;
		
		
		int rW = (int) Math.round(0.99*WIDTH / 6);
		int rH = rW;
		
		
		x= HALF_WIDTH-((rW * 5)/2);
		y=KEYBOARD_TOP;
		
		int _x, _y;
		if(i<5) {
			_x = x + i*rW; 
			_y = y;
		} else 
			if (i>=5 && i<10){
				_x = x + (i-5)*rW;
				_y = y + rH;
			} 
		
			else if (i == 10) {
				_x = x;
				_y = y + 2*rH + 2;
			} 
		
			else {
				_x = -1;
				_y = -1;
			} 
		
		return new Rect(_x, _y, _x+rW, _y+rH );
	}
	
	
	
	
	/**
	 * Draws the phone entry with its keypad in sub-state 2 and a text screen otherwise; the keypad
	 * top is set below the phone field.
	 */
	void drawInvait(Graphics g){
		drawTextBackground(g);
		
		if (gameSubState == 2)
		{
			int y,h = GString.getHeight(0) + 2;
			h=(GString.getHeight(0) + 2)*5/3;
			int w = GString.charWidth('0', 0) * 16 + 6 + 2;
			int x = HALF_WIDTH - w / 2 - 2;
			
			
			if (FishingActivity.screenType != SCREEN_TYPE_240X320_LDPI)
				y = HEIGHT / 3;
			else
				y = HEIGHT / 7;


			gsPhoneTitle.draw(g, x, y, 0x20 | 4);
			
			y+=gsPhoneTitle.getHeight() + 5;
			
			g.setClip(0, 0, WIDTH , HEIGHT);
			g.setColor(-12566432);
			g.fillRect(x, y, w-2, h*2/3); 
			g.setColor(-15179387);
			g.drawRect(x, y, w-2, h*2/3);
			
			gsPhoneInvait.draw(g,x+1,y+2,0x10 | 4);
			
			
			KEYBOARD_TOP=y+(h*2/3+15);
			g.setClip(0, 0, WIDTH , HEIGHT);
			
			 for(int i=0;i<gsKeyboard.length();i++)
			 {
				 
				 Rect r=getKeyRect(i);
				 
				g.setColor(-12566432);
				g.fillRect(r.left+1, r.top-1, r.width()-2, r.height()+2);
				g.setColor(-15179387);
				g.drawRect(r.left+1, r.top-1, r.width()-2, r.height()+2);
				
				gsKeyboard.drawChar(g, i, r.centerX(), r.centerY()-gsKeyboard.getHeight()/2, 0x10 | 1);
				 
			 }
			
		}	
		else
		{
			
			drawTextScreen(g);
		}
	}
	
	
	/**
	 * Appends bytes to s up to a newline or the end, skipping carriage returns. Each byte becomes
	 * one char, with no UTF-8 decoding; the caller clears s between lines.
	 */
	private StringBuffer readLine(DataInputStream in, StringBuffer s)			throws IOException {
		int i = in.read();
		while (i != '\n' && i != -1) {
			if (i != '\r')
				s.append((char) i);
			i = in.read();
		}
		return s;
	}
	
	/**
	 * Reads the raw resource as lines of six ';'-separated fields, the last one taking the rest of
	 * the line, until an empty line or the end. A line with fewer separators throws and makes the
	 * whole result null.
	 */
	private Vector loadShortCode(String file){
		try {
			Vector ar = new Vector(60);
			StringBuffer line = new StringBuffer();
			DataInputStream in;
			
			Resources res= context.getResources();
			
			int id= res.getIdentifier(context.getPackageName()+":raw/"+file, null, null);
			
			InputStream is  = res.openRawResource(id);
			
			in = new DataInputStream(is);

			while (true) {
				String info[] = new String[6];
				int l = readLine(in, line).length();
				if (l <= 0)
					break;
				String s = line.toString();
				int start = 0, end = s.indexOf(";", start);
				for (int i = 0; i < 5; i++) {
					info[i] = s.substring(start, end);
					start = end + 1;
					end = s.indexOf(";",start);
				}
				info[5] = s.substring(start);
				ar.addElement(info);
				line.delete(0, line.length());
			}
			in.close();
			
			return ar;
		} catch (Exception e) {
			
			return null;
		}
	}

	void updateSelectLanguage() {
        // Sound stays off on this screen; it is stopped and disabled every frame.
        PNSound.stop();
        PNSound.disable();

        if ( gameSubState == 0 ) {
			langMenuItem = 0;
			gameSubState++;
			strTmp = new GString( strLangMenuHeader[langMenuItem],1 );
			makeListItem( strLangMenu, langMenuItem );
			setSoftKeyLR( "OK", null );
			keyBitOn = 0;
			keyBit = 0;
		}
		else {
			scrollListItem();

			// The header follows the highlighted row, so it reads in that row's language.
			if (langMenuItem != selItem)
			{
				langMenuItem = selItem;
				strTmp = new GString(strLangMenuHeader[langMenuItem],1);
				needRepaint = true;
			}

            boolean touched, touchDirectItem = false;
            int touchI;
            touchI = touchItem();
            if ((touchI>=0)&&(touchI<listItem.length))
            {
                touchDirectItem = true;
                selItem = touchI;
            }

            touched = (touchOK() || touchDirectItem);

			if ( ((keyBitOn & kSELECT) != 0) || touched )
            {
				// The choice loads the matching pack and goes on to the country check.
				LANGUAGE_NUM = langMenuItem = selItem;
                loadLanguagePack();
				checkCountry();
				needRepaint = true;
			}
		}
	}

	void drawSelectLanguage(Graphics g) {
		drawSubMenuScreen(g);
	}

	/**
	 * Builds the country list from countryList with the saved country preselected (the first one
	 * if none), and stores the chosen country's SMS details.
	 */
	void updateSelectCountry() {
        countryJustSelected = true;

        if ( gameSubState == 0 ) {
            System.out.println("before splitting: countryList = " + countryList);
            Vector countriesVector = splitValue(countryList, '|');
            String strCntrMenu[] = new String[countriesVector.size()];
            countriesVector.copyInto(strCntrMenu);
            countryMenuItem = 0;
            gameSubState++;
            strTmp = new GString( Lang.str[Lang.STR_COUNTRY],0 );
            makeListItem( strCntrMenu, countryMenuItem );
            selItem = Math.max( 0, COUNTRY_NUM );
            setSoftKeyLR( Lang.str[Lang.STR_SELECT], null );
            keyBitOn = 0;
            keyBit = 0;
		}
		else {
			scrollListItem();

            if (countryMenuItem != selItem)
            {
                countryMenuItem = selItem;
                needRepaint = true;
                clearPressed();
            }

            boolean touched, touchDirectItem = false;
            int	touchI;

            touchI = touchItem();
            if ((touchI>=0)&&(touchI<listItem.length))
            {
                // touchDirectItem stays false here, so a touch on a row only moves the highlight;
                // confirming takes the select key or the OK soft key.
                touchDirectItem = false;
                selItem = touchI;
            }

            touched = (touchOK() || touchDirectItem);

			if ( ((keyBitOn & kSELECT) != 0) || touched )
            {
				// The prefix, number and cost lists must each have an entry at this index. The
				// index is also copied into langMenuItem.
				COUNTRY_NUM = langMenuItem = selItem;
				mcc = (String)mccVector.elementAt( COUNTRY_NUM );
				SMS_PREFIX = (String)splitValue(prefixList, PARAM_DELIMITER).elementAt(COUNTRY_NUM);
				SMS_PHONE = (String)splitValue(numberList, PARAM_DELIMITER).elementAt(COUNTRY_NUM);
				SMS_COST = (String)splitValue(costList, PARAM_DELIMITER).elementAt(COUNTRY_NUM);
				saveParams();
				setState(GS_START, null, null);
				needRepaint = true;
			}
		}
	}

	void drawSelectCountry(Graphics g) {
		drawSubMenuScreen(g);
	}

    /**
     * LANGUAGE_NUM 0 to 4 loads "lng0" to "lng4"; anything else, including -1 and 100, loads
     * "lng".
     */
    void loadLanguagePack() {
        try {
            Lang.setContext( context );
            switch ( LANGUAGE_NUM ) {
                case 0 :
                case 1 :
                case 2 :
                case 3 :
                case 4 :
                    Lang.load("lng" + LANGUAGE_NUM);
                    break;
                default:
                    Lang.load("lng");
                    break;
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

	@Override
	public void surfaceChanged( SurfaceHolder holder, int format, int width, int height ) {
		// Stores the surface size; text wraps at PARSE_WIDTH, 20 pixels narrower than the screen.
		WIDTH = width;
		HALF_WIDTH = WIDTH/2;
		HEIGHT = height;
		HALF_HEIGHT = HEIGHT/2;
		PARSE_WIDTH = WIDTH - 16-4;
	}

	@Override
	public void surfaceCreated( SurfaceHolder holder ) {
		// The first creation starts the game loop; later ones resume the loop that
		// surfaceDestroyed paused.
		if ( thread == null ) {
			thread = new FishingThread();
			thread.start();
		} else
			thread.resumeThread();
	}

	@Override
	public void surfaceDestroyed( SurfaceHolder holder ) {
		// Pauses the loop until the surface comes back.
		thread.pauseThread();
	}

	public void killThread()
	{
		if ( thread != null )
			thread.stopThread();
	}

	@Override
	public boolean onTouchEvent( MotionEvent event ) {
		// Coordinates are truncated to whole pixels. A cancelled gesture keeps the last press
		// recorded.
		int pixelX = (int)event.getX(), pixelY = (int)event.getY();
		boolean handled = true;
		switch ( event.getAction() ) {
			case MotionEvent.ACTION_DOWN:
				pointerPressed( pixelX, pixelY );
				break;
			case MotionEvent.ACTION_MOVE:
				pointerDragged( pixelX, pixelY );
				break;
			case MotionEvent.ACTION_UP:
				pointerReleased( pixelX, pixelY );
				break;
			case MotionEvent.ACTION_CANCEL:
				break;
			default:
				handled = false;
		}
		return handled;
	}

	// maps Android key codes to J2ME-style key codes
	public int translateKeycode( int keycode ) {
		// Keys not listed give 0, which the key handlers pass on to the view. No soft key codes
		// are produced here.
		int translatedKeycode = 0;
		switch ( keycode ) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				translatedKeycode = -3;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				translatedKeycode = -4;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				translatedKeycode = -1;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				translatedKeycode = -2;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				translatedKeycode = -5;
				break;
			case KeyEvent.KEYCODE_0:
				translatedKeycode = 48;
				break;
			case KeyEvent.KEYCODE_1:
				translatedKeycode = 49;
				break;
			case KeyEvent.KEYCODE_2:
				translatedKeycode = 50;
				break;
			case KeyEvent.KEYCODE_3:
				translatedKeycode = 51;
				break;
			case KeyEvent.KEYCODE_4:
				translatedKeycode = 52;
				break;
			case KeyEvent.KEYCODE_5:
				translatedKeycode = 53;
				break;
			case KeyEvent.KEYCODE_6:
				translatedKeycode = 54;
				break;
			case KeyEvent.KEYCODE_7:
				translatedKeycode = 55;
				break;
			case KeyEvent.KEYCODE_8:
				translatedKeycode = 56;
				break;
			case KeyEvent.KEYCODE_9:
				translatedKeycode = 57;
		}
		return translatedKeycode;
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		boolean res;

		// The back key moves through the start-up screens (start, language, country); from the
		// main menu it asks to quit.
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
		    res = true;
		    switch (gameState)
			{
			case GS_START:
				if (countryJustSelected) setState(GS_SELECT_COUNTRY);
				else setState(GS_EXIT);
				break;

			case GS_MENU:
				setState(GS_EXIT_CONF);
				break;

			case GS_SELECT_LANGUAGE:
				setState(GS_EXIT);
				break;

			case GS_SELECT_COUNTRY:
				setState(GS_SELECT_LANGUAGE);
				break;

			default:
				// Other screens receive a simulated right soft key touch, which their own cancel
				// handling reads on the next update.
				pressTouchCANCEL();
			}
		} else {
			int keyCodeTranslated = translateKeycode( keyCode );
			if ( keyCodeTranslated != 0 ) {
				keyPressed( keyCodeTranslated );
				res = true;
			} else
				res = super.onKeyDown( keyCode, event );
		}
		return res;
	}

	@Override
	public boolean onKeyUp( int keyCode, KeyEvent event ) {
		boolean res;
		int keyCodeTranslated = translateKeycode( keyCode );
		if ( keyCodeTranslated != 0 ) {
			keyReleased( keyCodeTranslated );
			res = true;
		} else
			res = super.onKeyUp( keyCode, event );
		return res;
	}

	@Override
	public boolean onKeyLongPress( int keyCode, KeyEvent event ) {
		boolean res;
		int keyCodeTranslated = translateKeycode( keyCode );
		if ( keyCodeTranslated != 0 ) {
			keyRepeated( keyCodeTranslated );
			res = true;
		} else
			res = super.onKeyLongPress( keyCode, event );
		return res;
	}

	/**
	 * Returns an opaque red square value pixels wide and high.
	 */
	public static Bitmap getTestBitmap( int value ) {
		int w,h;
		w=h=value;
		int numPixels=w*h;
		int pixels[]=new int[numPixels];
		for ( int i = 0; i < pixels.length; i++ ) {
			pixels[i] = 0xffff0000;
		}
		return Bitmap.createBitmap( pixels, w, h, Bitmap.Config.ARGB_8888 );
	}


	/**
	 * Game loop thread: each pass updates the current screen with the elapsed time and paints when
	 * asked, until stopped or the screen state becomes GS_EXIT.
	 */
	private class FishingThread extends Thread {

		boolean mPaused;
		boolean mStopped;

		@Override
		public final void run() {
			// Starts the current screen from its setup sub-state.
			gameSubState = 0;

			long frameTime = System.currentTimeMillis();

				countryJustSelected = false;

				boolean prevPause = pause;
				mStopped = false;
				mPaused = pause;
				// waitForResume blocks while the surface is gone and returns false on every path,
				// so the loop ends only through stopThread or the GS_EXIT state.
				while ( !mStopped && gameState != GS_EXIT && !waitForResume() ) {

					if ( keyStop > 0 )
						keyStop--;
					if ( pause != prevPause ) {
						prevPause = pause;
					}
					long time = System.currentTimeMillis() - frameTime;
					frameTime = System.currentTimeMillis();

					if ( !pause ) {

						update( (int) time );
						if ( needRepaint ) {
							needRepaint = false;
							Canvas canvas = null;
							try {
								// Screens still at sub-state 0 are not painted, and on such a pass
								// the key edges are not advanced either.
								if ( gameSubState != 0 ) {
									canvas = mSurfaceHolder.lockCanvas( null );

									if ( graphics == null )
										graphics = new Graphics( canvas );
									else
										graphics.updateCanvas( canvas );

									synchronized ( mSurfaceHolder ) {
										paint( graphics );
									}
								}
							}
							finally {
								if ( canvas != null )
									mSurfaceHolder.unlockCanvasAndPost( canvas );
							}
						} else {
							// Without a repaint, the key edges are computed here the same way
							// paint does, so presses are not lost on frames that draw nothing.
							keyBitOn = keyBit & ~keyBitSaved;
							keyBitOff = keyBitSaved & ~keyBit;
							keyBitSaved = keyBit;
							if ( keyBitLost != 0 )
								keyBit = 0;
							keyBitLost = 0;
						}
						Thread.yield();
						// keep a frame period of at least 75 ms
						try {
							long tsleep = System.currentTimeMillis() - frameTime;
							if ( tsleep < TICK_PER_FRAME )
								Thread.sleep( TICK_PER_FRAME - tsleep );
						} catch ( Exception e ) {
						}
					} else
						Thread.yield();
				}
				// After the loop the settings are saved and an empty message goes to the exit
				// handler set by setExitHandler.
				saveParams();
				Thread.yield();
				m = Message.obtain( handler );
				m.sendToTarget();
		}

		/**
		 * Also clears mPaused and notifies, so a loop waiting in waitForResume wakes up and ends.
		 */
		public void stopThread() {
			synchronized ( this ) {
				mPaused = false;
				mStopped = true;
				notify();
			}
		}

		public void pauseThread() {
			synchronized ( this ) {
				mPaused = true;
				notify();
			}
		}

		public void resumeThread() {
			synchronized ( this ) {
				mPaused = false;
				notify();
			}
		}

		/**
		 * Waits on this thread's monitor while mPaused is set; pauseThread, resumeThread and
		 * stopThread change the flags and notify under the same lock.
		 */
		private boolean waitForResume() {
			synchronized ( this ) {
				if ( mStopped )
					return false;
				for ( ; mPaused; ) {
					try {
						wait();
					} catch ( InterruptedException e ) {
						e.printStackTrace();
					}
				}
				if ( mStopped )
					return false;
				return false;
			}
		}

	}
}
