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

public class GCanvas extends SurfaceView implements SurfaceHolder.Callback{
	public static final char PARAM_DELIMITER = '|';
	
	private static final String PARAMS_FILE_NAME = "settings";
	
	public static final int ST_LOCAL = 0;
	public static final int ST_ONLINE = 1;

	
	public static final String[] providerNames = {
			 "ifree"
			,"playFon"
			,"GartaVel"
			,"infon"
			,"zed"
	};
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
	
	public static int providerID = -1;	
	
	public static int WIDTH, HEIGHT, HALF_WIDTH, HALF_HEIGHT;
	
	public static final int SCREEN_TYPE_XLARGE = 4;
	public static final int SCREEN_TYPE_320X480_MDPI = 0;
	public static final int SCREEN_TYPE_480X800_HDPI = 1;
	public static final int SCREEN_TYPE_480X854_HDPI = 2;
	public static final int SCREEN_TYPE_240X320_LDPI = 3;
	public static final int SCREEN_TYPE_540x960 = 5;
	
	public static Bitmap imgTileMenu;
	public static Bitmap imgMenuTop;
	public static Bitmap imgMenuLine;
	public static Bitmap imgMenuSel;
	public static Bitmap imgSkeyBg;
	public static Bitmap imgUpDown;
	
	public static final int TIME_SPLASH = 1000;
	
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
	
	private static final byte GS_START        = 0,
							  GS_SPLASH       = 1;
	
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
	 * These octal values are 1, 2, 4 and 8: one bit per direction, separate from the key masks
	 * above.
	 */
	public static final int kUP_ONLY 		= 01,
							kDOWN_ONLY 		= 02,
							kLEFT_ONLY 		= 04,
							kRIGHT_ONLY 		= 010;
			   
	private static int keyBitOn = 0, keyBitOff = 0, keyBit = 0, keyBitSaved = 0, keyBitLost = 0, keyStop = 0;
	
	public static int gameState = GS_START;
	private static int gameSubState = 0;
	

	static GString gsKeyLeft, gsKeyRight;
	static int selItem;
	static Bitmap[] imgFish;
	
	static GString	strMoney,
				   strTmp,
				   strLock  ;
	
	static boolean needRepaint = false,
	               needSomeRepaint = false;
	
	static final int TEXT_SPACE_Y = 0;
	static int ROW_DY;
	static int PARSE_WIDTH;
	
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
				
	private static int minSKWidth;

	public static final int TICK_PER_FRAME 			= 75;	
	static final int DEF_TIMERESUMEMUSIC 	= 1000;
	static int timeResumeMusic 						= DEF_TIMERESUMEMUSIC;
	
	static boolean		isEnableSound      		= false,
						isEnableVibra	   		= false;


	static GCanvas canvas;
	private static Context context;


	static int scrollPos = 0, SCROLL_SIZE = 0;
	
	static String[] strOption = null;
	/**
	 * This is computed once when the class is loaded, before HEIGHT is assigned, so it is always
	 * 0.
	 */
	static final int PRESS_BUTTON_Y = HEIGHT/4;
	static String strCheat = "";
	static boolean cheatEnabled = false;
	/** -------------------registration-----------------------**/
    private static final String ITEM_REGISTER_ID = "com.gartavel.fishing.item_register";
    private static final String ITEM_MONEY_1_ID = "com.gartavel.fishing.item_money_1";
    private static final String ITEM_MONEY_2_ID = "com.gartavel.fishing.item_money_2a";
    private static final String ITEM_MONEY_3_ID = "com.gartavel.fishing.item_money_3";
    private static final String ITEM_MONEY_5_ID = "com.gartavel.fishing.item_money_5";
    public static String currentProductId;
    protected static final String[] SHOP_ITEMS = new String[] { ITEM_REGISTER_ID, ITEM_MONEY_1_ID, ITEM_MONEY_2_ID, ITEM_MONEY_5_ID };
    static int currentProductNumber = 0;
    static ArrayList<String> restoredItems = new ArrayList<String>();
    public static String costList;
    public static String mccList;
    public static String countryList;
    public static String numberList;
    public static String prefixList;
    public static Vector mccVector;
    Vector vCode;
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
    boolean send_sms = false;
    boolean connect_to_server = false;
    int saveState = -1;
    int saveSubState = -1;
    String saveSkeyL = null;
    String saveSkeyR = null;
    public static boolean needRestoreTransactions = true;
    static int playerLevel = 0;
    static int caughtOnLevel = 0;
	
