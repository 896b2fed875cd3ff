/*
 * Runs one fishing screen of the game as a per-frame state machine. The constructor loads and
 * scales the static bitmaps, builds Rod, Line and Roller, and leaves state at G_PREPARE. Each
 * frame, update() advances the roller, runs the handler for the current state and then the ambient
 * sky, wave and boat motion, and draw() paints the scene, the level bar and the text for that
 * state. The usual path is G_PREPARE (cast) to G_SHOOT (flight) to G_WAIT (bite countdown) to
 * G_PROCESS (tension fight). The fight ends in G_WIN, or back in G_WAIT when the fish escapes.
 * makeNewFish and updateArrow turn the static weight, price and availability tables into one
 * fish's weight, value, pull and bite time, and clear() drops the shared static images.
 */
package com.gartavel.fishing;

import android.graphics.Bitmap;
import android.util.Log;

/**
 * The static image fields, line and state are shared by every instance, and each constructor call
 * overwrites them.
 */
class Fishing {
	/**
	 * This is the highest player level. LEVEL_QOUTA and FISH_WEIGHT_MAX both have 30 rows, for
	 * levels 0 to 29, and both are indexed by GCanvas.playerLevel.
	 */
	public static final int PLAYER_LEVEL_MAX = 29; 
	/**
	 * The G_ constants are the values of the static state field. update() and draw() each switch
	 * on that field.
	 */
	public static final int G_LOADING = 0;
	public static final int G_PREPARE = 1;
	public static final int G_SHOOT = 2;
	public static final int G_WAIT = 3;
	public static final int G_PROCESS = 5;
	public static final int G_WIN = 6;
	public static final int G_LOS = 7;
	
	/**
	 * These are the bounds for TIME_FRAME, the period between the reel checks in updateProcess.
	 */
	public static final int TIME_FRAME_MIN = 60;
	public static final int TIME_FRAME_MAX = 120;
	
	static final int ARROW_SPEED = 8;	
	/**
	 * draw() adds the bob offset to mYBoat. That offset comes from BOAT_AMPLITUDE times
	 * PNFixed.Sin(alpha).
	 */
	public static final int BOAT_AMPLITUDE = 5;

	/**
	 * These are countdown values in timeFrame units. The products evaluate to 1000, 15000 and
	 * 900000. updateBiteTime uses ULTRA whenever the line is shorter than 1800.
	 */
	private static final int BITE_TIME_MIN = 1 * 500 * 2;
	private static final int BITE_TIME_MAX = 30 * 500 * 2;
	private static final int BITE_TIME_ULTRA = 15 * 60 * 1000;
	
	/**
	 * These are the fish's preferred pull direction in updateArrow. D_UP biases random pulls
	 * toward a positive powerDeltaCoeff, and D_DOWN biases them toward a negative one.
	 */
	private static final int D_DOWN = 0;
	private static final int D_UP = 1;
	
	/**
	 * This is the starting interval between changes of fish pull. Each change grows it by one, up
	 * to 15000, so the fish changes its pull less and less often.
	 */
	private static final int FISH_ACTIVITY_DEFAULT_PERIOD = 3 * 500;
	/**
	 * After a loss, the escape message is shown for this long. updateWait counts lost_time down,
	 * and draw checks that it is above zero.
	 */
	static final int LOST_TIME = 3000;
	
	// 0 okun
	// 1 lesh
	// 2 schuka
	// 3 som
	// 4 karas
	// 5 karp
	// 6 sudak
	// 7 forel
	// 8 plotva
	// 9 kharius
	// 10 elets
	// 11 lin
	// 12 golavl
	// 13 radugny forel
	// 14 ugor
	// 15 ryapushka
	// 16 yaz
	// 17 sazan
	// 18 boot
	// 19 gerekh
	// 20 sterlyad
	// 21 chakhon
	// 22 peskar
	private static final int FISH_NAME_OKUN = 0;
	/**
	 * Each FISH_NAME value is a column index into FISH_PRICE, FISH_WEIGHT_MIN, FISH_WEIGHT_MAX,
	 * FISH_AVAILABLE, offFish and szFish. It is also an offset added to Lang.STR_FISH_0, so the
	 * order of every table must match.
	 */
	private static final int FISH_NAME_LESH = 1;
	private static final int FISH_NAME_SCHUKA = 2;
	private static final  int FISH_NAME_SOM = 3;
	private static final  int FISH_NAME_KARAS = 4;
	private static final  int FISH_NAME_KARP = 5;
	private static final  int FISH_NAME_SUDAK = 6;
	private static final  int FISH_NAME_FOREL = 7;
	private static final  int FISH_NAME_PLOTVA = 8;
	private static final  int FISH_NAME_KHARIUS = 9;
	private static final  int FISH_NAME_ELETS = 10;
	private static final  int FISH_NAME_LIN = 11;
	private static final  int FISH_NAME_GOLAVL = 12;
	private static final  int FISH_NAME_RAD_FOREL = 13;
	private static final  int FISH_NAME_UGOR = 14;
	private static final  int FISH_NAME_RYAPUSHKA = 15;
	private static final  int FISH_NAME_YAZ = 16;
	private static final  int FISH_NAME_SAZAN = 17;
	private static final  int FISH_NAME_BOOT = 18;
	private static final  int FISH_NAME_GHEREKH = 19;
	private static final  int FISH_NAME_STERLYAD = 20;
	private static final  int FISH_NAME_CHAKHON = 21;
	private static final  int FISH_NAME_PESKAR = 22;
	
	/**
	 * fishPower is mapped linearly from the fish weight onto this range. The lightest weight in
	 * any table maps to 700, and the heaviest maps to 1850.
	 */
	private static final  int FISH_POWER_MIN = 700;
	private static final  int FISH_POWER_MAX = 1850;
	
	/**
	 * This is the number of fish types, and so the row length of every per-type table.
	 */
	static final int FISH_TYPE_MAX = 23;
	
	/**
	 * These index imgUiFish. The fourth, heaviest size band in makeNewFish also maps to
	 * FISH_SIZE_BIG.
	 */
	static final int FISH_SIZE_SMALL = 0;
	static final int FISH_SIZE_MED = 1;
	static final int FISH_SIZE_BIG = 2;
	
	static Bitmap imgSky, imgBank, imgLake, imgBoat;
	static int dragg_x = -1, dragg_y = -1;
	
	/**
	 * This is the mutable tick length for the reel check in updateProcess. It is restored to
	 * TIME_FRAME_MAX there.
	 */
	public static int TIME_FRAME = 120;
	
	/**
	 * The constructor assigns line and rod. Other code reads them statically through these
	 * references.
	 */
	public static Line line = null;
	public static int state = G_LOADING;
	
	// 1 - line icon
	static Bitmap[] imgIcon = new Bitmap[2];
	
	/**
	 * The order is left, right, up, down, matching the move_direct values 0 to 3 in drawArrow.
	 * Each bitmap holds two frames, and drawArrow clips half of the bitmap to show one.
	 */
	static Bitmap[] imgArrow = new Bitmap[4];
	
	// 0 - scrollbar hor
	// 1 - ver
	static Bitmap[] imgInd = new Bitmap[2];
	
	// 0 - hor_place
	static Bitmap[] imgIndPlace = new Bitmap[2];
	
	// 0 - hor_ptr
	// 1 - ver_ptr
	static Bitmap[] imgIndPtr = new Bitmap[2];
	static Bitmap imgLineInd = null;
	static Bitmap imgLinePoint = null;
	/**
	 * The constructor scales these three so that their height follows the text font, and draw()
	 * stacks them at the top left.
	 */
	static Bitmap imgLevelIndicator = null;
	static Bitmap imgLevelIndicatorPlace = null;
	static Bitmap imgLevelBackground = null;
	
	static int[] dyKatushka = {0, 72, 138, 193, 248, 303, 359};
	
	/**
	 * There are three six-frame splash sets for near, middle and far line ends. There are also
	 * three fish-jump frames, which framePleskFish cycles through.
	 */
	static Bitmap[] imgPleskBig = new Bitmap[6];
	static Bitmap[] imgPleskMed = new Bitmap[6];
	static Bitmap[] imgPleskSmall = new Bitmap[6];
	static Bitmap[] imgPleskFish = new Bitmap[3];
	static Bitmap[] imgUiFish = new Bitmap[3];
	static private boolean justReeled = false;
	
	/**
	 * plesk() repoints this at one of the three splash sets each time a splash starts.
	 */
	static Bitmap[] imgPlesk = imgPleskBig;
	static int framePleskFish = 0;
	
	/**
	 * This is the price per 100 g of each fish. fish_money = max(10, weight * price / 100). For
	 * example, 500 g of the first fish at 34 gives 170.
	 */
	static final int FISH_PRICE[] = 
	{34,				// okun
	38,				// lesh 
	55,				// schuka
	60,				// som
	22,				// karas			
	51,				// karp
	43,				// sudak
	41,				// forel
	25,				// plotva			 
	29,				// kharius
	15,				// elets
	47,				// lin
	37,				// golavl
	45,				// radugny forel
	39,				// ugor
	20,				// ryapushka
	49,				// yaz
	59,				// sazan
	5,				// boot
	52,				// gerekh
	57,				// sterlyad
	32,				// chakhon
	10				// peskar			
	};
	
	// 0 - 280
	// 1 - 600
	// 2 - 800
	// 3 - 1200
	public static final int LEVEL_QOUTA[] = {
		280, 600, 800, 1200, 1200, 2000, 3000, 4000, 
		4500, 4500, 5000, 6500, 10000, 12500, 15000, 
		21000, 24000, 25800, 28200, 30600, 36000, 42000, 48000,
		63000, 70000, 84000, 91000, 112000, 140000, 210000};

	/**
	 * This is the weight floor in grams for each type. getMinFishWeight falls back to it when no
	 * earlier level has a lower cap, and the size bands in makeNewFish start from it.
	 */
	private static final int[] FISH_WEIGHT_MIN = 
	{400,		// okun
		500, 	// lesh
		1500, 	// schuka
		4000, 	// som
		80, 	// karas
		1000, 	// karp
		1000, 	// sudak
		800, 	// forel
		200, 	// plotva
		200, 	// kharius
		30, 	// elets
		1500, 	// lin
		500,	// golavl
		1500,	// radugny forel
		900,	// ugor
		50,		// ryapushka
		1000,	// yaz
		3000,	// sazan
		10,		// boot
		2000,	// gerekh
		4000,	// sterlyad
		250,	// chakhon
		10		// peskar						
	};
	
