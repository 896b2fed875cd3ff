package com.gartavel.fishing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shop, local statistics, options, help and about, and the shop and score rules. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
	private static final int DOWN = KeyEvent.KEYCODE_DPAD_DOWN, UP = KeyEvent.KEYCODE_DPAD_UP,
			LEFT = KeyEvent.KEYCODE_DPAD_LEFT, RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT,
			FIRE = KeyEvent.KEYCODE_DPAD_CENTER, BACK = KeyEvent.KEYCODE_BACK;
	private GameHost host;

	@After
	public void tearDown() throws Exception {
		if (host != null)
			host.stop();
	}

	// ---------------------------------------------------------------- play

	@Test
	public void shopExchangesBuysSellsAndRefusesWithinTheMoney() throws Exception {
		host = GameHost.start();
		toMenu();
		Shop.money = 12000; // as if earned by catches
		Shop.item_defect[0] = 20; // the reel is worn
		pick(0);
		await(17, 3000);
		pick(1);
		await(18, 3000);
		host.waitMs(300);
		Shop shop = host.view.shop;
		assertEquals(0, shop.col);
		// The reel the game starts with, offered at 100.
		assertEquals(Lang.str[46] + " 100", text(shop.strMyPrice));

		host.key(DOWN); // reel level 1: 1500 less the worn reel's 500 - 100
		assertEquals(Lang.str[65 + 16], text(shop.strInfo1));
		assertEquals("-1100", text(shop.strCost));
		assertEquals(Lang.str[124], text(GCanvas.gsKeyLeft));
		host.key(FIRE);
		assertEquals(1, Shop.item_type[0]);
		assertEquals(0, Shop.item_defect[0]);
		// 12000 - 1100 = 10900. The new reel starts with no wear.
		assertEquals(10900, Shop.money);
		assertEquals("10900", text(shop.strMoney));

		host.key(LEFT);
		host.key(LEFT); // wraps round to the fish finder, not owned
		assertEquals(6, shop.col);
		assertEquals("-", text(shop.strMyInfo0));
		assertEquals(Lang.str[160], text(GCanvas.gsKeyLeft));
		host.key(FIRE);
		assertEquals(0, Shop.item_type[6]);
		// Buying level 0 of the fish finder: 10900 - 10000 = 900. item_type -1 means not owned.
		assertEquals(900, Shop.money);

		host.key(RIGHT);
		host.key(DOWN);
		host.key(DOWN); // boat level 2: 70000 - 10000 is more than the money
		assertEquals(7, shop.col);
		assertEquals(2, shop.row);
		// With no left key label shown, FIRE buys nothing and the money stays 900.
		assertNull(GCanvas.gsKeyLeft);
		host.key(FIRE);
		assertEquals(0, Shop.item_type[7]);
		assertEquals(900, Shop.money);

		host.key(LEFT);
		host.key(UP); // the fish finder's sell row
		// Row -1 exists only for an owned item. Selling the unworn fish finder pays back its
		// 10000.
		assertEquals(-1, shop.row);
		assertEquals("+10000", text(shop.strCost));
		assertEquals(Lang.str[161], text(GCanvas.gsKeyLeft));
		host.key(FIRE);
		assertEquals(-1, Shop.item_type[6]);
		assertEquals(10900, Shop.money);

		host.key(BACK);
		await(17, 3000);
	}

	@Test
	public void localStatisticsListTheBestCatchesAndClearAfterConfirmation() throws Exception {
		host = GameHost.start();
		toMenu();
		// The third argument is added to the money, which the clearing later resets.
		GCanvas.updateScores(3, 1500, 200);
		GCanvas.updateScores(5, 2500, 0);
		GCanvas.updateScores(1, 900, 0);
		pick(3);
		await(25, 3000);
		host.waitMs(300);
		assertEquals(Lang.str[5], text(GCanvas.listItem[0]));
		host.key(FIRE);
		await(26, 3000);
		host.waitMs(300);
		String today = date(System.currentTimeMillis());
		int[] fish = { 5, 3, 1 };
		// The fourth entry is an empty slot. Weights are listed from the largest down.
		String[] weight = { "2500", "1500", "900", "0" };
		for (int i = 0; i < 4; i++) {
			assertEquals((i + 1) + ".", text(GCanvas.scrollText[i]));
			assertEquals(weight[i], text(GCanvas.strVeight[i]));
			if (i < 3) {
				assertEquals(Lang.str[97 + fish[i]], text(GCanvas.strFish[i]));
				assertEquals(today, text(GCanvas.scrDate[i]));
			}
		}

		host.key(FIRE); // asks first
		assertEquals(Lang.str[165], text(GCanvas.strTmp));
		assertEquals(Lang.str[125], text(GCanvas.gsKeyLeft));
		assertEquals(2500, GCanvas.stat_scores[0]);
		host.key(FIRE);
		host.waitMs(300);
		assertEquals(26, GCanvas.gameState);
		// Clearing zeroes all ten scores, the total and the money, including the 200 from the
		// first catch.
		assertArrayEquals(new int[10], GCanvas.stat_scores);
		assertEquals("0", text(GCanvas.strVeight[0]));
		assertEquals(0, Shop.money());
		readSaved(); // the file held the three catches until the clearing saved
		assertArrayEquals(new int[10], GCanvas.stat_scores);
		assertEquals(0, GCanvas.STATISTIC_TOTAL_SCORE);
		assertEquals(0, Shop.money);

		host.key(BACK);
		await(25, 3000);
	}

	@Test
	public void optionsToggleSoundAndVibrationAndResetTheLanguage() throws Exception {
		host = GameHost.start();
		toMenu();
		assertTrue(GCanvas.isEnableSound);
		assertFalse(GCanvas.isEnableVibra);
		pick(4);
		await(6, 3000);
		host.waitMs(300);
		assertEquals(3, GCanvas.listItem.length);
		// This label is a fixed English string, not an entry of Lang.str.
		assertEquals("Reset Language", text(GCanvas.listItem[2]));

		host.key(FIRE); // sound and the language by key, vibration by touch
		assertFalse(GCanvas.isEnableSound);
		assertFalse(PNSound.isEnable());
		assertEquals(Lang.str[12] + " " + Lang.str[14], text(GCanvas.listItem[0]));
		touchItem(1);
		assertTrue(GCanvas.isEnableVibra);
		assertEquals(Lang.str[163] + " " + Lang.str[13], text(GCanvas.listItem[1]));
		host.key(DOWN);
		host.key(FIRE);
		// Resetting the language sets both numbers to -1 and removes this item from the list.
		assertEquals(-1, GCanvas.LANGUAGE_NUM);
		assertEquals(-1, GCanvas.COUNTRY_NUM);
		assertEquals(2, GCanvas.listItem.length);
		assertEquals("the selection moves to the last item left", 1, GCanvas.selItem);

		host.key(BACK);
		await(2, 3000);
		host.stop(); // exit; the next start asks for the language again, vibration kept
		host = null;
		host = GameHost.start();
		await(28, 5000);
		assertEquals(-1, GCanvas.LANGUAGE_NUM);
		assertTrue(GCanvas.isEnableVibra);
	}

	@Test
	@Config(qualifiers = "w280dp-h620dp") // screen type 2: the help text is longer than a page
	public void helpScrollsItsTextAndAboutShowsVersionAndTogglesTheId() throws Exception {
		host = GameHost.start();
		toMenu();
		pick(5);
		await(8, 3000);
		host.waitMs(300);
		assertEquals(Lang.str[8], text(GCanvas.strTmp));
		String help = join(GCanvas.scrollText);
		assertTrue(help, help.contains(firstWords(Lang.str[154])) && help.contains(firstWords(Lang.str[155])));
		assertTrue(GCanvas.scrollText.length > GCanvas.SCROLL_SIZE);
		host.touch(GCanvas.WIDTH / 2, GCanvas.HEIGHT * 3 / 4); // the lower half scrolls down
		// One tap in the lower half moves down a full page of SCROLL_SIZE lines.
		assertEquals(GCanvas.SCROLL_SIZE, GCanvas.scrollPos);
		host.key(UP);
		assertEquals(0, GCanvas.scrollPos);
		host.key(BACK);
		await(2, 3000);

		pick(6);
		await(9, 3000);
		host.waitMs(300);
		String id = String.valueOf(GCanvas.INTERNAL_ID);
		assertEquals(Lang.str[11], text(GCanvas.strTmp));
		String about = join(GCanvas.scrollText);
		assertTrue(about, about.contains("1.3.09"));
		assertFalse(about, about.contains(id));
		// The 6 key shows INTERNAL_ID, and a tap on the left soft key hides it again.
		host.key(KeyEvent.KEYCODE_6);
		assertTrue(join(GCanvas.scrollText).contains(id));
		host.touch(5, GCanvas.HEIGHT - 3); // the left soft key area
		assertFalse(join(GCanvas.scrollText).contains(id));
		host.key(BACK);
		await(2, 3000);
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void shopCostsWearAndTheMoneyLimit() throws Exception {
		host = GameHost.start();
		await(28, 5000);
		Lang.setContext(host.activity);
		Lang.load("lng0");
		Shop.resetItems();
		Shop.money = 0;

		// wear: weight / ((level + 1) * (slot + 1)) / 1000, at most 9 a catch and 99 in all
		Shop.item_type[0] = 2;
		Shop.item_defect[1] = 95;
		Shop.defect(20000);
		// With 20000 g, slot 0 at level 2 gets 20000/3/1000 = 6. Slot 1 at level 0 gets 10, which
		// is capped at 9, and 95 + 9 = 104 is capped at 99. Slot 7 gets 20000/8/1000 = 2.
		assertArrayEquals(new int[] { 6, 99, 6, 5, 4, 3, 0, 2 }, Shop.item_defect);

		// cost = price - (own price - wear), no purchase above money()
		Shop.resetItems();
		Shop.item_defect[0] = 20;
		Shop shop = new Shop();
		shop.row = 1;
		shop.refreshInfo();
		// 1500 - (500 - 100) = 1100. With 1000 in money, the update that follows buys nothing.
		assertEquals(1500 - (500 - 100), shop.cost);
		Shop.money = 1000;
		shop.refreshInfo();
		shop.update(0, 0x10, 0);
		assertEquals(0, Shop.item_type[0]);
		assertEquals(1000, Shop.money);
		// money() becomes 1000 + 100 = 1100, exactly the cost, so the purchase goes through and
		// leaves money() at 0.
		GCanvas.REGISTERED_MONEY1 = 100; // bonus money counts for money()
		shop.refreshInfo();
		shop.update(0, 0x10, 0);
		assertEquals(1, Shop.item_type[0]);
		assertEquals(0, Shop.item_defect[0]);
		assertEquals(0, Shop.money());
		GCanvas.REGISTERED_MONEY1 = 0;

		// the fish finder: only an owned one has the sell row, and selling pays its worn value
		Shop.money = 0;
		shop.col = 6;
		shop.row = 0;
		shop.update(0, 0x201, 0);
		assertEquals(2, shop.row); // not owned: up wraps to the top level
		Shop.item_type[6] = 1;
		Shop.item_defect[6] = 10;
		shop.row = 0;
		shop.update(0, 0x201, 0);
		assertEquals(-1, shop.row);
		// A negative cost is a payment to the player. 13500 is added to the money of 0.
		assertEquals(-(15000 - 1500), shop.cost);
		shop.update(0, 0x10, 0);
		assertEquals(-1, Shop.item_type[6]);
		assertEquals(13500, Shop.money);
		shop.col = 7; // the boat cannot be sold
		shop.row = 0;
		shop.update(0, 0x201, 0);
		assertEquals(2, shop.row);

		// taps: the up/down arrow where it is drawn; one tap on a cell selects it, a second one buys
		host.view.killThread();
		((Thread) host.view.thread).join(3000);
		Shop.resetItems();
		Shop.money = 5000;
		shop = new Shop();
		float[] arrow = drawShop(shop);
		// The point at three quarters of the arrow's height falls in its lower half.
		tapShop(shop, (int) arrow[0] + Shop.imgArrow2.getWidth() / 2, (int) arrow[1] + Shop.imgArrow2.getHeight() * 3 / 4);
		assertEquals("the arrow's lower half is down", 1, shop.row);
		// The first tap selects the sell cell. A reel has no sell row, so the second tap changes
		// nothing and the row stays 1.
		tapShop(shop, shop.ITEM_SHOP_X + 2, shop.ITEM_SHOP_Y + 2); // the sell cell, shut for a reel
		tapShop(shop, shop.ITEM_SHOP_X + 2, shop.ITEM_SHOP_Y + 2);
		assertEquals(1, shop.row);
		assertEquals(0, Shop.item_type[0]);
		tapShop(shop, shop.ITEM_SHOP_X + 2, shop.ITEM_SHOP_Y + shop.ITEM_H * 2 + 2);
		assertEquals(1, shop.row);
		assertEquals(0, Shop.item_type[0]);
		assertEquals(5000, Shop.money);
		tapShop(shop, shop.ITEM_SHOP_X + 2, shop.ITEM_SHOP_Y + shop.ITEM_H * 2 + 2);
		assertEquals(1, Shop.item_type[0]);
		// The reel has no wear here, so the price is 1500 - 500 = 1000, leaving 4000.
		assertEquals(5000 - (1500 - 500), Shop.money);
		Shop.item_defect[0] = 40;
		shop = new Shop(); // the next visit: its first tap on the same cell only selects
		drawShop(shop);
		tapShop(shop, shop.ITEM_SHOP_X + 2, shop.ITEM_SHOP_Y + shop.ITEM_H * 2 + 2);
		// The same tap on a new Shop only selects: the wear stays 40 and the money stays 4000.
		assertEquals(40, Shop.item_defect[0]);
		assertEquals(4000, Shop.money);
	}

	@Test
	public void updateScoresKeepsTheTenBestInOrderWithFishAndDate() throws Exception {
		host = GameHost.start();
		await(28, 5000);
		// Ten full slots: scores 1000 down to 100, names 0 to 9, dates 1 to 10.
		for (int i = 0; i < 10; i++) {
			GCanvas.stat_scores[i] = 1000 - 100 * i;
			GCanvas.stat_names[i] = i;
			GCanvas.stat_date[i] = i + 1;
		}
		Shop.money = 0;
		long before = System.currentTimeMillis();
		GCanvas.updateScores(12, 650, 30);
		GCanvas.updateScores(14, 900, 0); // a tie goes below the older catch
		GCanvas.updateScores(15, 150, 0); // lower than all ten: not kept
		// 650 goes in at index 5 and 900 goes in after the older 900. 200 and 100 drop off the
		// end.
		assertArrayEquals(new int[] { 1000, 900, 900, 800, 700, 650, 600, 500, 400, 300 }, GCanvas.stat_scores);
		assertArrayEquals(new int[] { 0, 1, 14, 2, 3, 12, 4, 5, 6, 7 }, GCanvas.stat_names);
		long[] d = GCanvas.stat_date;
		assertArrayEquals(new long[] { 1, 2, 3, 4, 5, 6, 7, 8 }, new long[] { d[0], d[1], d[3], d[4], d[6], d[7], d[8], d[9] });
		// New entries carry the current time, and the later catch (index 2) is not older than the
		// earlier one (index 5).
		assertTrue(d[2] >= before && d[5] >= before && d[2] >= d[5]);
		assertEquals(1000 + 900 + 900, GCanvas.STATISTIC_TOTAL_SCORE);
		assertEquals(30, Shop.money);
		// The slot is changed in memory so that reading the file back proves updateScores saved
		// it.
		GCanvas.stat_names[5] = 0;
		readSaved();
		assertEquals(12, GCanvas.stat_names[5]);
	}

	// ---------------------------------------------------------------- helpers

	private void toMenu() throws Exception {
		host.toMainMenu();
		await(2, 3000);
	}

	private void await(int state, int ms) throws Exception {
		assertTrue("gameState " + GCanvas.gameState + ", wanted " + state, host.waitState(state, ms));
	}

	/** Moves the menu's selection to item with the keys and selects it. */
	private void pick(int item) throws Exception {
		for (int i = 0; i < 12 && GCanvas.selItem != item; i++)
			host.key(DOWN);
		assertEquals(item, GCanvas.selItem);
		host.key(FIRE);
	}

	/** Touches the middle of list entry i (as drawListItem laid it out). */
	private void touchItem(int i) throws Exception {
		// The top of row i, plus half a row, gives the row's middle.
		int y = GCanvas.MIN_ITEM_Y + GCanvas.ROW_DY / 2 + (i - GCanvas.FIRST_ITEM) * GCanvas.ROW_DY + GCanvas.ROW_DY / 2;
		host.touch(GCanvas.WIDTH / 2, y);
	}

	/** Lays the shop out as a frame does; gives the left and top where the up/down arrow was drawn. */
	private static float[] drawShop(Shop shop) {
		float[] arrow = new float[2];
		shop.draw(new Graphics(new Canvas(Bitmap.createBitmap(GCanvas.WIDTH, GCanvas.HEIGHT, Bitmap.Config.ARGB_8888))) {
			@Override
			public void drawBitmap(Bitmap b, float x, float y, int anchor) {
				if (b == Shop.imgArrow2) {
					// Converts the anchored position into the bitmap's left and top edges.
					arrow[0] = anchorX(x, b.getWidth(), anchor);
					arrow[1] = anchorY(y, b.getHeight(), anchor);
				}
				super.drawBitmap(b, x, y, anchor);
			}
		});
		return arrow;
	}

	/**
	 * Sets the press point and runs one update with no key, as a frame after a touch does.
	 */
	private static void tapShop(Shop shop, int x, int y) {
		GCanvas.PRESS_X = x;
		GCanvas.PRESS_Y = y;
		shop.update(0, 0, 0);
	}

	/**
	 * Runs the private readStreamParams on the "settings" file, which overwrites the statics with
	 * the saved values.
	 */
	private void readSaved() throws Exception {
		Method m = GCanvas.class.getDeclaredMethod("readStreamParams", DataInputStream.class);
		m.setAccessible(true);
		try (DataInputStream in = new DataInputStream(host.activity.openFileInput("settings"))) {
			m.invoke(null, in);
		}
	}

	private static String text(GString s) throws Exception {
		Field f = GString.class.getDeclaredField("str");
		f.setAccessible(true);
		return s == null ? null : (String) f.get(s);
	}

	private static String join(GString[] lines) throws Exception {
		StringBuilder b = new StringBuilder();
		for (GString s : lines)
			b.append(text(s)).append(' ');
		return b.toString();
	}

	private static String firstWords(String s) {
		String[] w = s.trim().split("\\s+");
		return w[0] + (w.length > 1 ? " " + w[1] : "");
	}

	/**
	 * Day.month.year without zero padding. Calendar months start at 0, hence the + 1.
	 */
	private static String date(long t) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(t);
		return c.get(Calendar.DATE) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
	}
}