	/** Online Menu **/
	public static final int ARROW_TYPE_UP 		= 0,
					 		ARROW_TYPE_DOWN		= 1,
					 		ARROW_TYPE_UP_DOWN 	= 2;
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
    static boolean nokiaResumeFixBug = false;
    private boolean inviteEnabled;
	
	private String networkCode = "";
	private String partnerID = "PARTNER_ID";
	private String wapSmsKeyProject1 = "WAP_SMS_KEY_1/";
	private String wapSmsKeyProject3 = "WAP_SMS_KEY_3/";
	public String country_code = "";
	public String sms_No_0 = "";
	public String smsTextFromParam = "";
	public String payment_text = "";
	public String sms_iu = "";
	private static Message m;
	private static String mcc = null;
	private static String sKeyLeft = null;
	private static String sKeyRight = null;
	public static boolean longPress = false;
	Paint mPaint;
	private boolean REGISTRATION;
	public static boolean russianVersion = false;
	private boolean MONETIZATION;
	private boolean PAYMENTS = true;
	
    public static int INTERNAL_ID = 0;
    public static int STATISTIC_ID = -1;
    
    public static int REGISTERED_CODE = 0;
    
	private boolean showInternalId;

	/** STATISTIC **/
    static final int SMS_COST_VAT 		= 5;
    
    public static int STATISTIC_RANGE = 9999999;
    public static String STATISTIC_NAME = "USER00";
    public static int STATISTIC_TOTAL_SCORE = 0;
	private static byte[] file_buf;
	private static int file_num = -1;
	
    //COIN FROM SMS
    public static int REGISTERED_MONEY1 = 0;
	
	public static int REGISTERED_MONEY3 = 0;
	public static int REGISTERED_MONEY_SMS_1 = 0;
	public static int REGISTERED_MONEY_SMS_3 = 0;
	public static int REGISTERED_MONEY_FRIEND = 0;
	static String SMS_PREFIX = "";
	static String SMS_PHONE = "";
	static String SMS_COST = "";
	private static int versionCode = 0;
    
	int TO_REGISTERED_MONEY_SMS = 0;

	static final int NAME 			= 1,
					 SHORT_NUMBER 	= 2,
					 PREFIX 		= 4,
					 TARIF_GROUP 	= 3,
					 COUNTRY 		= 0;
	
	
	static int[] stat_scores = new int[10];
	/**
	 * These three arrays are parallel and must keep the same length, one slot per score entry.
	 */
	static int[] stat_names = new int[stat_scores.length];
	static long[] stat_date = new long[stat_scores.length];
	
    static int COUNTRY_NUM = -1;
    static int LANGUAGE_NUM = -1;
	
    static GString[] strVeight;

	String smsParamText = "";
	
	int tPressed = 0;
	int TPRESSED = 300;
	
	private SurfaceHolder mSurfaceHolder;
	
	GMap map;
	
	Shop shop;
	
	int itemX0 = 0, itemY0 = 0, itemH = 0, itemDX = 0;
		
	/**
	 * MAX_ITEM_Y is taken from HEIGHT when the class is loaded, so it starts at 0 unless it is
	 * assigned again later.
	 */
	static int MIN_ITEM_Y = 0, FIRST_ITEM = 0, MAX_ITEM_Y = HEIGHT;
	
	static int PRESS_X = -1,
	           PRESS_Y = -1,
	           DRAGG_X = -1,
	           DRAGG_Y = -1;
	public static Bitmap tmpImg;
	public static int tmpTime;
	