	// one row per player level, fish in the same order as FISH_PRICE; 0 - not caught on this level
	private static final int[][] FISH_WEIGHT_MAX = 
	{
		{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 50, 0, 0, 0, 0, 70, 0, 0, 30, 0, 0, 0, 30},				// level 0
		{0, 0, 0, 0, 100, 0, 0, 0, 0, 0, 100, 0, 0, 0, 0, 90, 0, 0, 50, 0, 0, 0, 150},			// level 1
		{0, 0, 0, 0, 120, 0, 0, 0, 0, 0, 150, 0, 0, 0, 0, 190, 0, 0, 50, 0, 0, 0, 200},			// level 2
		{0, 0, 0, 0, 200, 0, 0, 0, 300, 0, 200, 0, 0, 0, 0, 250, 0, 0, 100, 0, 0, 0, 200},		// level 3
		{0, 0, 0, 0, 300, 0, 0, 0, 250, 300, 300, 0, 0, 0, 0, 300, 0, 0, 100, 0, 0, 0, 200},		// level 4
		{0, 0, 0, 0, 500, 0, 0, 0, 250, 300, 300, 0, 0, 0, 0, 400, 0, 0, 200, 0, 0, 0, 200},		// level 5
		{0, 0, 0, 0, 600, 0, 0, 0, 300, 400, 300, 0, 0, 0, 0, 500, 0, 0, 300, 0, 0, 400, 200},	// level 6
		{600, 0, 0, 0, 600, 0, 0, 0, 700, 500, 300, 0, 0, 0, 0, 800, 0, 0, 300, 0, 0, 400, 200},	// level 7
		{700, 0, 0, 0, 600, 0, 0, 0, 800, 600, 300, 0, 0, 0, 0, 900, 0, 0, 300, 0, 0, 500, 200},	// level 8
		{700, 0, 0, 0, 600, 0, 0, 0, 900, 800, 300, 0, 800, 0, 0, 900, 0, 0, 300, 0, 0, 600, 200},	// level 9
		{800, 900, 0, 0, 600, 0, 0, 0, 1000, 900, 300, 0, 900, 0, 0, 900, 0, 0, 300, 0, 0, 700, 200},	// level 10
		{1200, 1000, 0, 0, 600, 0, 0, 0, 1000, 1000, 300, 0, 1300, 0, 1200, 900, 0, 0, 300, 0, 0, 800, 200},	// level 11
		{1500, 1300, 0, 0, 600, 0, 0, 1500, 1000, 1000, 300, 0, 2000, 0, 1400, 900, 0, 0, 300, 0, 0, 1000, 200},	// level 12
		{2000, 2000, 0, 0, 600, 0, 2000, 2000, 1000, 1000, 300, 0, 2500, 0, 1800, 900, 0, 0, 300, 0, 0, 1000, 200},	// level 13
		{2000, 2500, 0, 0, 600, 0, 2800, 2500, 1000, 1000, 300, 0, 3000, 2000, 2000, 900, 0, 0, 300, 0, 0, 1000, 200},	// level 14
		{2000, 3000, 0, 0, 600, 0, 3100, 3000, 1000, 1000, 300, 2500, 3500, 2700, 2500, 900, 0, 0, 300, 0, 0, 1000, 200},	// level 15
		{2000, 4000, 0, 0, 600, 0, 3500, 3500, 1000, 1000, 300, 3800, 3500, 3700, 3000, 900, 0, 0, 300, 0, 0, 1000, 200},	// level 16
		{2000, 4000, 0, 0, 600, 0, 4000, 3500, 1000, 1000, 300, 4100, 3500, 4300, 4000, 900, 3000, 0, 300, 0, 0, 1000, 200},	// level 17
		{2000, 4000, 0, 0, 600, 3000, 4500, 4100, 1000, 1000, 300, 4700, 3500, 4500, 4000, 900, 4000, 0, 300, 0, 0, 1000, 200},	// level 18
		{2000, 4000, 0, 0, 600, 4600, 4500, 5100, 1000, 1000, 300, 5000, 3500, 5000, 4000, 900, 5000, 0, 300, 3000, 0, 1000, 200},	// level 19
		{2000, 4000, 0, 0, 600, 5700, 4500, 5600, 1000, 1000, 300, 6000, 3500, 5000, 4000, 900, 5800, 0, 300, 4500, 0, 1000, 200},	// level 20
		{2000, 4000, 4000, 0, 600, 6800, 4500, 7000, 1000, 1000, 300, 6000, 3500, 5000, 4000, 900, 6500, 0, 300, 6300, 0, 1000, 200},	// level 21
		{2000, 4000, 5800, 0, 600, 8000, 4500, 7000, 1000, 1000, 300, 6000, 3500, 5000, 4000, 900, 7000, 0, 300, 7500, 0, 1000, 200},	// level 22
		{2000, 4000, 7000, 0, 600, 9000, 4500, 7000, 1000, 1000, 300, 6000, 3500, 5000, 4000, 900, 7000, 0, 300, 8900, 6000, 1000, 200},	// level 23
		{2000, 4000, 9200, 0, 600, 9000, 4500, 7000, 1000, 1000, 300, 6000, 3500, 5000, 4000, 900, 7000, 0, 300, 10000, 9000, 1000, 200},	// level 24
		{2000, 4000, 10500, 0, 600, 9000, 4500, 7000, 1000, 1000, 300, 6000, 3500, 5000, 4000, 900, 7000, 7000, 300, 12000, 11000, 1000, 200},	// level 25
		{2000, 4000, 13000, 0, 600, 9000, 4500, 7000, 1000, 1000, 300, 6000, 3500, 5000, 4000, 900, 7000, 9000, 300, 12000, 12500, 1000, 200},	// level 26
		{2000, 4000, 13000, 9000, 600, 9000, 4500, 7000, 1000, 1000, 300, 6000, 3500, 5000, 4000, 900, 7000, 11000, 300, 12000, 16000, 1000, 200},	// level 27
		{2000, 4000, 13000, 15000, 600, 9000, 4500, 7000, 1000, 1000, 300, 6000, 3500, 5000, 4000, 900, 7000, 20000, 300, 12000, 16000, 1000, 200},	// level 28
		{2000, 4000, 13000, 30000, 600, 9000, 4500, 7000, 1000, 1000, 300, 6000, 3500, 5000, 4000, 900, 7000, 20000, 300, 12000, 16000, 1000, 200}	// level 29
	};
	
	// okun lesh schuka som karas karp sudak forel plotva kharius elets lin golavl radugny-forel ugor ryapushka yaz sazan boot gherekh sterlyad chakhon peskar
	// one row per map, 1 - fish lives there
	private static final int[][] FISH_AVAILABLE =
	{
		{0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 
		1, 0, 0, 0, 0, 1, 0, 0, 1, 0, 
		0, 0, 1},
		
		{1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 
		1, 0, 0, 0, 0, 1, 0, 0, 1, 0, 
		0, 0, 1},
		
		{0, 0, 0, 0, 1, 0, 0, 0, 1, 1, 
		1, 0, 0, 0, 0, 1, 0, 0, 1, 0, 
		0, 0, 1},
		
		{0, 1, 1, 0, 1, 0, 0, 0, 0, 1, 
		0, 0, 1, 1, 0, 0, 0, 0, 1, 0, 
		0, 1, 0},

		{1, 1, 0, 0, 0, 0, 0, 0, 1, 1, 
		0, 0, 1, 0, 1, 0, 0, 0, 1, 0, 
		0, 1, 0},
		
		{1, 1, 0, 0, 0, 0, 0, 1, 0, 0, 
		0, 0, 1, 0, 0, 0, 1, 0, 1, 1, 
		0, 1, 0},
		
		{1, 0, 1, 0, 0, 1, 1, 1, 0, 1, 
		0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 
		1, 0, 0},
		
		{0, 0, 0, 0, 0, 1, 1, 1, 1, 0, 
		0, 0, 1, 0, 1, 0, 0, 1, 1, 1, 
		0, 0, 0},
		
		{0, 0, 1, 1, 0, 1, 1, 0, 0, 0, 
		0, 1, 0, 1, 0, 0, 1, 1, 1, 1, 
		1, 0, 0}
	};
	
	/**
	 * These are the resource offsets passed to GCanvas.loadBitmap for each fish picture, indexed
	 * by fish type.
	 */
	public static int offFish[] = {
		RBase.OFF_FISH_0,
		RBase.OFF_FISH_1,
		RBase.OFF_FISH_2,
		RBase.OFF_FISH_3,
		RBase.OFF_FISH_KARAS,
		RBase.OFF_FISH_KARP,
		RBase.OFF_FISH_SUDAK,
		RBase.OFF_FISH_FOREL,
		RBase.OFF_FISH_PLOTVA,
		RBase.OFF_FISH_KHARIUS,
		RBase.OFF_FISH_ELETS,
		RBase.OFF_FISH_LIN,
		RBase.OFF_FISH_GOLAVL,
		RBase.OFF_FISH_RAD_FOREL,
		RBase.OFF_FISH_UGOR,
		RBase.OFF_FISH_RYAPUSHKA,
		RBase.OFF_FISH_YAZ,
		RBase.OFF_FISH_SAZAN,
		RBase.OFF_FISH_BOOT,
		RBase.OFF_FISH_GHEREKH,
		RBase.OFF_FISH_STERLYAD,
		RBase.OFF_FISH_CHAKHON,
		RBase.OFF_FISH_PESKAR
	};
	/**
	 * These are the resource sizes paired with offFish for the same fish type.
	 */
	public static int szFish[] = {
		RBase.SZ_FISH_0,
		RBase.SZ_FISH_1,
		RBase.SZ_FISH_2,
		RBase.SZ_FISH_3,
		RBase.SZ_FISH_KARAS,
		RBase.SZ_FISH_KARP,
		RBase.SZ_FISH_SUDAK,
		RBase.SZ_FISH_FOREL,
		RBase.SZ_FISH_PLOTVA,
		RBase.SZ_FISH_KHARIUS,
		RBase.SZ_FISH_ELETS,
		RBase.SZ_FISH_LIN,
		RBase.SZ_FISH_GOLAVL,
		RBase.SZ_FISH_RAD_FOREL,
		RBase.SZ_FISH_UGOR,
		RBase.SZ_FISH_RYAPUSHKA,
		RBase.SZ_FISH_YAZ,
		RBase.SZ_FISH_SAZAN,
		RBase.SZ_FISH_BOOT,
		RBase.SZ_FISH_GHEREKH,
		RBase.SZ_FISH_STERLYAD,
		RBase.SZ_FISH_CHAKHON,
		RBase.SZ_FISH_PESKAR
	};
	
