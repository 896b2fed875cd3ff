package com.gartavel.fishing;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.net.URLEncoder;
import java.util.Calendar;

public class GCanvas extends SurfaceView implements SurfaceHolder.Callback {
	public static int WIDTH;
	public static int HEIGHT;
	public static int HALF_WIDTH;
	public static int HALF_HEIGHT;

	static Bitmap[] imgFish;

	private static int keyBitOn = 0;
	private static int keyBit = 0;
	private static int gameSubState = 0;
	static boolean needRepaint = false;
	public static boolean longPress = false;
	public static boolean russianVersion = false;

	public static int REGISTERED_CODE = 0;
	public static int REGISTERED_MONEY1 = 0;

	public static int STATISTIC_ID = -1;
	public static int STATISTIC_RANGE = 9999999;
	public static String STATISTIC_NAME = "USER00";
	public static int STATISTIC_TOTAL_SCORE = 0;

	// scroll text for text screens
	static GString[] scrollText;
	static GString[] strFish;
	static GString[] strVeight;
	static GString[] scrDate;
	static GString strTmp;
	private static int minSKWidth;
	static GString gsKeyLeft;
	static GString gsKeyRight;

	static int scrollPos = 0;
	static int SCROLL_SIZE = 0;
	static int ROW_DY;

	static int[] stat_scores = new int[10];
	static int[] stat_names = new int[stat_scores.length];
	static long[] stat_date = new long[stat_scores.length];

	static int FIRST_ITEM = 0;
	static int MIN_ITEM_Y = 0;
	static int MAX_ITEM_Y = HEIGHT;

