/*
 * Robolectric tests that run the game through GameHost and check the static state of GCanvas,
 * Fishing, GMap, Rod, Roller and PNSound. Most tests walk the screens with keys, touches and
 * sensor events, and call screen(n) after each step so the game thread can catch up. Tests of
 * rules stop that thread and call update methods directly, so results do not depend on timing.
 * Texts are compared with entries of Lang.str by reading each GString's private str field through
 * reflection.
 */
package com.gartavel.fishing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The map, fishing, the pause menu, sound and vibration, and the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class FishingTest {
	/**
	 * Set by each test through GameHost.start, or through a helper that calls it.
	 */
	private GameHost host;

	@After
	public void tearDown() throws Exception {
		// Still null if a test failed before starting the host.
		if (host != null)
			host.stop();
	}

	// ---------------------------------------------------------------- play

	@Test
	public void mapOpensTheFirstRowAndALockedSpotSaysWhatItNeeds() throws Exception {
		startToMenu();
		// Main menu to screen 17, then select to reach the map, screen 19.
		choose(Lang.str[1]);
		screen(17);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		screen(19);
		// The map is built on the game thread; wait until its spot positions exist.
		until(() -> host.view.map != null && GMap.scr_x != null, 3000);
		assertEquals(9, GMap.scr_x.length);
		// At the start only the first three of the nine spots are open.
		assertArrayEquals(new boolean[] { true, true, true, false, false, false, false, false, false }, GMap.open);
		for (int i = 0; i < 3; i++)
			host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(3, GMap.sel);
		GMap map = host.view.map;
		assertNull("no select key on a locked spot", GCanvas.gsKeyLeft);
		// A locked spot shows Lang.str[136] and Lang.str[20], joined by a space.
		assertEquals(Lang.str[136] + " " + Lang.str[20], text(map.errMsgInfo));
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		host.waitMs(300);
		assertEquals("a locked spot does not start", 19, GCanvas.gameState);
		// Going back to the open spot 2 brings back the select key, and select then starts the
		// scene, screen 3.
		host.key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(Lang.str[120], text(GCanvas.gsKeyLeft));
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		screen(3);
		assertEquals(2, GMap.sel);
	}

	@Test
	public void castBiteStrikeReelAndLand() throws Exception {
		startToMenu();
		Fishing f = toScene();
		// Tilt x 6 lies 4.5 past the 1.5 dead zone; 4.5 × 24 = 108, negative for a positive x.
		host.tilt(6, 0, 0);
		assertEquals("tilting moves the rod", -108, Rod.targetAX);
		// aX only moves toward targetAX by AX_SPEED per second, so wait for it.
		until(() -> Rod.aX == -108, 3000);
		// y 16 is past the cast threshold of 15.
		host.tilt(0, 16, 0);
		until(() -> Fishing.state == Fishing.G_WAIT, 5000);
		until(() -> Fishing.line.bite, 20000);
		Vibrator vibrator = (Vibrator) field(PNSound.class, "vibrator").get(null);
		assertFalse("vibration is off by default", shadowOf(vibrator).isVibrating());
		// The down key strikes while a fish bites.
		host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		until(() -> Fishing.state == Fishing.G_PROCESS, 2000);
		reel(f);
		assertEquals("landed", Fishing.G_WIN, Fishing.state);
		assertEquals(Lang.str[97 + f.fish_name], text(f.gsWin_Fish));
		assertEquals(Lang.str[28] + " " + f.fish_weight + " " + Lang.str[29], text(f.gsWin_Weight));
		// The size label is one of Lang.str[34] to [41]; subList's end is exclusive.
		assertTrue(text(f.gsWin_Size), Arrays.asList(Lang.str).subList(34, 42).contains(text(f.gsWin_Size)));
		assertEquals("no money while unregistered", 0, f.fish_money);
		assertEquals("", text(f.gsWin_Money));
		assertEquals(f.fish_weight, GCanvas.stat_scores[0]);
		assertEquals(f.fish_name, GCanvas.stat_names[0]);
		// Fish 18 adds no weight toward the level quota.
		assertEquals(f.fish_name == 18 ? 0 : f.fish_weight, GCanvas.caughtOnLevel);
		assertEquals(0, GCanvas.playerLevel);
		// the next cast from the result panel, with the select key
		host.waitMs(2000);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// Either state is accepted, because the cast may finish between two polls.
		until(() -> Fishing.state == Fishing.G_SHOOT || Fishing.state == Fishing.G_WAIT, 2000);
	}

	@Test
	public void pauseMenuResumesOrGoesToMapShopOrMainMenu() throws Exception {
		startToMenu();
		Fishing f = toScene();
		// A touch in the bottom-right corner hits the right soft key.
		host.touch(GCanvas.WIDTH - 3, GCanvas.HEIGHT - 3); // right soft key
		screen(11);
		assertTrue(host.view.game.pause);
		String[] items = new String[GCanvas.listItem.length];
		for (int i = 0; i < items.length; i++)
			items[i] = text(GCanvas.listItem[i]);
		// Item 1 leads to the map (19), item 2 to screen 18, item 3 to the main menu (2).
		assertArrayEquals(new String[] { Lang.str[15], Lang.str[3], Lang.str[2], Lang.str[18] }, items);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		screen(3);
		assertFalse(host.view.game.pause);
		// Resuming keeps the same Fishing instance.
		assertEquals(f, host.view.game.fishing);

		// Back also opens the pause menu.
		host.key(KeyEvent.KEYCODE_BACK);
		screen(11);
		pick(1);
		screen(19);
		// Leaving for the map drops the game.
		assertNull(host.view.game);

		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		screen(3);
		until(() -> host.view.game != null && Fishing.state == Fishing.G_PREPARE, 3000);
		// Pausing the activity mid-scene lands on the pause menu, screen 11.
		host.controller.pause();
		assertEquals(11, GCanvas.gameState);
		host.controller.resume();
		pick(2);
		screen(18);

		// Back from screen 18 goes to 17, then the map and the scene again.
		host.key(KeyEvent.KEYCODE_BACK);
		screen(17);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		screen(19);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		screen(3);
		until(() -> host.view.game != null && Fishing.state == Fishing.G_PREPARE, 3000);
		host.key(KeyEvent.KEYCODE_BACK);
		screen(11);
		pick(3);
		screen(2);
		assertNull(host.view.game);
	}

	@Test
	public void aTrackPerScreenAndVibrationAtABite() throws Exception {
		startToMenu();
		// The menu track plays once sound was answered yes on the way to the menu.
		assertTrue("menu track after sound yes", PNSound.isPlayed(PNSound.MENU));
		choose(Lang.str[7]);
		screen(6);
		// Touching row 1 of the options screen, 6, turns vibration on.
		touchItem(1); // vibration
		until(() -> GCanvas.isEnableVibra, 2000);
		host.key(KeyEvent.KEYCODE_BACK);
		screen(2);
		choose(Lang.str[1]);
		screen(17);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		screen(19);
		// One track per screen: SAILING on the map replaces MENU, and FISHING in the scene
		// replaces SAILING.
		until(() -> PNSound.isPlayed(PNSound.SAILING), 2000);
		assertFalse(PNSound.isPlayed(PNSound.MENU));
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		screen(3);
		until(() -> PNSound.isPlayed(PNSound.FISHING) && Fishing.state == Fishing.G_PREPARE, 3000);
		assertFalse(PNSound.isPlayed(PNSound.SAILING));
		Vibrator vibrator = (Vibrator) field(PNSound.class, "vibrator").get(null);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		until(() -> Fishing.state == Fishing.G_WAIT, 5000);
		assertFalse(shadowOf(vibrator).isVibrating());
		until(() -> Fishing.line.bite, 20000);
		host.waitMs(200);
		assertTrue("vibration at the bite", shadowOf(vibrator).isVibrating());
		// A bite gives a single 300 ms pulse.
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
		// Key 8 also strikes.
		host.key(KeyEvent.KEYCODE_8);
		until(() -> Fishing.state == Fishing.G_PROCESS, 2000);
		assertTrue(PNSound.isPlayed(PNSound.BITE_EDIT));
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void soundAnsweredNoPlaysNothing() throws Exception {
		host = GameHost.start();
		// Screens 28 and 29 are each dismissed with select; then screen 0 asks about sound.
		for (int state : new int[] { 28, 29 }) {
			assertTrue(host.waitState(state, 20000));
			host.waitMs(300);
			host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		}
		screen(0);
		host.waitMs(300);
		// The right soft key answers no.
		host.touch(GCanvas.WIDTH - 3, GCanvas.HEIGHT - 3); // right soft key: no
		screen(1);
		host.waitMs(1300);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		screen(2);
		host.waitMs(300);
		assertFalse(PNSound.isEnable());
		// No track id from MENU to LOSE is playing.
		for (int i = PNSound.MENU; i <= PNSound.LOSE; i++)
			assertFalse(PNSound.isPlayed(i));
	}

	@Test
	public void fishPickedForMapAndLevelWithWeightSizeAndNoMoneyUnregistered() throws Exception {
		// Called directly, with the game thread stopped.
		Fishing f = quietScene();
		// map 0 at level 0: elets, ryapushka, peskar; plotva lives there but only from level 3
		assertEquals(set(10, 15, 22), pick(f, 0, 0, null));
		// map 3 (second row) at level 10
		assertEquals(set(1, 4, 9, 12, 21), pick(f, 3, 10, null));
		// map 0 at level 3: weights between the level below's maximum and this level's, one label each
		int[][] bounds = { { 8, 200, 300, 35 }, { 10, 150, 200, 38 }, { 15, 190, 250, 35 }, { 22, 150, 200, 40 } };
		// Rows are {fish, minimum weight, maximum weight, index of the size label in Lang.str}.
		assertEquals(set(8, 10, 15, 22), pick(f, 0, 3, bounds));
	}

	@Test
	public void fishIsLostOutsideTension400To9600AndLevelsUpCarryingTheRest() throws Exception {
		Fishing f = quietScene();
		GMap.sel = 0;
		f.makeNewFish();
		// Rows are {tension, lost?}: 400 and 9600 keep the fish, 399 and 9601 lose it.
		int[][] cases = { { 400, 0 }, { 399, 1 }, { 9600, 0 }, { 9601, 1 } };
		for (int[] c : cases) {
			Fishing.state = Fishing.G_PROCESS;
			f.lost_time = 0;
			f.percentLine = c[0];
			f.updateArrow(0, 0, 0);
			assertEquals("tension " + c[0], c[1] == 1 ? Fishing.G_WAIT : Fishing.G_PROCESS, Fishing.state);
			// A loss sets lost_time to LOST_TIME; a kept fish leaves it at 0.
			assertEquals(c[1] == 1 ? Fishing.LOST_TIME : 0, f.lost_time);
		}
		// over-pulling: the reel speeding up at once
		Fishing.state = Fishing.G_PROCESS;
		f.percentLine = 5000;
		// Reel speed jumps to 2000 degrees a second at once; the lost message rounds the weight up
		// to the next 100, e.g. 250 shows 300.
		f.roller.speed = 2000;
		int weight = f.fish_weight;
		f.updateArrow(0, 0, 0);
		assertEquals(Fishing.G_WAIT, Fishing.state);
		assertEquals(Lang.str[42] + " " + (weight / 100 + 1) * 100 + " " + Lang.str[43], text(f.gsLost2));

		// landing: quota 280 at level 0, reached 100 g early; the surplus stays
		int[][] lands = { // level, caught before, fish, weight -> level, caught after
				{ 0, 100, 10, 50, 0, 150 }, { 0, 150, 10, 50, 1, 20 }, { 0, 170, 18, 30, 0, 170 }, { 1, 0, 15, 600, 2, 100 },
				{ 29, 0, 15, 300000, 29, 300000 } };
		// Row two: 150 + 50 = 200 reaches 280 − 100 = 180, so level 0 becomes 1 and 200 − 180 = 20
		// carries over. Fish 18 adds nothing. At level 29 the level stays the same and the weight
		// piles up.
		for (int[] c : lands) {
			GCanvas.playerLevel = c[0];
			GCanvas.caughtOnLevel = c[1];
			land(f, c[2], c[3]);
			assertEquals(Fishing.G_WIN, Fishing.state);
			assertEquals(c[4], GCanvas.playerLevel);
			assertEquals(c[5], GCanvas.caughtOnLevel);
			// The new-level message appears only when the level rose; the shown level counts from
			// 1.
			assertEquals(c[4] > c[0] ? Lang.str[172] : null, f.gsNewPlayerLevel == null ? null : text(f.gsNewPlayerLevel));
			if (c[4] > c[0])
				assertEquals(String.valueOf(c[4] + 1), text(f.gsPlayerLevel));
		}
	}

	@Test
	public void demoMapOpensOnlyTheFirstRowAndASecondTapStarts() throws Exception {
		startToMenu();
		stopThread();
		// Even with this boat the demo map opens only the first row.
		Shop.item_type[7] = 2; // the best boat would open all three rows
		GMap map = new GMap();
		assertArrayEquals(new boolean[] { true, true, true, false, false, false, false, false, false }, GMap.open);
		tap(map, 4);
		assertEquals(4, GMap.sel);
		tap(map, 4);
		assertFalse("a locked spot never starts", map.startGame);
		// A tap 30 pixels off spot 1 still selects it.
		tap(map, 1, 30); // spots are 100 apart: a tap within half the gap is on the spot
		assertEquals(1, GMap.sel);
		assertFalse("the first tap only selects", map.startGame);
		tap(map, 1);
		assertTrue(map.startGame);
	}

	@Test
	public void sensorGestures() throws Exception {
		host = GameHost.start();
		stopThread();
		FishingActivity a = host.activity;
		// A Line with null is enough for the gesture rules, which read only its bite flag.
		Fishing.line = new Line(null);
		// gameState 3 is the fishing scene; gestures outside it are ignored.
		GCanvas.gameState = 3;
		// cast: |y| > 15 while preparing (or on the result panel)
		int[][] casts = { { 1, 16, 1 }, { 1, -16, 1 }, { 1, 15, 0 }, { 6, 16, 1 }, { 3, 16, 0 }, { 5, 16, 0 } };
		for (int[] c : casts) {
			GCanvas.SENSOR_CAST = false;
			Fishing.state = c[0];
			sensor(a, 0, c[1], 0);
			assertEquals("cast in state " + c[0] + " y " + c[1], c[2] == 1, GCanvas.SENSOR_CAST);
		}
		GCanvas.SENSOR_CAST = false;
		GCanvas.gameState = 2;
		Fishing.state = Fishing.G_PREPARE;
		sensor(a, 0, 16, 0);
		assertFalse("no cast outside the scene", GCanvas.SENSOR_CAST);
		GCanvas.gameState = 3;
		// strike: |z| > 14 only while a fish bites
		int[][] hooks = { { 3, 1, 15, 1 }, { 3, 1, -15, 1 }, { 3, 1, 14, 0 }, { 3, 0, 15, 0 }, { 5, 1, 15, 0 } };
		for (int[] c : hooks) {
			GCanvas.SENSOR_HOOK = false;
			Fishing.state = c[0];
			Fishing.line.bite = c[1] == 1;
			sensor(a, 0, 0, c[2]);
			assertEquals("strike in state " + c[0] + " bite " + c[1] + " z " + c[2], c[3] == 1, GCanvas.SENSOR_HOOK);
		}
		// tilt: a dead zone of 1.5, then 24 per unit beyond it, in states 1, 3 and 5
		float[][] tilts = { { 1, 4, -60 }, { 3, -4, 60 }, { 5, 6.5f, -120 }, { 1, 1.5f, 7 }, { 1, -1.5f, 7 }, { 6, 4, 7 } };
		for (float[] c : tilts) {
			Rod.targetAX = 7;
			Fishing.state = (int) c[0];
			sensor(a, c[1], 0, 0);
			assertEquals("tilt in state " + c[0] + " x " + c[1], (int) c[2], Rod.targetAX);
		}
	}

	@Test
	public void screenTypeThresholds() throws Exception {
		host = GameHost.start();
		stopThread();
		int[][] cases = { // width, height, type
				{ 600, 800, 4 }, { 599, 800, 2 }, { 480, 901, 5 }, { 480, 900, 2 }, { 480, 601, 2 }, { 480, 600, 0 },
				{ 320, 450, 0 }, { 320, 449, 3 }, { 320, 470, 0 } };
		for (int[] c : cases) {
			// At mdpi one dp is one pixel, so windowW and windowH equal the qualifier sizes.
			RuntimeEnvironment.setQualifiers("w" + c[0] + "dp-h" + c[1] + "dp-mdpi");
			int type = host.activity.getScreenType();
			assertEquals(c[0], FishingActivity.windowW);
			assertEquals(c[1], FishingActivity.windowH);
			assertEquals(c[0] + "x" + c[1], c[2], type);
		}
	}

	// ---------------------------------------------------------------- helpers

	/** Waits for the screen and for its set-up (sub-state past 0). */
	private void screen(int state) throws Exception {
		// On failure the message lists key and screen state and the shown list items.
		if (!host.waitState(state, 5000)) {
			StringBuilder b = new StringBuilder();
			for (GString g : GCanvas.listItem)
				b.append(text(g)).append('|');
			fail("screen " + state + " not reached: " + diag() + " sel " + GCanvas.selItem + " " + b);
		}
		// and for the game to have read the key that opened it: the frame that changes the screen skips key
		// edges, and a press of that key before the next edge is taken as its release
		until(() -> GCanvas.gameState != state || subState() != 0 && intField("keyBitSaved") == 0, 3000);
		// A short margin after the set-up before the test acts.
		host.waitMs(100);
		assertEquals(state, GCanvas.gameState);
	}

	/** The key and screen state, for a failure's message. */
	private static String diag() {
		String s = "";
		// Private statics of GCanvas, read through reflection.
		for (String n : new String[] { "keyBit", "keyBitSaved", "keyBitOn", "keyBitLost", "gameSubState" })
			s += n + "=" + intField(n) + " ";
		return s + "state=" + GCanvas.gameState + " scene=" + Fishing.state + " longPress=" + GCanvas.longPress;
	}

	private static int subState() {
		return intField("gameSubState");
	}

	private static int intField(String name) {
		try {
			// A null receiver reads a static field.
			return field(GCanvas.class, name).getInt(null);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private void startToMenu() throws Exception {
		host = GameHost.start();
		screen(28);
		// Answers the opening screens up to the main menu, screen 2.
		host.toMainMenu();
		screen(2);
	}

	/** From the main menu: play, fishing, the first spot; waits for the scene to be ready to cast. */
	private Fishing toScene() throws Exception {
		choose(Lang.str[1]);
		screen(17);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		screen(19);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		screen(3);
		until(() -> host.view.game != null && Fishing.state == Fishing.G_PREPARE, 3000);
		host.waitMs(200);
		return host.view.game.fishing;
	}

	/** Moves the selection of the shown list to the item with this text and selects it. */
	private void choose(String item) throws Exception {
		int i = 0;
		while (!text(GCanvas.listItem[i]).equals(item))
			i++;
		pick(i);
	}

	private void pick(int i) throws Exception {
		// At most 10 down presses to reach item i, then the selection is checked before select is
		// pressed.
		for (int n = 0; GCanvas.selItem != i && n < 10; n++)
			host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(i, GCanvas.selItem);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	private void until(BooleanSupplier c, int ms) throws Exception {
		// Polls every 30 ms by wall clock; a timeout fails with diag() in the message.
		long end = System.currentTimeMillis() + ms;
		while (!c.getAsBoolean()) {
			assertTrue("timed out: " + diag(), System.currentTimeMillis() < end);
			host.waitMs(30);
		}
	}

	/**
	 * Turns the reel clockwise with a finger dragged round its centre while watching the tension bar, as a
	 * player would: turning when the line is slack enough, holding when it is taut. Returns when the fight ends.
	 */
	private void reel(Fishing f) throws Exception {
		// Wait until the reel has slid fully into place.
		until(() -> Roller.roller.shift == 0, 2000);
		Roller r = Roller.roller;
		// A third of the disc's width keeps the finger on the disc.
		int cx = r.centerX(), cy = r.centerY(), rad = r.img[1].getWidth() / 3;
		long down = SystemClock.uptimeMillis();
		// Start straight above the centre; y grows downward.
		double a = -Math.PI / 2;
		touch(down, MotionEvent.ACTION_DOWN, cx, cy - rad);
		long end = System.currentTimeMillis() + 40000;
		while (Fishing.state == Fishing.G_PROCESS && System.currentTimeMillis() < end) {
			// 8 degrees per 30 ms poll, about 267 degrees a second, only while tension is under
			// 8000. A growing angle with y downward is clockwise, the way Roller winds line in.
			if (f.percentLine < 8000)
				a += Math.toRadians(8);
			touch(down, MotionEvent.ACTION_MOVE, cx + (int) Math.round(rad * Math.cos(a)), cy + (int) Math.round(rad * Math.sin(a)));
			host.waitMs(30);
		}
		// The finger lifts once the fight ends, or after 40 s.
		touch(down, MotionEvent.ACTION_UP, cx, cy - rad);
		host.waitMs(100);
	}

	private void touchItem(int i) throws Exception {
		// Row i's y: MIN_ITEM_Y plus (i − FIRST_ITEM + 1) rows of ROW_DY.
		host.touch(GCanvas.HALF_WIDTH, GCanvas.MIN_ITEM_Y + (i - GCanvas.FIRST_ITEM + 1) * GCanvas.ROW_DY);
	}

	private void touch(long down, int action, int x, int y) {
		// Every event of one gesture shares the down time.
		host.view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/** Starts to the main menu, stops the game's thread and builds a fishing scene to call directly. */
	private Fishing quietScene() throws Exception {
		startToMenu();
		stopThread();
		// A fresh Game on the view; with the thread stopped, nothing updates it in parallel.
		return new Game(host.view).fishing;
	}

	private void stopThread() throws Exception {
		host.view.killThread();
		// Waits up to 3 s for the thread to end.
		if (host.view.thread != null)
			((Thread) host.view.thread).join(3000);
	}

	/** The fish made on a map at a level over many draws; bounds rows: fish, min, max, size label. */
	private Set<Integer> pick(Fishing f, int map, int level, int[][] bounds) throws Exception {
		GMap.sel = map;
		GCanvas.playerLevel = level;
		// The seed depends on map and level (map 3, level 10 gives 310), so each call draws the
		// same fish every run.
		Game.rnd = new Random(map * 100 + level);
		Set<Integer> fish = new TreeSet<>();
		for (int n = 0; n < 80; n++) {
			f.makeNewFish();
			assertEquals(0, f.fish_money);
			assertEquals("", text(f.gsWin_Money));
			// The boot is skipped for both the set and the bounds checks.
			if (f.fish_name == 18) // the boot, one in fifty
				continue;
			fish.add(f.fish_name);
			if (bounds != null)
				for (int[] b : bounds)
					if (b[0] == f.fish_name) {
						assertTrue(f.fish_name + ": " + f.fish_weight, f.fish_weight >= b[1] && f.fish_weight <= b[2]);
						assertEquals(Lang.str[b[3]], text(f.gsWin_Size));
					}
		}
		return fish;
	}

	/** Reels the last bit of line in with the reel turning: the fish is landed. */
	private void land(Fishing f, int fish, int weight) throws Exception {
		// Previous and current reel speed are both 1, so the reel does not jump and the over-pull
		// check does not fire.
		field(Fishing.class, "prevRollerSpeed").set(f, 1);
		Fishing.state = Fishing.G_PROCESS;
		f.fish_name = fish;
		f.fish_weight = weight;
		f.percentLine = 5000;
		// 200 is under the landing length of 300, so this update lands the fish.
		Line.L = 200;
		f.roller.speed = 1;
		f.timeKatushka = Fishing.TIME_FRAME;
		f.updateProcess(1, 0, 0);
	}

	private void tap(GMap map, int spot) {
		tap(map, spot, 0);
	}

	private void tap(GMap map, int spot, int dx) {
		// The map's update reads the press position; clearing it afterward makes the next call a
		// new tap.
		GCanvas.PRESS_X = GMap.scr_x[spot] + dx;
		GCanvas.PRESS_Y = GMap.scr_y[spot];
		map.update(0, 0, 0, 0);
		GCanvas.clearPressed();
	}

	private void sensor(FishingActivity a, float x, float y, float z) {
		a.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { x, y, z }).build());
	}

	private static Set<Integer> set(Integer... v) {
		return new TreeSet<>(Arrays.asList(v));
	}

	private static String text(GString g) throws Exception {
		// Reads the private text of a GString.
		return (String) field(GString.class, "str").get(g);
	}

	private static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		// Lets the test read private fields.
		f.setAccessible(true);
		return f;
	}
}