	/**
	 * Each splash frame lasts 120 timeFrame units, so a six-frame splash runs for about 720.
	 */
	static final int TIMEFRAMEPLESK = 2 * 60;
	
	/**
	 * This is one fifth of the screen width with 16 fractional bits. drawArrow switches to its
	 * second arrow frame while move_dist is below a quarter of it.
	 */
	static final int MOVE_DIST_MAX = (GCanvas.WIDTH / 5) << 16;
	
	/**
	 * bite_time counts down in updateWait, and a bite starts when it drops below zero. processTime
	 * accumulates until it passes processPeriod in updateArrow.
	 */
	int bite_time;
	int lost_time;
	int processTime;
	
	/**
	 * percentLine is the line tension on a 0 to 10000 scale. Hooking sets it to 5000, and leaving
	 * the range 400 to 9600 loses the fish. draw() shows hints at 8000 and at 2000, and drawUI
	 * clamps it to 10000.
	 */
	int percentLine = 0;
	int timePercent = 0;
	float processTimeCoeff;
	int timeProcess = 0;
	/**
	 * timeWin counts up after a catch. updateWin ignores input until it reaches 2000.
	 */
	int timeWin = 0;
	/**
	 * timeKatushka accumulates time while the roller turns. Each time it passes TIME_FRAME, the
	 * line length is checked for a catch.
	 */
	int timeKatushka = 0;
	
	public Game game = null;
	public Rod rod = null;
	Roller roller;
	/**
	 * This is set by makeNewFish and cleared by lostFish. The win panel in draw() leaves room for
	 * it only when it is non-null.
	 */
	private Bitmap imgCaughtFish = null;
	
	/**
	 * windX is added each frame to xSky, scaled by a quarter of timeFrame, with 16 fractional
	 * bits. The constructor assigns it its final value.
	 */
	int windX = 4096;
	/**
	 * alpha is the shared phase for the lake waves and the boat bob, kept modulo 411774 in
	 * update(). xSky and dyBoat carry 16 fractional bits, as the >> 16 shifts in draw() show.
	 */
	int alpha = 0, xSky = 0, ySky = 0, xBank = 0, yBank = 0, xLake = 0, yLake = 0, xBoat = 0, yBoat = 0, dyBoat = 0;

	/**
	 * The constructor builds scaledImageBoat and mYBoat once. draw() always uses them, not imgBoat
	 * or yBoat.
	 */
	Bitmap scaledImageBoat;
	int mYBoat;
	Bitmap scaledImageLake;

	boolean welcome_hidden = false;
	GString gsWelcome;
	/**
	 * xWelcome is measured in sixteenths of a pixel, so draw() shifts it right by 4.
	 */
	int xWelcome;
	
	/**
	 * welcomeY is recomputed on every draw call as the y just below the level bar. A framePlesk of
	 * -1 means no splash is running.
	 */
	int	welcomeY, framePlesk = -1, timeFramePlesk = 0;
	
	/**
	 * move_direct selects the arrow in drawArrow, and any value outside 0 to 3 draws nothing.
	 * move_dist carries 16 fractional bits.
	 */
	int move_direct = 0, move_dist = 0;
	
	/**
	 * These describe the current fish. makeNewFish fills them, and the fight, win and loss code
	 * reads them.
	 */
	int fish_size = 0, fish_name = 0, fish_weight = FISH_WEIGHT_MIN[fish_name], fish_money = 0;
	GString gsBite, gsLost, gsLost2, gsProcess_START, gsProcess_UP;
	