	private final void updateStatisticsOnline(int timeFrame) {
		switch (gameSubState) {
		case 0:
			if ((STATISTIC_RANGE != 9999999) && (STATISTIC_TOTAL_SCORE > 0)) {
				makeScrollText(Lang.str[6], Lang.str[44] + " "
						+ STATISTIC_TOTAL_SCORE + "\n\n" + Lang.str[45] + " "
						+ STATISTIC_RANGE);
			} else {
				makeScrollText(Lang.str[6], Lang.str[44] + " "
						+ STATISTIC_TOTAL_SCORE + "\n\n" + Lang.str[45]
						+ " ---");
			}

			setSoftKeyLR(Lang.str[47], Lang.str[122]);
			gameSubState++;
			needRepaint = true;
			break;

		case 1: // wait for user

			up_down(scrollText, SCROLL_SIZE);

			// name enter
			if (((keyBitOn & 0x1090) != 0) || touchOK()) {
				gsLoginTitle = new GString(Lang.str[48], 0);
				gsLogin = new GString(STATISTIC_NAME, 0);
				gsResultTitle = new GString(Lang.str[49], 0);

				if (STATISTIC_TOTAL_SCORE > 1000) {
					gsResult = new GString(STATISTIC_TOTAL_SCORE / 1000 + " kg "
							+ (STATISTIC_TOTAL_SCORE % 1000) + " g", 0);
				} else {
					gsResult = new GString(STATISTIC_TOTAL_SCORE + " g ", 0);
				}
				setSoftKeyLR(Lang.str[128], Lang.str[122]);

				gameSubState++;
				clearPressed();
			}

			// exit to main
			if (((keyBitOn & 0x20) != 0) || touchCANCEL()) {
				clearScrollText();
				setState(25, Lang.str[120], null);
			}
			break;

		case 2: // enter name:
			boolean noTouch = true;
			boolean upTouch = false;
			boolean downTouch = false;
			if (PRESS_X != -1 || PRESS_Y != -1)
				noTouch = false;
			if (PRESS_Y < HEIGHT - getSKeyHeight()) {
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

			if ((keyBitOn != 0 || keyBit != 0) || !noTouch) {
				tPressed += timeFrame;

				if ((keyBitOn & 0x804) != 0) {
					if (--celChar < 0)
						celChar = STATISTIC_NAME.length() - 1;
				}

				if ((keyBitOn & 0x2008) != 0) {
					if (++celChar > STATISTIC_NAME.length() - 1)
						celChar = 0;
				}

				if ((upTouch && tPressed > TPRESSED) || (keyBitOn & 0x201) != 0
						|| ((keyBit & 0x201) != 0 && tPressed > TPRESSED)) {
					char[] s_array = STATISTIC_NAME.toCharArray();
					s_array[celChar] = GString.prevAlphabet(s_array[celChar]);

					STATISTIC_NAME = new String(s_array);
					gsLogin.setString(STATISTIC_NAME);
					tPressed = 0;
					if (TPRESSED > 100)
						TPRESSED -= 20;
				} else if ((downTouch && tPressed > TPRESSED)
						|| (keyBitOn & 0x8002) != 0
						|| ((keyBit & 0x8002) != 0 && tPressed > TPRESSED)) {
					char[] s_array = STATISTIC_NAME.toCharArray();
					s_array[celChar] = GString.nextAlphabet(s_array[celChar]);
					STATISTIC_NAME = new String(s_array);
					gsLogin.setString(STATISTIC_NAME);
					tPressed = 0;
					if (TPRESSED > 100)
						TPRESSED -= 20;
				}
			} else {
				tPressed = 0;
				TPRESSED = 300;
				break;
			}

			// send name to server
			if (((keyBitOn & 0x1090) != 0) || touchOK()) {
				clearScrollText();
				makeScrollText(Lang.str[50], Lang.str[51]);
				setSoftKeyLR(null, Lang.str[121]);

				String sURL;
				if (russianVersion) {
					sURL = "http://www.fishstat.example/script/getstat.php?";
				} else {
					sURL = "http://www.fishstat.example/script/getstat_en.php?";
				}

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
			if (((keyBitOn & 0x20) != 0) || touchCANCEL()) {
				clearScrollText();
				setState(25, Lang.str[120], null);
			}
			needRepaint = true;
			break;

		case 3: // connecting to server
			needRepaint = true;
			if (onlineServer.isAlive()) {
				java.lang.Thread.yield();
				// exit to main
				if (((keyBitOn & 0x20) != 0) || touchCANCEL()) {
					onlineServer = null;
					connect_to_server = false;
					clearScrollText();
					setState(25, Lang.str[120], null);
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
						makeScrollText(Lang.str[6], Lang.str[44] + "\n"
								+ Lang.str[45] + " " + strRange);
						makeStatStringsOnline(strName, strScore);
						setSoftKeyLR(Lang.str[128], Lang.str[121]);
						gameSubState += 2;
					} else { // from server was other than expected or exception
								// - request failed
						makeScrollText(Lang.str[54], Lang.str[152]);
						gameSubState++;
					}
				} else {
					clearScrollText();
					makeScrollText(Lang.str[52], Lang.str[53]);
					gameSubState++;
				}
				onlineServer = null;
			}
			break;

		case 4: // error message
			needRepaint = true;
			up_down(scrollText, SCROLL_SIZE);
			// exit to main
			if (((keyBitOn & 0x20) != 0) || touchCANCEL()) {
				clearScrollText();
				setState(25, Lang.str[120], null);
			}
			break;

		case 5: // view statistics table
			needRepaint = true;

			up_down(scrollText, SCROLL_SIZE);

			if (((keyBitOn & 0x20) != 0) || touchCANCEL()) {
				clearScrollText();
				setState(25, Lang.str[120], null);
			}

			if ((keyBitOn & 0x1090) != 0 || touchOK()) {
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
			drawStatTable(g, 1);
			break;

		default:
			break;
		}
	}

	private static void loadFishImages() {
		for (int i = 0; i < 23; i++) {
			if (imgFish[i] == null) {
				imgFish[i] = Fishing.loadScaledFishImage(i);
			}
		}
	}

	private final void makeStatisticsLocal() {
		loadFishImages();
		clearScrollText();
		strTmp = new GString(Lang.str[5], 0);
		makeStatStringsLocal();
		scrollPos = 0;
		SCROLL_SIZE = 0;
	}

	private final void updateStatistics() {
		switch (gameSubState) {
		case 0:
			makeStatisticsLocal();
			setSoftKeyLR(Lang.str[164], Lang.str[122]);
			gameSubState++;
			needRepaint = true;
			break;

		case 1: // wait for user
			up_down(scrollText, SCROLL_SIZE);

			// clear statistics
			if (((keyBitOn & 0x1090) != 0) || touchOK()) {
				clearScrollText();
				makeScrollText(Lang.str[165], Lang.str[152]);
				setSoftKeyLR(Lang.str[125], Lang.str[126]);
				gameSubState++;
				clearPressed();
			}
			// exit to main
			if (((keyBitOn & 0x20) != 0) || touchCANCEL()) {
				clearScrollText();
				setState(25, null, null);
			}
			break;

		case 2:
			// clearing confirmed:
			if (((keyBitOn & 0x1090) != 0) || touchOK()) {
				setSoftKeyLR(Lang.str[164], Lang.str[122]);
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
			if (((keyBitOn & 0x20) != 0) || touchCANCEL()) {
				setSoftKeyLR(Lang.str[164], Lang.str[122]);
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
		Calendar c = Calendar.getInstance();
		java.util.Date dateI = new java.util.Date(lDate);
		c.setTime(dateI);
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DATE);
		return day + "." + month + "." + year;
	}

	public final void drawStatTable(Graphics g, int ST_) {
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
		if (ST_ == 1) {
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

			if (ST_ == 1 || stat_scores[i] > 0) {
				strFish[i].draw(g,
						scrollText[i].getWidth() + WIDTH / 5, y0,
						20);

				strVeight[i].draw(g, xr-4, y0,
						0x10 | 8);

				if (ST_ == 0) {
					scrDate[i].draw(g, x0+4, y0 + TEXT_DY - TEXT_SPACE_Y,
							0x20 | 4);
				}

				if (ST_ == 0 && stat_names[i] >= 0) {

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
			drawStatTable(g, 0);
			break;

		case 2: // confirm clearing
			drawTextScreen(g);
			break;

		default:
			break;
		}
	}

	static int lastScores() {
		return stat_scores[stat_scores.length - 1];
	}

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

	static int PRESS_X = -1;
	static int PRESS_Y = -1;
	static int DRAGG_X = -1;
	static int DRAGG_Y = -1;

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

	protected void pointerPressed(int x, int y) {
		PRESS_X = x;
		PRESS_Y = y;
	}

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

	static boolean touchAny() {
		return PRESS_X >= 0 && PRESS_Y >= 0;
	}

	// left soft key area
	static boolean touchOK() {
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
		int SKEY_HEIGHT = getSKeyHeight();
		int skWidth;
		if (gsKeyRight == null) {
			skWidth = WIDTH / 3;
		} else {
			skWidth = Math.max(gsKeyRight.getWidth(), minSKWidth);
		}
		return PRESS_X >= WIDTH - skWidth && PRESS_X <= WIDTH && PRESS_Y > HEIGHT - SKEY_HEIGHT;
	}

	static void pressTouchCANCEL() {
		PRESS_X = WIDTH;
		PRESS_Y = HEIGHT;
	}

	static void pressTouchOK() {
		PRESS_X = 0;
		PRESS_Y = HEIGHT;
	}

	GString gsLogin;
	GString gsLoginTitle;
	GString gsResult;
	GString gsResultTitle;

	boolean connect_to_server = false;
	PNhttp onlineServer = null;

	int celChar = 0;
	int itemX0 = 0;
	int itemY0 = 0;
	int itemDX = 0;
	int itemH = 0;
	int tPressed = 0;
	int TPRESSED = 300;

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
				drawOneArrow(g, x0 + wChar / 2, y0 - 15, 0);
				drawOneArrow(g, x0 + wChar / 2, y0 + h + 15, 1);
				g.setColor(0xffffffff);
			} else {
				g.setColor(0xFF186185);
			}
			g.drawRect(x0 - 1, y0 - 1, DW - 2, h + 2);
			gsLogin.drawChar(g, i, x0 + wChar / 2, y0 + h / 4, 0x10 | 1);
			x0 += DW;
		}
	}

	static void clearPressed() {
		PRESS_Y = -1;
		PRESS_X = -1;
		DRAGG_Y = -1;
		DRAGG_X = -1;
	}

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

	static int currentProductNumber = 0;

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
}