	/**
	 * Like PRESS_BUTTON_Y, this uses HEIGHT at class-load time and so starts at 0.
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
	
	int celChar = 0;
	
	PNhttp moreGamesServer  = null;
	
	GString gsErrorCode;
	String strErrorCode = "";
	GString gStrConditions = null;
	
	int conditionsX;
	int conditionsY;
	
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

	public GCanvas(Context ctx) {
		super(ctx);
		
		this.mSurfaceHolder = getHolder();
       	mSurfaceHolder.addCallback(this);
		
		setFocusable(true);
		setFocusableInTouchMode(true);
	    context = ctx;
		RBase.prepareResources(FishingActivity.screenType);
		
		GString.init();
		
		// Row height is the height of font 0 plus the item spacing, so GString.init must run
		// first.
		ROW_DY = GString.getHeight(0) + RBase.ITEM_SPACE_Y;		
		
	    MOVE_ROD_RIGHT = false;
	    MOVE_ROD_LEFT = false;
	    SENSOR_HOOK = false;
	    SENSOR_CAST = false;  

	    // The width of six wide glyphs in font 1 sets the minimum soft-key width.
	    minSKWidth = new GString("WWWWWW", 1).getWidth();
	    
        constructor();
	}

	public void setExitHandler(FishingActivity.ExitHandler h) {
		handler = h;
	}

		/**
		 * Reads name:value settings from a raw resource into static and instance fields. Records
		 * that are not recognised are skipped, and any failure is logged and swallowed, so fields
		 * the file did not reach keep their defaults.
		 */
		public void loadParamUtf(String XMLFile) {
				try {
					DataInputStream istr;
					
					Resources res = context.getResources();
					StringBuffer strBuf = new StringBuffer();
					int delim_pos = 0;
					
					String name = "";
					String value = "";
					int delim_pos_prev;
	    
					// The raw resource is looked up by name at run time, so the file must exist
					// under res/raw with exactly the name passed in; getIdentifier returns 0 when
					// it is missing and openRawResource then throws, which the outer catch only
					// logs.
					int id = res.getIdentifier(context.getPackageName() + ":raw/" + XMLFile,null,null);
			    
					istr = new DataInputStream(res.openRawResource(id));						
						int line = 0;
						String utf8Str = "";
						int lineLen = 0;
						while (true) {
							try {
								// Each record is one modified-UTF-8 string written with writeUTF,
								// so the file is a sequence of length-prefixed strings, not text
								// lines. Reading past the end throws EOFException, and that
								// exception is the normal way this loop ends.
								utf8Str = istr.readUTF();
								strBuf.append(utf8Str);
							} catch (Exception e) {
								break;
							}
							// A zero-length record also stops the loop, so any records after an
							// empty one are never read.
							if (strBuf.length() <= 0) {
								break;
							}
							
							// each record is "name:value"
							delim_pos_prev = 0;
							delim_pos = strBuf.indexOf(":",delim_pos_prev);
							lineLen = strBuf.length();
		        
							// A record with no colon, or with the colon first (an empty name), is
							// skipped without error. Only the first colon splits the record, so
							// the value may itself contain colons.
							if  (delim_pos > 0 ) 
							{			        	
								name 				= strBuf.substring(delim_pos_prev, delim_pos).trim();
								value 				= strBuf.substring(delim_pos + 1, lineLen).trim();
							
								if (name.equals("provider")) {
						
									// The loop does not break, so if a name appears twice in
									// providerNames the last match wins. An unknown name leaves
									// providerID at its previous value, -1 on first load.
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
									// Only the exact values yes and no change the flag; any other
									// value leaves REGISTRATION as it was. REGISTERED_CODE is set
									// to 1 on yes but is not reset on no.
									if(value.equals("yes")){
										REGISTRATION = true;
										REGISTERED_CODE = 1;
										System.out.println("REGISTERED_CODE="+REGISTERED_CODE);
										System.out.println("INTERNAL_ID="+INTERNAL_ID);
									} else if(value.equals("no")){
										REGISTRATION = false;
									}
								} else if (name.equals("monetization")) {
									// As with registration, only the exact values yes and no take
									// effect.
									if(value.equals("yes")){
										MONETIZATION = true;
									} else if(value.equals("no")){
										MONETIZATION = false;
									}
								} else if(russianVersion) {
									if (name.equals("mccRu")) {
										mccList = value;
										// mccVector is rebuilt from the whole delimited list each
										// time an mcc key is read, so a later mcc record replaces
										// an earlier one rather than adding to it.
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
							// The buffer is emptied after every record so that the next readUTF
							// starts a fresh record.
							strBuf.delete(0, strBuf.length());
						}
					// A URL value is used directly for both the more-games link and the site link.
					// Any other value is treated as a key for getAppProperty, and in that case the
					// site link is cleared.
					if (more_gu.startsWith("http://") || more_gu.startsWith("market://")) {
							FishingActivity.MORE_GAMES_URL = more_gu;
							FishingActivity.siteURL 		= more_gu;
					} else {
							FishingActivity.MORE_GAMES_URL 	= FishingActivity.fishActiv.getAppProperty(more_gu);
							FishingActivity.siteURL = null;
					}
				
					// Invites are enabled only by an http URL. An empty or other value leaves
					// inviteEnabled false, and SMS_INVITE_URL keeps whatever value it had before.
					if(sms_iu.startsWith("http://")){
					  FishingActivity.SMS_INVITE_URL = sms_iu;
					  inviteEnabled = true;			
					}
					// The stream is closed only on the normal path; an exception thrown after it
					// was opened skips this close.
					istr.close();
				} catch (Exception e) {
					System.out.println("Exception in loadParam " + e);
				}

			}
	
}