	/**
	 * The steps depend on their order. Images must be loaded before the boat and lake scaling and
	 * before yLake, Rod must exist before Line and Roller, and GCanvas.playerLevel must already be
	 * a valid level index for the quota lookup.
	 */
	Fishing(Game _game) 
	{
		game = _game;
		
		welcome_hidden = false;
		
		imgSky = GCanvas.loadBitmap(RBase.OFF_SKY, RBase.SZ_SKY, 2);
		Log.v("new Fishing", "img sky = " + (imgSky == null ? "null" : "not null"));
		imgLake = GCanvas.loadBitmap(RBase.OFF_LAKE, RBase.SZ_LAKE, 2);
		
		// The bank image follows the map's background. Any value other than 1 or 2 falls back to
		// the first bank.
		switch(GMap.getSelectedBackground())
		{
		case 1:
			imgBank = GCanvas.loadBitmap(RBase.OFF_BANK1, RBase.SZ_BANK1, 2);
			break;
		case 2:
			imgBank = GCanvas.loadBitmap(RBase.OFF_BANK2, RBase.SZ_BANK2, 2);
			break;
		case 0:
		default:
			imgBank = GCanvas.loadBitmap(RBase.OFF_BANK0, RBase.SZ_BANK0, 2);			
			break;
		}
		
		// The boat image follows the type bought in the shop. Unknown types fall back to the first
		// boat.
		switch(Shop.getTypeBoat())
		{
		case 1:
			imgBoat = GCanvas.loadBitmap(RBase.OFF_BOAT1, RBase.SZ_BOAT1, 2);
			break;
		case 2:
			imgBoat = GCanvas.loadBitmap(RBase.OFF_BOAT2, RBase.SZ_BOAT2, 2);
			break;
		case 0:
		default:
			imgBoat = GCanvas.loadBitmap(RBase.OFF_BOAT0, RBase.SZ_BOAT0, 2);			
			break;
		}

		imgArrow[0] = GCanvas.loadBitmap(RBase.OFF_ARROW_LEFT, RBase.SZ_ARROW_LEFT, 2);
		imgArrow[1] = GCanvas.loadBitmap(RBase.OFF_ARROW_RIGHT, RBase.SZ_ARROW_RIGHT, 2);
		imgArrow[2] = GCanvas.loadBitmap(RBase.OFF_ARROW_UP, RBase.SZ_ARROW_UP, 2);
		imgArrow[3] = GCanvas.loadBitmap(RBase.OFF_ARROW_DOWN, RBase.SZ_ARROW_DOWN, 2);
////////////////////////////////////////
// Initialization of fishing indicators
////////////////////////////////////////
		Bitmap tmpBitmap = GCanvas.loadBitmap(RBase.OFF_IND_HOR_PLACE, RBase.SZ_IND_HOR_PLACE, 2);
		// With a scale of 1, the six indicator copies below keep their source size. Changing this
		// one value rescales all of them together.
		float fishIndicatorScale = 1f;
		imgIndPlace[0] = Bitmap.createScaledBitmap(tmpBitmap, 
				Math.round(tmpBitmap.getWidth() * fishIndicatorScale), 
				Math.round(tmpBitmap.getHeight() * fishIndicatorScale), false);
		
		tmpBitmap = GCanvas.loadBitmap(RBase.OFF_IND_HOR, RBase.SZ_IND_HOR, 2);
		imgInd[0] = Bitmap.createScaledBitmap(tmpBitmap, 
				Math.round(tmpBitmap.getWidth() * fishIndicatorScale), 
				Math.round(tmpBitmap.getHeight() * fishIndicatorScale), false);
		
		tmpBitmap = GCanvas.loadBitmap(RBase.OFF_IND_HOR_POINTER, RBase.SZ_IND_HOR_POINTER, 2);
		imgIndPtr[0] = Bitmap.createScaledBitmap(tmpBitmap, 
				Math.round(tmpBitmap.getWidth() * fishIndicatorScale), 
				Math.round(tmpBitmap.getHeight() * fishIndicatorScale), false);
		
		tmpBitmap = GCanvas.loadBitmap(RBase.OFF_ICONLINE, RBase.SZ_ICONLINE, 2);
		imgIcon[1] = Bitmap.createScaledBitmap(tmpBitmap, 
				Math.round(tmpBitmap.getWidth() * fishIndicatorScale), 
				Math.round(tmpBitmap.getHeight() * fishIndicatorScale), false);
		
		tmpBitmap = GCanvas.loadBitmap(RBase.OFF_IND_VER, RBase.SZ_IND_VER, 2);
		imgInd[1] = Bitmap.createScaledBitmap(tmpBitmap, 
				Math.round(tmpBitmap.getWidth() * fishIndicatorScale), 
				Math.round(tmpBitmap.getHeight() * fishIndicatorScale), false);
		
		tmpBitmap = GCanvas.loadBitmap(RBase.OFF_IND_VER_POINTER, RBase.SZ_IND_VER_POINTER, 2);
		imgIndPtr[1] = Bitmap.createScaledBitmap(tmpBitmap, 
				Math.round(tmpBitmap.getWidth() * fishIndicatorScale), 
				Math.round(tmpBitmap.getHeight() * fishIndicatorScale), false);
		
//////////////////////////
// Initialization of level indicator
//////////////////////////		
		tmpBitmap = GCanvas.loadBitmap(RBase.OFF_IND_LEVEL, RBase.SZ_IND_LEVEL, 2);
		// This scale makes the level bar 1.25 times the height of font 1. For example, a font
		// height of 20 and a bitmap height of 50 give 0.5. All three level bitmaps share it so
		// that they line up.
		float levelIndicatorScale = 1.25f * GString.getHeight(1) / tmpBitmap.getHeight();
		imgLevelIndicator = Bitmap.createScaledBitmap(tmpBitmap, 
				Math.round(tmpBitmap.getWidth() * levelIndicatorScale), 
				Math.round(tmpBitmap.getHeight() * levelIndicatorScale), false);
		
		tmpBitmap = GCanvas.loadBitmap(RBase.OFF_IND_LEVEL_BACK, RBase.SZ_IND_LEVEL_BACK, 2);
		imgLevelBackground = Bitmap.createScaledBitmap(tmpBitmap, 
				Math.round(tmpBitmap.getWidth() * levelIndicatorScale), 
				Math.round(tmpBitmap.getHeight() * levelIndicatorScale), false);
		
		tmpBitmap = GCanvas.loadBitmap(RBase.OFF_IND_LEVEL_PLACE, RBase.SZ_IND_LEVEL_PLACE, 2);
		imgLevelIndicatorPlace = Bitmap.createScaledBitmap(tmpBitmap, 
				Math.round(tmpBitmap.getWidth() * levelIndicatorScale), 
				Math.round(tmpBitmap.getHeight() * levelIndicatorScale), false);
////////////////////////////////////////
// Initialization of all splash screens 
////////////////////////////////////////
		imgPleskBig[0] = GCanvas.loadBitmap(RBase.OFF_PLESK_BIG_0, RBase.SZ_PLESK_BIG_0, 2);
		imgPleskBig[1] = GCanvas.loadBitmap(RBase.OFF_PLESK_BIG_1, RBase.SZ_PLESK_BIG_1, 2);		
		imgPleskBig[2] = GCanvas.loadBitmap(RBase.OFF_PLESK_BIG_2, RBase.SZ_PLESK_BIG_2, 2);
		imgPleskBig[3] = GCanvas.loadBitmap(RBase.OFF_PLESK_BIG_3, RBase.SZ_PLESK_BIG_3, 2);
		imgPleskBig[4] = GCanvas.loadBitmap(RBase.OFF_PLESK_BIG_4, RBase.SZ_PLESK_BIG_4, 2);
		imgPleskBig[5] = GCanvas.loadBitmap(RBase.OFF_PLESK_BIG_5, RBase.SZ_PLESK_BIG_5, 2);
		
		imgPleskMed[0] = GCanvas.loadBitmap(RBase.OFF_PLESK_MED_0, RBase.SZ_PLESK_MED_0, 2);
		imgPleskMed[1] = GCanvas.loadBitmap(RBase.OFF_PLESK_MED_1, RBase.SZ_PLESK_MED_1, 2);
		imgPleskMed[2] = GCanvas.loadBitmap(RBase.OFF_PLESK_MED_2, RBase.SZ_PLESK_MED_2, 2);
		imgPleskMed[3] = GCanvas.loadBitmap(RBase.OFF_PLESK_MED_3, RBase.SZ_PLESK_MED_3, 2);
		imgPleskMed[4] = GCanvas.loadBitmap(RBase.OFF_PLESK_MED_4, RBase.SZ_PLESK_MED_4, 2);
		imgPleskMed[5] = GCanvas.loadBitmap(RBase.OFF_PLESK_MED_5, RBase.SZ_PLESK_MED_5, 2);

		imgPleskSmall[0] = GCanvas.loadBitmap(RBase.OFF_PLESK_SMALL_0, RBase.SZ_PLESK_SMALL_0, 2);
		imgPleskSmall[1] = GCanvas.loadBitmap(RBase.OFF_PLESK_SMALL_1, RBase.SZ_PLESK_SMALL_1, 2);
		imgPleskSmall[2] = GCanvas.loadBitmap(RBase.OFF_PLESK_SMALL_2, RBase.SZ_PLESK_SMALL_2, 2);
		imgPleskSmall[3] = GCanvas.loadBitmap(RBase.OFF_PLESK_SMALL_3, RBase.SZ_PLESK_SMALL_3, 2);
		imgPleskSmall[4] = GCanvas.loadBitmap(RBase.OFF_PLESK_SMALL_4, RBase.SZ_PLESK_SMALL_4, 2);
		imgPleskSmall[5] = GCanvas.loadBitmap(RBase.OFF_PLESK_SMALL_5, RBase.SZ_PLESK_SMALL_5, 2);
		
		imgPleskFish[0] = GCanvas.loadBitmap(RBase.OFF_PLESK_FISH_0, RBase.SZ_PLESK_FISH_0, 2);
		imgPleskFish[1] = GCanvas.loadBitmap(RBase.OFF_PLESK_FISH_1, RBase.SZ_PLESK_FISH_1, 2);
		imgPleskFish[2] = GCanvas.loadBitmap(RBase.OFF_PLESK_FISH_2, RBase.SZ_PLESK_FISH_2, 2);
		
		imgUiFish[0] = GCanvas.loadBitmap(RBase.OFF_UI_FISH_0, RBase.SZ_UI_FISH_0, 2);
		imgUiFish[1] = GCanvas.loadBitmap(RBase.OFF_UI_FISH_1, RBase.SZ_UI_FISH_1, 2);
		imgUiFish[2] = GCanvas.loadBitmap(RBase.OFF_UI_FISH_2, RBase.SZ_UI_FISH_2, 2);
////////////////////////
// End of initialization
////////////////////////	
		
		xSky = 0;
		ySky = 0;
		xLake = 0;
		// The lake starts directly below the sky bitmap, so the sky height is the horizon.
		yLake = ySky + imgSky.getHeight();		
		
		// The boat is stretched to the screen width with its aspect kept. Its bottom edge sits
		// BOAT_AMPLITUDE pixels below the screen, leaving room for the bob offset that draw adds.
		boatScale = (float)GCanvas.WIDTH / imgBoat.getWidth();
		scaledImageBoat = Bitmap.createScaledBitmap(imgBoat, GCanvas.WIDTH, Math.round(imgBoat.getHeight() * boatScale), false);
		mYBoat = GCanvas.HEIGHT - scaledImageBoat.getHeight() + BOAT_AMPLITUDE;
		// The lake keeps its width so it can tile sideways, and is stretched to fill from the
		// horizon down to the bottom of the screen.
		scaledImageLake = Bitmap.createScaledBitmap(imgLake, imgLake.getWidth(), GCanvas.HEIGHT - yLake, false);
		
		xBank = GMap.getOffsetBackground();
		// The bank is centred vertically on the horizon line.
		yBank = imgSky.getHeight() - (imgBank.getHeight() / 2);
		
		xBoat = 0;
		yBoat = GCanvas.HEIGHT - imgBoat.getHeight() + 50;
		
		// The objects are built in dependency order, because Line takes the rod and Roller takes
		// the line.
		rod = new Rod();
		line = new Line(rod);
		roller = new Roller(line);
		
		line.to_prepare();
		line.toScreen();
		
		// This picks one of three consecutive welcome strings at random.
		gsWelcome = new GString(Lang.str[Lang.STR_WELCOME_0 + Math.abs(Game.rnd.nextInt()) % 3], 0);
		xWelcome  = GCanvas.HALF_WIDTH << 4;
		
		gsBite = new GString(Lang.str[Lang.STR_HOOK], 0);
		gsLost = new GString(Lang.str[Lang.STR_ESCAPE_FISH], 0);
		gsLost2 = new GString("", 0);
		
		gsProcess_START = new GString(Lang.str[Lang.STR_TRAIL], 0);
		gsProcess_UP = new GString(Lang.str[Lang.STR_LOOSEN], 0);
		
		rod.to_prepare();
		line.to_prepare();
		
		windX = (Game.rnd.nextInt() % 5) << 16;
		windX >>= 6;
		windX = -4096;
		
		// These scan every level and type for the global weight range and each type's highest cap.
		// For example, the maximum ends at 30000 and the minimum at 10. fishPower and the size
		// bands depend on these values.
		fishTotalWeightMax = FISH_WEIGHT_MAX[0][0];
		fishTotalWeightMin = FISH_WEIGHT_MIN[0];
		fishTypeWeightMax = new int[FISH_TYPE_MAX];
		for (int fishType = 0; fishType < FISH_TYPE_MAX; fishType++) {
			fishTypeWeightMax[fishType] = FISH_WEIGHT_MAX[0][fishType];
			for (int i = 1; i < FISH_WEIGHT_MAX.length; i++) {
				fishTypeWeightMax[fishType] = 
					Math.max(fishTypeWeightMax[fishType], FISH_WEIGHT_MAX[i][fishType]);
			}
			fishTotalWeightMax = Math.max(fishTotalWeightMax, fishTypeWeightMax[fishType]);
			fishTotalWeightMin = Math.min(fishTotalWeightMin, FISH_WEIGHT_MIN[fishType]);
		}
		// The level is shown one-based. gsLeftLevelUp shows the weight still needed to reach the
		// level's quota.
		gsPlayerLevel = new GString(String.valueOf(GCanvas.playerLevel + 1), 1);
		gsLeftLevelUp = new GString(
				getWeightStrInKg(LEVEL_QOUTA[GCanvas.playerLevel] - GCanvas.caughtOnLevel),
				1);

		state = G_PREPARE;
		GCanvas.setSoftKeyLR(Lang.str[Lang.STR_THROW], Lang.str[Lang.STR_MENU]);
		
		// The fishing music is restarted only if it is not already playing, so re-entering the
		// screen does not cut the music off.
		if (!PNSound.isPlayed(PNSound.FISHING)) {
			PNSound.stop();
			PNSound.play(PNSound.FISHING);
		}
	}
	
	/**
	 * Weights above 99999 g are shown as whole kilograms, and smaller ones with one decimal place.
	 * For example, 1234 shows as 1.2 and 210000 as 210. The %.1f form uses the default locale's
	 * decimal separator.
	 */
	private String getWeightStrInKg(int grammWeight) {
		return grammWeight > 99999
				? String.format("%d " + Lang.str[Lang.STR_KG], grammWeight / 1000)
				: String.format("%.1f " + Lang.str[Lang.STR_KG], grammWeight / 1000f);
	}


	/**
	 * Draws only during the fight. The top bar shows tension, and its pointer moves left as
	 * tension rises: a 200-px bar at 5000 puts w at 100, which is the centre. The lower bar's
	 * pointer moves right as the roller's line length grows toward Line.MAX_LEN.
	 */
	public final void drawUI(Graphics g)
	{
		if(state==G_PROCESS)
		{
			int w = (Math.min(10000, percentLine) * imgIndPlace[0].getWidth()) / 10000;
			int yTop = welcomeY + imgIndPlace[0].getHeight();

			g.drawBitmap(imgIndPlace[0], 
					GCanvas.HALF_WIDTH, yTop, 
					1 | 0x10);
			
			g.drawBitmap(imgInd[0], 
					GCanvas.HALF_WIDTH, yTop, 
					1 | 0x10);
			
			g.drawBitmap(imgIndPtr[0], 
					GCanvas.HALF_WIDTH + imgIndPlace[0].getWidth() / 2 - w, 
					yTop + imgIndPlace[0].getHeight() / 2, 
					1 | 2);
			// The line icon beside the tension bar is drawn only on screens wider than 300 px.
			if (GCanvas.WIDTH > 300) {
				g.drawBitmap(imgIcon[1], 
						GCanvas.HALF_WIDTH - imgIndPlace[0].getWidth() / 2 - imgIcon[1].getWidth() * 2/3,
						yTop + imgIndPlace[0].getHeight() / 2, 
						1 | 2);
			}
			
			w = (roller.getLineLength() * imgInd[1].getWidth()) / Line.MAX_LEN;
			// The second bar is placed below the first, offset by the pointer and bar heights.
			yTop += imgIndPtr[1].getHeight() + imgInd[0].getHeight();
			
			g.drawBitmap(imgInd[1], 
				GCanvas.HALF_WIDTH, yTop, 
				1 | 0x10);
			
			g.drawBitmap(imgIndPtr[1], 
					GCanvas.HALF_WIDTH - imgInd[1].getWidth() / 2 + w, 
					yTop + imgInd[1].getHeight() / 2, 
					1 | 2);
		}
	}
	
		/**
		 * Picks the next fish, then derives its weight, size label, money, power and fight timing,
		 * and finally loads its image and bite time. It is called after each cast lands, after
		 * each loss and after a missed bite.
		 */
		void makeNewFish() {
		fish_name = 0; // OKUN ON DEFAULT
		
		percentLine = 0;
		
		Log.v("Fishing_Sample_Billing", "****************MAKING NEW FISH");

// Check, maybe boot is ok
		int rand = Math.abs(Game.rnd.nextInt());
		if (FISH_AVAILABLE[GMap.sel][FISH_NAME_BOOT] == 1
				&& FISH_WEIGHT_MAX[GCanvas.playerLevel][FISH_NAME_BOOT] > 0	
				&& (rand % 50) == 0) {
				
			fish_name = FISH_NAME_BOOT;
		} else { // Calculate available fish amount
			// This counts the types that have a nonzero cap at this level and are available on the
			// selected map.
			int possibleFishAmount = 0;
			for(int i=0; i<FISH_TYPE_MAX; i++)
			{
				if (i != FISH_NAME_BOOT
					&& FISH_WEIGHT_MAX[GCanvas.playerLevel][i] > 0
					&& FISH_AVAILABLE[GMap.sel][i] == 1)
					possibleFishAmount++;
			}
			Log.v("Fishing_Sample_Billing", "possible fish: " + possibleFishAmount);
			
			// With no candidates, this returns before updateBiteTime, so bite_time and the other
			// fish fields keep their previous values.
			if(possibleFishAmount == 0) {
				Log.v("Fishing_Sample_Billing", "******* NO FISH AVAILABLE ON LEVEL " + GCanvas.playerLevel);
				return;
			}

			// This takes the rand-th candidate in index order. For level 1 on map row 1, the
			// candidates are types 4, 10, 15 and 22, and rand = 2 selects type 15.
			rand = Math.abs(Game.rnd.nextInt()) % possibleFishAmount;
			
			int curFish = -1;		
			for(int i=0; i<FISH_TYPE_MAX; i++)
			{
				if (i != FISH_NAME_BOOT) {
					if(FISH_WEIGHT_MAX[GCanvas.playerLevel][i] > 0
						&& FISH_AVAILABLE[GMap.sel][i] == 1) {
						curFish++;
					}
					
					if(curFish == rand) {
						fish_name = i;
						break;
					}
				}
			}	
		}
		
		// The gender only selects which grammatical form of the size label is used.
		boolean fish_female;

		switch(fish_name)
		{
		case FISH_NAME_FOREL:
		case FISH_NAME_PLOTVA:
		case FISH_NAME_RAD_FOREL:
		case FISH_NAME_STERLYAD:
		case FISH_NAME_SCHUKA:
		case FISH_NAME_RYAPUSHKA:
		case FISH_NAME_CHAKHON:
			// female
			fish_female = true;
			break;
		default:
			fish_female = false;
		}

		gsWin_Title = new GString(Lang.str[Lang.STR_CATCHED], 0);

		boolean super_fishman;
		if(Shop.getLevelFood()>=90 && Shop.getLevelTools()>90)
			super_fishman = true;
		else 
			super_fishman = false;

		// The weight fraction is 500 to 999 thousandths, plus up to 250 for food and tool levels.
		// Above 1000 it would exceed the cap, which is why the min below is applied.
		int delta_weight = 500 + Math.abs(Game.rnd.nextInt()) % 500; // random weight

		if (Shop.getLevelFood() > 30)
			delta_weight += 50;

		if (Shop.getLevelFood() > 60)
			delta_weight += 50;

		if (Shop.getLevelFood() > 90)
			delta_weight += 50;

		if (Shop.getLevelFood() >= 100)
			delta_weight += 50;

		if(super_fishman)
			delta_weight += 50;

		// The weight runs from the lower bound to the current cap. For type 4 at level 1, the
		// bounds are 80 and 100, so a fraction of 750 gives 20 * 750 / 1000 + 80 = 95.
		int minWeight = getMinFishWeight(fish_name, GCanvas.playerLevel);
		fish_weight = (FISH_WEIGHT_MAX[GCanvas.playerLevel][fish_name] - minWeight) * delta_weight / 1000 + minWeight;

		fish_weight = Math.min(fish_weight, FISH_WEIGHT_MAX[GCanvas.playerLevel][fish_name]);

		gsWin_Weight = new GString(
			new StringBuilder(String.valueOf(Lang.str[Lang.STR_WEIGHT])).
			append(" ").append(fish_weight).
			append(" ").append(Lang.str[Lang.STR_WEIGHT_NAME]).toString(),
			0);
		
		gsWin_Fish = new GString(Lang.str[Lang.STR_FISH_0 + fish_name], 0);

		// The size bands are quarters of the type's range over all levels, not only the current
		// level. For type 4, the range is 80 to 600, so 95 falls below 210 and is labelled small.
		int weightRange = fishTypeWeightMax[fish_name] - FISH_WEIGHT_MIN[fish_name];
		if (fish_weight < FISH_WEIGHT_MIN[fish_name] + (weightRange / 4)) {
			gsWin_Size = new GString(fish_female ? Lang.str[Lang.STR_FISH_SMALL_GIRL] : Lang.str[Lang.STR_FISH_SMALL_BOY], 0);
			fish_size = FISH_SIZE_SMALL;				
		} else if (fish_weight < FISH_WEIGHT_MIN[fish_name] + (weightRange / 2)) {
			gsWin_Size = new GString(fish_female ? Lang.str[Lang.STR_FISH_MED_GIRL] : Lang.str[Lang.STR_FISH_MED_BOY], 0);
			fish_size = FISH_SIZE_MED;				
		} else if(fish_weight < FISH_WEIGHT_MIN[fish_name] + (weightRange * 3 / 4)) {
			gsWin_Size = new GString(fish_female ? Lang.str[Lang.STR_FISH_BIG_GIRL] : Lang.str[Lang.STR_FISH_BIG_BOY], 0);
			fish_size = FISH_SIZE_BIG;				
		} else {	
			gsWin_Size = new GString(fish_female ? Lang.str[Lang.STR_FISH_GROSS_GIRL] : Lang.str[Lang.STR_FISH_GROSS_BOY], 0);
			fish_size = FISH_SIZE_BIG;				
		}
		
		// Only non-boot catches earn money, and only when REGISTERED_CODE is nonzero. Otherwise
		// the money line is empty.
		if (fish_name != FISH_NAME_BOOT && GCanvas.REGISTERED_CODE != 0) {
			fish_money = Math.max(10, (fish_weight * FISH_PRICE[fish_name]) / 100);			
			gsWin_Money = new GString(Lang.str[58] + " +" + fish_money, 0);
		} else {
			fish_money = 0;
			gsWin_Money = new GString("", 0);
		}
		
		// This is a linear map from the global weight range. For example, 95 g gives 700 + 1150 *
		// 85 / 29990 = 703, and 30000 g gives 1850.
		fishPower = FISH_POWER_MIN +				
		 (FISH_POWER_MAX - FISH_POWER_MIN) * (fish_weight - fishTotalWeightMin) / (fishTotalWeightMax - fishTotalWeightMin);		
		
		Log.v("Fishing_Sample_Billing", "***************weight = " + fish_weight + ", fish power = " + fishPower);
		// This resets the fight dynamics: the pull period, a zero coefficient, no pull and an
		// upward bias.
		processPeriodDefault = FISH_ACTIVITY_DEFAULT_PERIOD;
		processPeriod = processPeriodDefault;
		powerDeltaCoeff = 1;
		deltaFish = 0;
		direction = D_UP;
		
	imgCaughtFish = loadScaledFishImage(fish_name);
	updateBiteTime();
}

	/**
	 * On the two small screen types, the fish picture's width is capped at 171 or 250 px with its
	 * aspect kept. For example, 300x120 on the first type becomes 171x68. Other screens use the
	 * picture as loaded.
	 */
	public static Bitmap loadScaledFishImage(int fishName) {
		Bitmap scaledImage, tmpBitmap;
		if ((FishingActivity.screenType == GCanvas.SCREEN_TYPE_240X320_LDPI) || (FishingActivity.screenType == GCanvas.SCREEN_TYPE_320X480_MDPI)) {
			tmpBitmap = GCanvas.loadBitmap(offFish[fishName], szFish[fishName], 1);
			int tmpWidth = tmpBitmap.getWidth();
			if (FishingActivity.screenType == GCanvas.SCREEN_TYPE_240X320_LDPI) {
				if (tmpWidth > 171) {
					scaledImage = Bitmap.createScaledBitmap(tmpBitmap, 171, 171 * tmpBitmap.getHeight() / tmpWidth, false);					
				} else {
					scaledImage = tmpBitmap;
				}
			} else {
				if (tmpWidth > 250) {
					scaledImage = Bitmap.createScaledBitmap(tmpBitmap, 250, 250 * tmpBitmap.getHeight() / tmpWidth, false);
				} else {
					scaledImage = tmpBitmap;
				}		
			}
		} else {
			scaledImage = GCanvas.loadBitmap(offFish[fishName], szFish[fishName], 1);
		}
		return scaledImage;
	}
	
	/**
	 * A line shorter than 1800 gets the very long ULTRA wait. Otherwise the wait scales linearly
	 * from MIN by the length left before Line.MAX_LEN. Finally, 100 per missing food point and a
	 * random 0 to 4999 are added.
	 */
	private void updateBiteTime() {
		if(roller.getLineLength() < 1800) {
			bite_time = BITE_TIME_ULTRA;
		} else {
			// longer line - quicker bite
			bite_time = BITE_TIME_MIN + ((Line.MAX_LEN - roller.getLineLength()) * (BITE_TIME_MAX
					- BITE_TIME_MIN) / 6200);
		}
		Log.v("Fishing_Sample_Billing", "init bite_time = " + bite_time);
		bite_time += (100 - Shop.getLevelFood()) * 100 + Math.abs(Game.rnd.nextInt() % 5000);
		Log.v("Fishing_Sample_Billing", "final bite_time = " + bite_time);
	}
	
	/**
	 * Walks back from the previous level to the first nonzero cap that is lower than this level's
	 * cap, and uses it as the floor. For the first fish, level 11 gives 800 and level 14 gives
	 * 1500. Level 7 has no earlier cap, so it uses FISH_WEIGHT_MIN.
	 */
	private int getMinFishWeight(int fishType, int level) {
		for (int lv = level - 1; lv >= 0; lv--) {
			if (FISH_WEIGHT_MAX[lv][fishType] > 0 
					&& FISH_WEIGHT_MAX[lv][fishType] < FISH_WEIGHT_MAX[level][fishType]) {
				return FISH_WEIGHT_MAX[lv][fishType];
			} 
		}
		return FISH_WEIGHT_MIN[fishType];
	}

	int fishPower;
	int processPeriod;
	int processPeriodDefault;
	
	/**
	 * Called once per fight frame. It sums the fish's pull, the slack loss while the reel is
	 * stopped, the change in rod angle and the change in roller speed into percentLine. When the
	 * tension leaves the safe band, it ends the fight as a loss.
	 */
	void updateArrow(int timeFrame, int keyBit, int keyBitOn)
	{
		int deltaRodAngle;
		int deltaRoller;
		int deltaInactive;
		processTime += timeFrame;
		
		// The change in the rod's absolute angle is scaled so that a swing across the whole range
		// from AX_MIN to AX_MAX adds 25.
		int rodAngle = Rod.aX;
		deltaRodAngle = (Math.abs(rodAngle) - Math.abs(rodAxPrev)) * 25 / (Rod.AX_MAX - Rod.AX_MIN);
		rodAxPrev = rodAngle;
		
		// Speeding up the reel raises tension in proportion to the fish's power. For example, a
		// speed gain of 10 at power 1000 adds 40.
		deltaRoller = (roller.getSpeed() - prevRollerSpeed) * fishPower / 250;
		prevRollerSpeed = roller.getSpeed();
		
		// A boot never pulls, so only the player's actions move the tension.
		if (fish_name == FISH_NAME_BOOT) {
			deltaFish = 0;
		} else {
			if(processTime > processPeriod) {
				processTime = 0;
				// calculate new random process period, active fish moves more rapidly
				int randomPeriodDelta = Game.rnd.nextInt(processPeriodDefault / 5) 
						- (processPeriodDefault / 10);
				if (processPeriodDefault < 15000) {
					processPeriodDefault++;
				}
				processPeriod = processPeriodDefault + randomPeriodDelta;
				
				// fish get tired
				fishPower = fishPower * 99 / 100;
				
				// The random delta is -59 to 59, then shifted 56 toward the current direction.
				// Going up, it lands in -3 to 115, so the coefficient almost always steps up. At
				// plus or minus 2, the direction flips, making the pull swing between the
				// extremes.
				int maxDelta = 119;
				int randomPowerDelta = Game.rnd.nextInt(maxDelta) - (maxDelta / 2);
				
				switch (powerDeltaCoeff) {
				case -2:
					direction = D_UP;
					randomPowerDelta += maxDelta / 2 - 3;
					break;
				case 2:
					direction = D_DOWN;
					randomPowerDelta -= maxDelta / 2 - 3;
					break;
				default:
					if (direction == D_UP)
					   	randomPowerDelta += maxDelta / 2 - 3;
					else
						randomPowerDelta -= maxDelta / 2 - 3;
				}
				if (randomPowerDelta < 0) {
					powerDeltaCoeff = Math.max(-2, powerDeltaCoeff - 1);
				} else if (randomPowerDelta > 2) {
					powerDeltaCoeff = Math.min(2, powerDeltaCoeff + 1);
				}
				
				// This pull is added on every call until the next change. For example, power 1000
				// with a coefficient of 2 adds 133 per frame.
				deltaFish = fishPower * powerDeltaCoeff / 15;
			}
		}		
		// While the reel is stopped, tension drains in proportion to the fish's starting power and
		// the frame time. For example, power 703 over a frame of 30 gives -6.
		if(roller.getSpeed() == 0 ) {
			deltaInactive = -((fish_weight - fishTotalWeightMin) * (FISH_POWER_MAX - FISH_POWER_MIN) 
					/ (fishTotalWeightMax - fishTotalWeightMin) + FISH_POWER_MIN);
			deltaInactive = deltaInactive * timeFrame / 3150;
		} else {
			deltaInactive = 0;
		}
		percentLine = percentLine + deltaFish + deltaInactive + deltaRodAngle + deltaRoller;
		// Too slack or too tight loses the fish. The rod takes wear of half the weight, a new fish
		// is prepared, and play returns to waiting with the line out.
		if(percentLine<400 
			|| percentLine>9600) {
			
			lostFish();			
			Shop.defect(fish_weight / 2); // ROD FRACTURE AMOUNT
			makeNewFish();
			rod.endCurve();
			Rod.alpha = Rod.A_OUT;
			line.to_wait();
			state = G_WAIT;
			GCanvas.setSoftKeyLR(Lang.str[Lang.STR_PULL], Lang.str[Lang.STR_MENU]);
			roller.moveOut();
			PNSound.stop();
			PNSound.play(PNSound.LOSE);
		}
	}

	int rodAxPrev = 0;
	private int prevRollerSpeed;
	private int powerDeltaCoeff = 0;
	private int direction;
	private int deltaFish = 0;
	float boatScale;
	
	/**
	 * Draws a two-frame arrow that is pushed out from a point a quarter up from the bottom by
	 * move_dist. Clipping to half of the bitmap shows one frame, and the second frame is used
	 * while move_dist is below a quarter of MOVE_DIST_MAX.
	 */
	void drawArrow(Graphics g)
	{
		if(move_direct<0 || move_direct>3)
		{
			return;
		}
		g.setClip(0, 0, GCanvas.WIDTH, GCanvas.HEIGHT);
		
		int centerX = GCanvas.HALF_WIDTH;
		int centerY = (3 * GCanvas.HEIGHT / 4);
		int w = imgArrow[move_direct].getWidth(), h = imgArrow[move_direct].getHeight();
		int frame_arrow = (move_dist < MOVE_DIST_MAX/4)? 1 : 0;

		switch(move_direct)
		{
			case 0:
				centerX -= (move_dist >> 16);
				
				w/=2;			
				g.setClip(centerX - w, centerY - h/2, w, h);
				g.drawBitmap(imgArrow[0], 
						centerX - w - w * frame_arrow, centerY, 
						4 | 2);
				break;
				
			case 1:
				centerX += (move_dist >> 16);

				w/=2;
				g.setClip(centerX, centerY - h/2, w, h);
				g.drawBitmap(imgArrow[1], 
						centerX - w * frame_arrow, centerY, 
						4 | 2);
				break;
				
			case 2:
				centerY -= (move_dist >> 16);
				h /= 2;			
				g.setClip(centerX - w/2, centerY - h, w, h);
				g.drawBitmap(imgArrow[2], 
						centerX, centerY - h - h * frame_arrow, 
						1 | 0x10);
				break;
				
			case 3:
				centerY += (move_dist >> 16);
				h /= 2;			
				g.setClip(centerX - w/2, centerY, w, h);
				g.drawBitmap(imgArrow[3], 
						centerX, centerY - h * frame_arrow, 
						1 | 0x10);
				break;
				
			default:
		}
		g.setClip(0, 0, GCanvas.WIDTH, GCanvas.HEIGHT);
	}

	
	/**
	 * Starts a splash only if none is running. A line end under 3000 uses the big set, under 4000
	 * the medium set, and anything further the small set. It also advances the fish-jump frame
	 * through 0, 1 and 2.
	 */
	void plesk()
	{		
		if(framePlesk<0)
		{
			if(Line.L<3000)
			{
				imgPlesk = imgPleskBig;
			}
			else 
			{
				if(Line.L<4000)
					imgPlesk = imgPleskMed;
				else 
					imgPlesk = imgPleskSmall;
			}
			
			framePleskFish = ++framePleskFish % 3;
			
			framePlesk = 0;
			timeFramePlesk = 0;
		}
	}
		
	/**
	 * Advances one splash frame for each TIMEFRAMEPLESK of elapsed time. After the sixth frame it
	 * resets to -1, so the next plesk() call can start another splash.
	 */
	void updatePlesk(int timeFrame)
	{
		if(framePlesk>=0)
		{
			timeFramePlesk += timeFrame;
			if(timeFramePlesk > TIMEFRAMEPLESK)
			{
				// The modulo keeps the leftover time, so frame timing does not drift with uneven
				// frame lengths.
				timeFramePlesk %= TIMEFRAMEPLESK;
				framePlesk++;
				if(framePlesk>imgPlesk.length-1)
				{
					framePlesk = -1;
				}
			}
		}
	}
	
	/**
	 * On the first frame of a splash close to the boat, with the line under 2000, the fish-jump
	 * picture replaces the water splash.
	 */
	void drawPlesk(Graphics g, int x, int y)
	{
		if(framePlesk>=0)
		{
			if(framePlesk == 0 && Line.L<2000)
			{
				g.drawBitmap(imgPleskFish[framePleskFish], x, y, 1 | 2);
			}
			else
				g.drawBitmap(imgPlesk[framePlesk], x, y, 1 | 2);
		}
	}

	GString gsPlayerLevel;

	GString gsLeftLevelUp;

	/**
	 * This is the heaviest cap in any level row, which the constructor fills. It is the top of the
	 * weight range used for fishPower.
	 */
	private int fishTotalWeightMax;

	private int fishTotalWeightMin;
	
	private int[] fishTypeWeightMax;

	GString gsWin_Weight;

	GString gsWin_Size;

	GString gsWin_Fish;

	GString gsWin_Money;

	GString gsWin_Title;

	/**
	 * This stays null unless the last catch raised the level, and the win panel adds its row only
	 * when it is set.
	 */
	GString gsNewPlayerLevel;
	
	/**
	 * Painting order sets the layering. Sky, lake and bank come first. The boat and line swap
	 * order by state, then come the rod, the level bar, the fight bars and the state text, and the
	 * roller is drawn last, on top.
	 */
	public final void draw(Graphics g) 	{

		
		int HIRIZ0NT_Y = imgSky.getHeight();

		int x0, y0;
		x0 = xSky;
		// The tiles are stepped back to an x at or left of 0, then laid rightward until they cover
		// the screen width. This works for either sign of xSky.
		x0 = x0 >> 16;
		for (; x0 > 0; x0 -= imgSky.getWidth());
		for (; x0 < GCanvas.WIDTH; x0 += imgSky.getWidth())
		{
			y0 = ySky;
			y0 = y0 >> 16;
			for (; y0 > 0; y0 -= imgSky.getHeight());
			for (; y0 < HIRIZ0NT_Y; y0 += imgSky.getHeight()) 
			{
				g.drawBitmap(imgSky, 
						x0, y0, 
						0x10 | 4);
			}
		}

		x0 = xLake;
		// The lake's top edge rises by twice the bob amount, so the water line moves with the
		// boat.
		y0 = yLake - ((Math.abs(dyBoat) << 1) >> 16);

	    int lakePieceHeight = 5;
	    int lakeAmplitude = 40;
		// the lake is drawn in thin strips, each shifted sideways to make waves
		for (; y0 < GCanvas.HEIGHT; y0 += lakePieceHeight) {
			
			g.setClip(0, y0, GCanvas.WIDTH, lakePieceHeight);
			
			// Each 5-px strip is shifted by a sine of the phase plus its depth. The shift grows
			// with the distance below the horizon divided by 40, so waves near the horizon barely
			// move.
			int xi = x0 + ((PNFixed.Sin((alpha + ((y0 - yLake) << 16 >> 4))
					% 411774) * (y0 - yLake) / lakeAmplitude) >> 16);
			
			for (; xi > 0; xi -= imgLake.getWidth());
			for (; xi < GCanvas.WIDTH; xi += imgLake.getWidth()) {
				// The whole lake bitmap is drawn at yLake, and the strip clip set above limits
				// each draw to one 5-px band.
				g.drawBitmap(scaledImageLake, 
						xi, yLake, 
						0x10 | 4);
			}
		}
		
		g.setClip(0, 0, GCanvas.WIDTH, GCanvas.HEIGHT);

		for (int xb = xBank; xb < GCanvas.WIDTH; xb += imgBank.getWidth()) {
			g.drawBitmap(imgBank, 
					xb, yBank, 
					0x10 | 4);
		}
		
		// While preparing or casting, the line is drawn over the boat. In the other states the
		// boat is drawn over the line.
		if (state == G_PREPARE || state == G_SHOOT) {
			g.drawBitmap(scaledImageBoat, 
					xBoat, mYBoat + (dyBoat >> 16), 
					0x10 | 4);
			line.draw(g);
		} else {
			// On a win, the caught-fish sprite sits on the boat, and the line is drawn to end at
			// the sprite's height.
			if (state == G_WIN) {
				g.drawBitmap(imgUiFish[fish_size], 
						GCanvas.HALF_WIDTH, 
						mYBoat + (dyBoat >> 16) - imgUiFish[fish_size].getHeight() / 4, 
						0x10 | 1);

				line.draw(g, mYBoat + (dyBoat >> 16) - imgUiFish[fish_size].getHeight() / 4);
			} else {
				line.draw(g);
				if (state == G_PROCESS)
					drawPlesk(g, line.endXScr(), line.endYScr());
			}
			g.drawBitmap(scaledImageBoat, 
					xBoat, mYBoat + (dyBoat >> 16), 
					0x10 | 4);
		}

		rod.draw(g);
		// welcomeY starts at 1 and is advanced past the level bar. Everything drawn later at
		// welcomeY therefore sits below the bar.
		welcomeY = 1;
		int levelCenterX = imgLevelBackground.getWidth() / 2 + 1;
		int levelCenterY = welcomeY + imgLevelBackground.getHeight() / 2;
		// The fill width is the caught fraction of the quota. For example, 140 of 280 shows half
		// the bar through the clip below.
		int levelIndWidth = imgLevelIndicator.getWidth() * GCanvas.caughtOnLevel 
				/ LEVEL_QOUTA[GCanvas.playerLevel];
		welcomeY += imgLevelBackground.getHeight();
		// At the top level, the bar and the remaining-weight text are hidden, and only the level
		// number is drawn.
		if (GCanvas.playerLevel < PLAYER_LEVEL_MAX) {
			g.drawBitmap(imgLevelIndicatorPlace, 
					levelCenterX, levelCenterY, 
					4 | 2);
			g.setClip(levelCenterX, levelCenterY - imgLevelIndicator.getHeight() / 2, 
					levelIndWidth, imgLevelIndicator.getHeight());
			g.drawBitmap(imgLevelIndicator, 
					levelCenterX, levelCenterY, 
					4 | 2);
			g.setClip(0, 0, GCanvas.WIDTH, GCanvas.HEIGHT);
			gsLeftLevelUp.draw(g, 
					levelCenterX + imgLevelIndicatorPlace.getWidth() * 19 / 20, 
					levelCenterY, 
					8 | 2);
		}
		g.drawBitmap(imgLevelBackground, levelCenterX, levelCenterY, 
				1 | 2);

		gsPlayerLevel.draw(g, levelCenterX, levelCenterY,
				1 | 2);
		
		drawUI(g);

// state	
		switch (state) {
		case G_LOADING:
			break;
		case G_PREPARE:
			if (!welcome_hidden)
				gsWelcome.draw(g, xWelcome >> 4, welcomeY,
						0x10 | 4);
			break;
		case G_SHOOT:
			break;
		case G_WAIT:
			if (line.bite) {
				gsBite.draw(g, GCanvas.HALF_WIDTH, GCanvas.HALF_HEIGHT,
						0x20 | 1);
			} else {
				if (lost_time > 0) {
					gsLost.draw(g, GCanvas.HALF_WIDTH, GCanvas.HALF_HEIGHT,
							0x20 | 1);
					if (gsLost2.length() > 0) {
						gsLost2.draw(g, GCanvas.HALF_WIDTH, GCanvas.HALF_HEIGHT + 2,
								0x10 | 1);
					}
				}
			}
			break;
		case G_PROCESS:
			// The hints depend on tension. At 8000 or more, one hint is shown, at 2000 or less
			// another, and in between nothing.
			if (percentLine >= 8000) {
				gsProcess_UP.draw(g, GCanvas.HALF_WIDTH, GCanvas.HALF_HEIGHT / 2,
						0x10 | 1);
			} else {
				if (percentLine <= 2000) {
					gsProcess_START.draw(g, GCanvas.HALF_WIDTH, GCanvas.HALF_HEIGHT / 2,
							0x10 | 1);
				}
			}
			break;
		case G_WIN:
			// The panel height is five text rows, plus the fish picture and an optional level-up
			// row. It is centred between the level bar and the boat top, and a margin of -1 runs
			// the frame past the screen edges.
			int backgroundMargine = -1;
			int backgroundHeight = gsWin_Title.getHeight() * 5;
			if (imgCaughtFish != null) {
				backgroundHeight += imgCaughtFish.getHeight();
			}
			if (gsNewPlayerLevel != null) {
				backgroundHeight += gsWin_Title.getHeight();
			}
			y0 = welcomeY 
					+ (GCanvas.HEIGHT - welcomeY - scaledImageBoat.getHeight()) / 2 
					- backgroundHeight / 2
					+ gsWin_Title.getHeight();
			g.setColor(0xFF1B4D74);
			g.fillRect(backgroundMargine + 1, 
						y0 - gsWin_Title.getHeight() / 2 + 1, 
						GCanvas.WIDTH - backgroundMargine * 2 - 1, 
						backgroundHeight - 1);
			g.setColor(0xFF00EDFF);
			g.drawRect(backgroundMargine, 
						y0 - gsWin_Title.getHeight() / 2, 
						GCanvas.WIDTH - backgroundMargine * 2, 
						backgroundHeight);
			gsWin_Title.draw(g, GCanvas.HALF_WIDTH, welcomeY, 
					0x10 | 1);
			gsWin_Fish.draw(g, GCanvas.HALF_WIDTH, y0,
					0x10 | 1);
			y0 += gsWin_Title.getHeight();
			gsWin_Size.draw(g, GCanvas.HALF_WIDTH, y0,
					0x10 | 1);
			y0 += gsWin_Title.getHeight();
			if (imgCaughtFish != null) {
				g.drawBitmap(imgCaughtFish, 
						GCanvas.HALF_WIDTH, y0, 
						1 | 0x10);
				y0 += imgCaughtFish.getHeight();
			}
			gsWin_Weight.draw(g, GCanvas.HALF_WIDTH, y0,
					0x10 | 1);
			y0 += gsWin_Title.getHeight();
			gsWin_Money.draw(g, GCanvas.HALF_WIDTH, y0,
					0x10 | 1);
			y0 += gsWin_Title.getHeight();
			if (gsNewPlayerLevel != null) {
				gsNewPlayerLevel.draw(g, GCanvas.HALF_WIDTH, y0,
					0x10 | 1);
			}
			break;
		case G_LOS:
			break;
		default:
		}
		
		roller.draw(g);
	} // draw
	
	/**
	 * The welcome text slides left by one sixteenth of a pixel per timeFrame unit, and wraps to
	 * the right edge once it is fully off screen.
	 */
	public final void updatePrepare(int timeFrame, int keyBitOn) {
		line.to_prepare();
		
		if (!welcome_hidden) {
			xWelcome -= timeFrame;
			if ((xWelcome >> 4) < -gsWelcome.getWidth()) {
				xWelcome = (GCanvas.WIDTH) << 4;
			}
		}
		
		// Select, a touch or a sensor cast starts the cast. The longPress latch makes a held input
		// cast only once until it is cleared.
		if ((keyBitOn & GCanvas.kSELECT) != 0 || GCanvas.touchOK() || GCanvas.SENSOR_CAST) {
			if (!GCanvas.longPress) {			
				GCanvas.longPress = true;
				GCanvas.SENSOR_CAST = false;			
				rod.to_shoot();
				state = G_SHOOT;				
				welcome_hidden = true;
			}
		} 
	} // updatePrepare
	
	/**
	 * The roller advances first, then the state handler runs, then the ambient motion. Rod and
	 * line are frozen during G_WIN.
	 */
	public final void update(int timeFrame, int keyBit, int keyBitOn, int keyBitOff) {
		roller.update(timeFrame);
		switch (state) {
		case G_PREPARE:
			updatePrepare(timeFrame, keyBitOn);
			// Up, down and select are stripped while preparing, so the rod and line updates below
			// do not react to the cast input.
			keyBit = keyBit & ~GCanvas.kUP & ~GCanvas.kDOWN & ~GCanvas.kSELECT;
			break;
		case G_SHOOT:
			updateShoot(timeFrame, keyBit);
			break;
		case G_WAIT:
			updateWait(timeFrame, keyBit, keyBitOn);
			break;
		case G_PROCESS:
			updateProcess(timeFrame, keyBit, keyBitOn);
			break;
		case G_WIN:
			updateWin(timeFrame, keyBitOn);
			break;
		}
		
		xSky += windX * (timeFrame >> 2);

		// Once the scroll exceeds one sky width, it is reduced modulo that width, keeping the
		// value small.
		if (Math.abs(xSky >> 16) > imgSky.getWidth()) {
			xSky %= (imgSky.getWidth() << 16);
		}
		
		// The phase advances 735 for each 8 timeFrame units.
		alpha += (timeFrame >> 3) * 735;
		alpha %= 411774;
		
		dyBoat = BOAT_AMPLITUDE * PNFixed.Sin(alpha);
		
		if (state != G_WIN) {
			// The negated bob, in whole pixels, is passed so that the rod and line follow the
			// boat's motion.
			rod.update(timeFrame, keyBit, keyBitOn, keyBitOff, -dyBoat >> 16);
			line.update(timeFrame, keyBit, keyBitOn, keyBitOff, -dyBoat >> 16);
		}
	}
	
	/**
	 * The sensor flags are consumed. The line flight starts once when the rod swing is out. When
	 * the line lands, play moves to waiting, and a fresh fish is made there.
	 */
	public final void updateShoot(int timeFrame, int keyBit) {
		GCanvas.SENSOR_CAST = false;
		GCanvas.SENSOR_HOOK = false;
		rod.update_shoot(timeFrame);
		if (rod.shoot_out()) {
			if (!line.shooting && !line.endSoot())
				line.to_shoot();
		} else {
			line.to_prepare();
		}
		
		if (line.endSoot()) {
			line.to_wait();
			state = G_WAIT;	
			// The roller speed baseline is reset, so the first tension delta in the fight starts
			// from zero speed.
			prevRollerSpeed = 0;
			makeNewFish();
			GCanvas.setSoftKeyLR(Lang.str[Lang.STR_PULL], Lang.str[Lang.STR_MENU]);
		}
	}

	/**
	 * The escape message rounds the weight up to the next 100 g. For example, 95 shows as 100 and
	 * 300 shows as 400.
	 */
	void lostFish() {
		gsLost2.setString(new StringBuilder(String.valueOf(Lang.str[Lang.STR_NEXT_TO])).
			append(" ").append((fish_weight / 100 + 1) * 100).
			append(" ").append(Lang.str[Lang.STR_GRAMM]).
			toString());
		timePercent = 0;
		timeProcess = 0;
		line.bite = false;
		lost_time = LOST_TIME;
		imgCaughtFish = null;
	}
	
	/**
	 * This counts down to the bite. A missed bite, hooking and re-casting by touch are each
	 * handled here, and the fishing music is resumed once the loss message has expired.
	 */
	public final void updateWait(int timeFrame, int keyBit, int keyBitOn)
	{
		bite_time -= timeFrame;
		
		if (lost_time > 0)
			lost_time -= timeFrame;
		else {
			if (PNSound.isEnable()) {
				if (!PNSound.isPlayed(PNSound.FISHING) && !PNSound.isPlayed(PNSound.LOSE)) {
					PNSound.stop();
					PNSound.play(PNSound.FISHING);
				}
			}
		}
		
		// A bite lasts until bite_time reaches -2000. If the fish is not hooked by then, it
		// escapes, and a new fish with a new bite time replaces it.
		if (bite_time < -2000) {
		    lostFish();
			makeNewFish();
			PNSound.stop();
			PNSound.play(PNSound.LOSE);
		} else {
			if (bite_time < 0) {			
				line.bite = true;
				if (GCanvas.isEnableVibra)
					PNSound.vibra();
			}
		}
		
		// Down, or the hook sensor, hooks the fish only while it is biting.
		if(line.bite && 
			((keyBitOn & GCanvas.kDOWN) != 0 || GCanvas.SENSOR_HOOK))
		{	
			GCanvas.SENSOR_CAST = false;
			GCanvas.SENSOR_HOOK = false;
			line.to_process();
			roller.moveIn();
			
			state = G_PROCESS;
			timePercent = 0;
			timeProcess = 0;
			
			// The fight starts at mid tension, between the loss limits of 400 and 9600.
			percentLine = 5000;
			
			GCanvas.setSoftKeyLR(null, Lang.str[Lang.STR_MENU]);
			
			Rod.alpha = (PNFixed.Div(PNFixed.Mul(-12867, PNFixed.getFix(9)), PNFixed.getFix(10)) + PNFixed.Div(102943, PNFixed.getFix(10)));
			PNSound.stop();
			PNSound.play(PNSound.BITE_EDIT);
		}
		
		// A new tap while waiting reels the line in to half the rod length and returns to the cast
		// screen.
		if(GCanvas.touchOK() && !GCanvas.longPress) {
			GCanvas.longPress = true;
			roller.setLineLength(Rod.L / 2);
			rod.to_prepare();
			line.to_prepare();
			GCanvas.setSoftKeyLR(Lang.str[Lang.STR_THROW], Lang.str[Lang.STR_MENU]);
			state = G_PREPARE;
		}		
	} // updateWait
	
	/**
	 * Drives the fight. While the roller turns, it checks every TIME_FRAME whether the line is
	 * short enough to land the fish, then runs the splash and the tension update.
	 */
	public final void updateProcess(int timeFrame, int keyBit, int keyBitOn)	{
		GCanvas.SENSOR_CAST = false;
		GCanvas.SENSOR_HOOK = false;
		rod.updateCurve(timeFrame);
		
		if(roller.isTurning())
		{	
			GCanvas.longPress = true;
			
			timeKatushka += timeFrame;
			if(timeKatushka > TIME_FRAME)
			{
				timeKatushka %= TIME_FRAME;
				
				if(roller.getLineLength() < Line.WIN_LENGTH)
				{
					timeWin = 0;
					state = G_WIN;
					GCanvas.setSoftKeyLR(Lang.str[Lang.STR_THROW], Lang.str[Lang.STR_MENU]);
					roller.moveOut();
					line.to_win();
					// The catch wears the rod by the fish's full weight and records the score.
					// Only non-boot weight counts toward the level quota.
					Shop.defect(fish_weight); // ROD FRACTURE AMOUNT 
					GCanvas.updateScores(fish_name, fish_weight, fish_money);
					
					if (fish_name != FISH_NAME_BOOT) {
						GCanvas.caughtOnLevel += fish_weight;
					}
					
					// A level-up happens 100 g short of the quota, and the excess carries over.
					// For example, at level 0 with a quota of 280, having 300 raises the level and
					// leaves 120, and the remaining 480 shows as 0.5.
					if (GCanvas.caughtOnLevel >= 
							LEVEL_QOUTA[GCanvas.playerLevel] - 100
							&& GCanvas.playerLevel < PLAYER_LEVEL_MAX) {
						
						GCanvas.caughtOnLevel -= 
							LEVEL_QOUTA[GCanvas.playerLevel] - 100;
						GCanvas.playerLevel++;
						gsPlayerLevel = new GString(String.valueOf(GCanvas.playerLevel + 1), 1);
						gsNewPlayerLevel = new GString(Lang.str[Lang.STR_LEVELUP], 0);
					} else {
						gsNewPlayerLevel = null;
					}
					gsLeftLevelUp = new GString(
						getWeightStrInKg(LEVEL_QOUTA[GCanvas.playerLevel] - GCanvas.caughtOnLevel), 1);
					PNSound.stop();
					PNSound.play(PNSound.CATCH);
				}
				
				if(TIME_FRAME>TIME_FRAME_MIN)
					TIME_FRAME -= 10;
			}
		}
		else
		{
			TIME_FRAME = TIME_FRAME_MAX;
		}
		
		TIME_FRAME = TIME_FRAME_MAX;
		// plesk restarts a splash whenever the previous one has finished, so splashes repeat
		// through the whole fight.
		plesk();
		updatePlesk(timeFrame);
		updateArrow(timeFrame, keyBit, keyBitOn);
	}
	
	/**
	 * After 2000 of win time, select or touch without a held press, or a sensor cast, recasts
	 * directly into G_SHOOT. This bypasses G_PREPARE.
	 */
	public final void updateWin(int timeFrame, int keyBitOn) {
		timeWin += timeFrame;			
		if (timeWin >= 2000 && 
			(((keyBitOn & GCanvas.kSELECT) != 0 || GCanvas.touchOK()) 
					&& !GCanvas.longPress
				|| GCanvas.SENSOR_CAST)) {			
			
			frameKatushka = 0;
			rod.to_shoot();
			line.to_shoot();
			state = G_SHOOT;
			GCanvas.setSoftKeyLR(Lang.str[Lang.STR_THROW], Lang.str[Lang.STR_MENU]);

			if(!PNSound.isPlayed(PNSound.FISHING)) {
				PNSound.stop();
				PNSound.play(PNSound.FISHING);
			}
		}
	}
	
	int frameKatushka;
	
	/**
	 * Nulls the static image references. draw must not run after this until a new Fishing is
	 * constructed, because draw reads imgSky and the other images.
	 */
	void clear() {
		imgSky = null;
		imgBank = null;
		imgLake = null;
		imgBoat = null;
		imgCaughtFish = null;

		int i;
		for (i = 0; i < imgIcon.length; i++) {
			imgIcon[i] = null;
		}
		for(i=0; i<imgArrow.length; i++) 
		{
			imgArrow[i] = null;
		}
		for(i=0; i<imgInd.length; i++) 
		{
			imgInd[i] = null;
		}
		for(i=0; i<imgIndPlace.length; i++) 
		{
			imgIndPlace[i] = null;
		}
		for(i=0; i<imgIndPtr.length; i++) 
		{
			imgIndPtr[i] = null;
		}
		for(i=0; i<imgPleskBig.length; i++) 
		{
			imgPleskBig[i] = null;
		}
		for(i=0; i<imgPleskMed.length; i++) 
		{
			imgPleskMed[i] = null;
		}
		for(i=0; i<imgPleskSmall.length; i++) 
		{
			imgPleskSmall[i] = null;
		}
		for(i=0; i<imgPleskFish.length; i++) 
		{
			imgPleskFish[i] = null;
		}
		for(i=0; i<imgUiFish.length; i++) 
		{
			imgUiFish[i] = null;
		}
		imgPlesk = null;
	}
}
