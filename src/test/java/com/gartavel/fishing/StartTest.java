package com.gartavel.fishing;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.KeyEvent;
import java.io.*;
import java.lang.reflect.*;
import java.util.Arrays;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start, language, country, the sound prompt to the menu, exit, and the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * The key codes the game is driven with: the centre key confirms, down moves the selection,
	 * and Back leaves a screen.
	 */
	private static final int CENTER = KeyEvent.KEYCODE_DPAD_CENTER, DOWN = KeyEvent.KEYCODE_DPAD_DOWN,
			BACK = KeyEvent.KEYCODE_BACK;
	private GameHost host;

	@Before
	public void resetGame() throws Exception {
		// The game's statics as first loaded (GameHost records them on its first use), so the rule
		// tests neither see nor leave other tests' values.
		Method m = GameHost.class.getDeclaredMethod("resetStatics");
		// getDeclaredMethod also finds a method that is not public, and setAccessible lets the
		// call through.
		m.setAccessible(true);
		// A null receiver works only because resetStatics is static.
		m.invoke(null);
	}

	@After
	public void tearDown() throws Exception {
		// The rule tests never start a game, so host stays null for them.
		if (host != null)
			host.stop();
		// The game is stopped before the reset, so the stopped game no longer changes the statics
		// once they are reset.
		resetGame();
	}

	private void restart() throws Exception {
		host.stop();
		// host is set again so that tearDown stops this new game and not the old one.
		host = GameHost.start();
	}

	/** Waits for the screen and for its set-up (sub-state 0) to have run. */
	private void toState(int state) throws Exception {
		// waitState gives false after 5000 ms; the message then shows the state the game is in.
		assertTrue("state " + state + ", now " + GCanvas.gameState, host.waitState(state, 5000));
		// Polls every 50 ms for at most 3000 ms (60 polls). Running out of time does not fail
		// here; the 150 ms wait below follows anyway.
		for (int t = 0; t < 3000 && (int) field(GCanvas.class, null, "gameSubState") == 0; t += 50)
			host.waitMs(50);
		host.waitMs(150);
	}

	/** Presses key until the game shows screen next (a splash ignores keys for its first second). */
	private void step(int key, int next) throws Exception {
		// If the game already shows next, no key is pressed. Otherwise at most 8 presses, each
		// waiting up to 1000 ms, which outlasts the splash's first second.
		for (int i = 0; i < 8 && GCanvas.gameState != next; i++) {
			host.key(key);
			host.waitState(next, 1000);
		}
		// Fails here if all 8 presses did not reach next.
		toState(next);
	}

	/** First start: the first language and country, sound on, the splash, to the main menu. */
	private void toMenu() throws Exception {
		// 28 is the language list, 29 the country list, 0 the sound prompt and 1 the splash. The
		// centre key picks the first entry of each list.
		toState(28);
		step(CENTER, 29);
		step(CENTER, 0);
		step(CENTER, 1);
		step(CENTER, GCanvas.GS_MENU);
	}

	/**
	 * o is null for a static field. Only fields declared on c itself are found, not inherited
	 * ones, and a primitive comes back boxed.
	 */
	static Object field(Class<?> c, Object o, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static void setField(Class<?> c, Object o, String name, Object v) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		// v is unwrapped for a primitive field, so it has to be a wrapper that converts to the
		// field's type.
		f.set(o, v);
	}

	static String text(GString s) throws Exception {
		return (String) field(GString.class, s, "str");
	}

	static String[] items() throws Exception {
		String[] r = new String[GCanvas.listItem.length];
		for (int i = 0; i < r.length; i++)
			r[i] = text(GCanvas.listItem[i]);
		return r;
	}

	// ---------------------------------------------------------------- play

	/** The first run asks for the language, a later run goes straight on with its progress. */
	@Test
	public void firstRunAsksLanguageLaterRunRestoresProgress() throws Exception {
		host = GameHost.start();
		toState(28);
		// -1 means no language has been chosen yet.
		assertEquals(-1, GCanvas.LANGUAGE_NUM);
		assertEquals("English", items()[0]);
		toMenu();
		assertEquals(GCanvas.GS_MENU, GCanvas.gameState);
		Shop.money = 1234; // progress made while playing
		restart(); // a new activity over the same files; the statics start afresh
		assertEquals(1234, Shop.money);
		assertEquals(0, GCanvas.LANGUAGE_NUM);
		// No key is pressed here, so reaching state 0 shows that the restored run skipped the
		// language and country lists.
		host.waitMs(1000);
		assertEquals("past language and country to the sound prompt", 0, GCanvas.gameState);
		assertEquals("Enable sound?", text(GCanvas.strTmp));
	}

	/** Back on the language screen quits; the second language switches the game's text. */
	@Test
	public void languageBackQuitsAndChoiceSwitchesText() throws Exception {
		host = GameHost.start();
		toState(28);
		host.key(BACK);
		// -1 is the state of a game that has quit. The 500 ms after it give the activity time to
		// finish.
		assertTrue(host.waitState(-1, 3000));
		host.waitMs(500);
		assertTrue(host.activity.isFinishing());

		restart();
		toState(28); // still unanswered
		// Only the highlight is moved, without confirming. selItem changes at once, and the title
		// shows the highlighted language within 200 ms.
		host.key(DOWN);
		assertEquals(1, GCanvas.selItem);
		host.waitMs(200);
		assertEquals("Sprache w\u00e4hlen", text(GCanvas.strTmp));
		step(CENTER, 29);
		assertEquals(1, GCanvas.LANGUAGE_NUM);
		assertEquals("Land w\u00e4hlen", text(GCanvas.strTmp));
		step(CENTER, 0);
		assertEquals("Ton einschalten?", text(GCanvas.strTmp));
		step(CENTER, 1);
		step(CENTER, GCanvas.GS_MENU);
		String[] menu = items();
		assertEquals("Spielen", menu[0]);
		assertEquals("Beenden", menu[menu.length - 1]);
		assertEquals("Hauptmen\u00fc", text(GCanvas.strTmp));
	}

	/** The countries from param; the choice sets number, price and prefix, and is kept. */
	@Test
	public void countryChoiceSetsPayNumberAndIsSaved() throws Exception {
		host = GameHost.start();
		toState(28);
		step(CENTER, 29);
		assertArrayEquals(new String[] { "Deutschland", "France", "Espa\u00f1a", "Italia", "United Kingdom" }, items());
		assertEquals("Choose country", text(GCanvas.strTmp));
		// Two presses from entry 0 pick entry 2, España. Index 2 of "7010|7011|7012|7013|7014" is
		// 7012.
		host.key(DOWN);
		host.key(DOWN);
		step(CENTER, 0);
		String[] expected = { "7012", "1,45 EUR IVA incl.", "FISH ES" };
		assertEquals(2, GCanvas.COUNTRY_NUM);
		assertArrayEquals(expected, new String[] { GCanvas.SMS_PHONE, GCanvas.SMS_COST, GCanvas.SMS_PREFIX });
		assertEquals("FISH ES", host.view.smsParamText); // the SMS text Pay sends

		restart();
		assertEquals(2, GCanvas.COUNTRY_NUM);
		assertArrayEquals(expected, new String[] { GCanvas.SMS_PHONE, GCanvas.SMS_COST, GCanvas.SMS_PREFIX });
		toState(0);
		assertEquals("FISH ES", host.view.smsParamText);
	}

	/** Sound prompt, splash, any key, the menu by keys and by touch, Back to the exit question. */
	@Test
	public void soundPromptSplashMenuKeysTouchAndBack() throws Exception {
		host = GameHost.start();
		toState(28);
		step(CENTER, 29);
		step(CENTER, 0);
		assertEquals("Enable sound?", text(GCanvas.strTmp));
		step(CENTER, 1); // Yes
		assertTrue(GCanvas.isEnableSound);
		step(KeyEvent.KEYCODE_7, GCanvas.GS_MENU); // any key
		assertEquals("Play", items()[0]);
		assertEquals(0, GCanvas.selItem);
		host.key(DOWN);
		assertEquals(1, GCanvas.selItem);
		assertEquals(GCanvas.GS_MENU, GCanvas.gameState);

		// The help row is found by its text, so the test does not depend on where the menu puts
		// it.
		int help = Arrays.asList(items()).indexOf(Lang.str[Lang.STR_HELP]);
		assertTrue(help >= GCanvas.FIRST_ITEM);
		// Example: if help == FIRST_ITEM + 2, then y = MIN_ITEM_Y + 3 * ROW_DY. This y has to stay
		// below MAX_ITEM_Y for the touch to land in the list.
		int y = GCanvas.MIN_ITEM_Y + (help - GCanvas.FIRST_ITEM + 1) * GCanvas.ROW_DY;
		assertTrue(y < GCanvas.MAX_ITEM_Y);
		host.touch(GCanvas.WIDTH / 2, y);
		toState(8); // help
		host.key(BACK);
		toState(GCanvas.GS_MENU);
		host.key(BACK);
		toState(10);
		host.waitMs(200);
		// scrollText holds the question broken into lines. Trimming and joining with single spaces
		// makes the check independent of where it breaks.
		assertEquals("Do you really want to quit?", String.join(" ", textsOf(GCanvas.scrollText)));
	}

	private static String[] textsOf(GString[] g) throws Exception {
		String[] r = new String[g.length];
		for (int i = 0; i < r.length; i++)
			r[i] = text(g[i]).trim();
		return r;
	}

	/** Pause and resume come back where the game was; Yes on the exit question saves and finishes. */
	@Test
	public void pauseResumeThenExitSavesAndFinishes() throws Exception {
		host = GameHost.start();
		toMenu();
		host.key(DOWN);
		host.key(DOWN);
		assertEquals(2, GCanvas.selItem);
		host.controller.pause();
		host.waitMs(300);
		assertTrue(host.view.pause);
		host.controller.resume();
		host.waitMs(300);
		assertEquals(GCanvas.GS_MENU, GCanvas.gameState);
		assertEquals(2, GCanvas.selItem);
		// The selection moves only if the game's thread is running again.
		host.key(DOWN); // the game's thread runs again
		assertEquals(3, GCanvas.selItem);

		Shop.money = 4321;
		host.key(BACK);
		toState(10);
		host.key(CENTER); // Yes
		assertTrue(host.waitState(-1, 3000));
		host.waitMs(500);
		assertTrue(host.activity.isFinishing());
		// Cleared so that the 4321 read below can only come from the settings file written on
		// exit.
		Shop.money = 0;
		try (DataInputStream in = new DataInputStream(host.activity.openFileInput("settings"))) {
			readParams(in);
		}
		assertEquals(4321, Shop.money);
		assertEquals(0, GCanvas.LANGUAGE_NUM);
	}

	// ---------------------------------------------------------------- rules

	/** The real packs load all 183 strings; a pack with another count is refused and changes nothing. */
	@Test
	public void langLoadChecksCount() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Lang.setContext(app);
		// The packs lng0 to lng4 are loaded in turn, so lng4, the Italian pack, is loaded last.
		for (int i = 0; i < 5; i++) {
			Lang.load("lng" + i);
			for (String s : Lang.str)
				assertNotNull(s);
		}
		assertEquals("Gioca", Lang.str[Lang.STR_PLAY]);
		// English is loaded again so that the refused pack below can be shown to leave it in
		// place.
		Lang.load("lng0");
		assertEquals("Play", Lang.str[Lang.STR_PLAY]);
		assertEquals("Choose country", Lang.str[Lang.STR_COUNTRY]);

		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		// 183 - 1 = 182 entries, one string short of a full pack.
		char[] lens = new char[Lang.TOTAL_STRINGS_COUNT - 1];
		Arrays.fill(lens, (char) 1);
		out.writeUTF(new String(lens).replace('\1', 'x'));
		out.writeUTF(new String(lens));
		byte[] pack = b.toByteArray();
		Resources real = app.getResources();
		// Every name resolves to id 1, and every raw resource opens the short pack, so "short"
		// needs no real resource.
		Resources fake = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
			@Override
			public int getIdentifier(String name, String type, String pkg) {
				return 1;
			}

			@Override
			public InputStream openRawResource(int id) {
				return new ByteArrayInputStream(pack);
			}
		};
		Lang.setContext(new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return fake;
			}
		});
		try {
			Lang.load("short");
			fail("a pack of 182 strings was taken");
		} catch (IOException e) {
			assertEquals("Wrong string count: 182", e.getMessage());
		}
		// The refused pack has left the English strings as they were.
		assertEquals("Play", Lang.str[Lang.STR_PLAY]);
	}

	/** The real param: names and values split at the first colon, yes/no flags, other records skipped; splitValue. */
	@Test
	public void paramParsingAndSplitValue() throws Exception {
		host = GameHost.start();
		GCanvas v = host.view;
		// Cleared so that the checks below can only pass if loadParamUtf set these values.
		GCanvas.providerID = -1;
		GCanvas.countryList = GCanvas.numberList = GCanvas.mccList = null;
		FishingActivity.MORE_GAMES_URL = null;
		// Both flags start opposite to the values in param, so the checks show that both were
		// read.
		setField(GCanvas.class, v, "REGISTRATION", true);
		setField(GCanvas.class, v, "MONETIZATION", false);
		v.loadParamUtf("param");
		assertEquals(GCanvas.PROVIDER_GARTAVEL, GCanvas.providerID);
		assertEquals(false, field(GCanvas.class, v, "REGISTRATION"));
		assertEquals(true, field(GCanvas.class, v, "MONETIZATION"));
		assertEquals(0, GCanvas.REGISTERED_CODE);
		assertEquals("http://www.gartavel.example/games", FishingActivity.MORE_GAMES_URL);
		assertEquals("http://www.gartavel.example/fishing", FishingActivity.SMS_INVITE_URL);
		assertEquals("Deutschland|France|Espa\u00f1a|Italia|United Kingdom", GCanvas.countryList);
		assertEquals("7010|7011|7012|7013|7014", GCanvas.numberList);
		// the Russian records are not for this locale and are skipped
		assertEquals("262|208|214|222|234", GCanvas.mccList);
		assertEquals(Arrays.asList("262", "208", "214", "222", "234"), GCanvas.mccVector);
		// an unrecognised flag value leaves the flag as it was
		setField(GCanvas.class, v, "MONETIZATION", false);
		v.loadParamUtf("no_such_param");
		assertEquals(false, field(GCanvas.class, v, "MONETIZATION"));

		Method split = GCanvas.class.getDeclaredMethod("splitValue", String.class, char.class);
		split.setAccessible(true);
		// In each case the first element is the input and the rest are the expected pieces. Empty
		// pieces are kept, spaces around a piece are trimmed, and a comma does not split.
		String[][] cases = { { "a|b||c", "a", "b", "", "c" }, { " x | y ", "x", "y" }, { "abc", "abc" }, { "", "" },
				{ "a|", "a", "" }, { "|a|b", "", "a", "b" }, { "1,99 EUR|1.50 GBP", "1,99 EUR", "1.50 GBP" } };
		for (String[] c : cases)
			assertEquals(c[0], Arrays.asList(c).subList(1, c.length), new Vector<>((Vector<?>) split.invoke(v, c[0], '|')));
	}

	private static void writeParams(DataOutputStream out) throws Exception {
		Method m = GCanvas.class.getDeclaredMethod("writeStreamParams", DataOutputStream.class);
		m.setAccessible(true);
		m.invoke(null, out);
	}

	private static void readParams(DataInputStream in) throws Exception {
		Method m = GCanvas.class.getDeclaredMethod("readStreamParams", DataInputStream.class);
		m.setAccessible(true);
		try {
			m.invoke(null, in);
		} catch (InvocationTargetException e) {
			// Unwrapped so that callers see the game's own exception rather than the reflection
			// wrapper.
			throw (Exception) e.getCause();
		}
	}

	/** A settings file of the old layouts: version (if >= 1000), language, ..., and level fields only above 1308. */
	private static byte[] oldFile(int version, int lang, int money) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		// Only files from version 1000 on start with the version. Older files start directly with
		// the language.
		if (version >= 1000)
			o.writeInt(version);
		o.writeInt(lang);
		o.writeInt(3); // country
		o.writeUTF("FISH IT");
		o.writeUTF("7013");
		o.writeUTF("1,50 EUR IVA incl.");
		// Each slot gets 100 plus its index, except slot 1, which is 0, so any value read back
		// shows which slot it came from.
		for (int i = 0; i < 10; i++) // internal id, registered code, four money fields, friend, stat id, range, total
			o.writeInt(i == 1 ? 0 : 100 + i);
		o.writeUTF("OLDBOY");
		o.writeInt(money);
		for (int i = 0; i < Shop.MAX_ITEMS; i++) {
			o.writeInt(i % 3);
			o.writeInt(i);
		}
		o.writeBoolean(true);
		// Record i has score 1000 - i, name i and date 5000 + i, so record 9 reads 991 and 5009.
		for (int i = 0; i < 10; i++) {
			o.writeInt(1000 - i);
			o.writeInt(i);
			o.writeLong(5000L + i);
		}
		o.writeBoolean(false);
		return b.toByteArray();
	}

	@Test
	public void settingsRoundTripAndOldLayouts() throws Exception {
		// 1309 is the first version above 1308, so the file written here includes the level
		// fields.
		setField(GCanvas.class, null, "versionCode", 1309);
		GCanvas.LANGUAGE_NUM = 4;
		GCanvas.COUNTRY_NUM = 1;
		GCanvas.SMS_PREFIX = "FISH FR";
		GCanvas.SMS_PHONE = "7011";
		GCanvas.SMS_COST = "1,50 EUR TTC";
		GCanvas.REGISTERED_MONEY1 = 25000;
		GCanvas.STATISTIC_NAME = "FISHER";
		Shop.money = 777;
		Shop.item_type[2] = 2;
		Shop.item_defect[2] = 40;
		GCanvas.isEnableVibra = true;
		GCanvas.stat_scores[0] = 9000;
		GCanvas.stat_names[0] = 5;
		GCanvas.stat_date[0] = 123456789L;
		GCanvas.needRestoreTransactions = false;
		GCanvas.playerLevel = 3;
		GCanvas.caughtOnLevel = 4500;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		writeParams(new DataOutputStream(b));
		byte[] saved = b.toByteArray();

		// Reset so that every value checked below comes from the bytes and not from memory.
		resetGame();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(saved));
		readParams(in);
		// -1 shows the reader took exactly the bytes the writer wrote.
		assertEquals(-1, in.read());
		assertEquals(4, GCanvas.LANGUAGE_NUM);
		assertEquals(1, GCanvas.COUNTRY_NUM);
		assertArrayEquals(new String[] { "FISH FR", "7011", "1,50 EUR TTC", "FISHER" },
				new String[] { GCanvas.SMS_PREFIX, GCanvas.SMS_PHONE, GCanvas.SMS_COST, GCanvas.STATISTIC_NAME });
		assertEquals(25000, GCanvas.REGISTERED_MONEY1);
		assertEquals(777, Shop.money);
		assertEquals(2, Shop.item_type[2]);
		assertEquals(40, Shop.item_defect[2]);
		assertTrue(GCanvas.isEnableVibra);
		assertEquals(9000, GCanvas.stat_scores[0]);
		assertEquals(5, GCanvas.stat_names[0]);
		assertEquals(123456789L, GCanvas.stat_date[0]);
		assertFalse(GCanvas.needRestoreTransactions);
		assertEquals(3, GCanvas.playerLevel);
		assertEquals(4500, GCanvas.caughtOnLevel);

		// before version 1000 the file began with the language; 1308 and older have no level fields
		for (int version : new int[] { 0, 1308 }) {
			resetGame();
			// Set to values the file does not hold, so the checks show that old layouts leave them
			// untouched.
			GCanvas.playerLevel = 7;
			GCanvas.caughtOnLevel = 8;
			in = new DataInputStream(new ByteArrayInputStream(oldFile(version, 2, 555)));
			readParams(in);
			assertEquals(-1, in.read());
			assertEquals(2, GCanvas.LANGUAGE_NUM);
			assertEquals(3, GCanvas.COUNTRY_NUM);
			assertEquals("7013", GCanvas.SMS_PHONE);
			assertEquals(0, GCanvas.REGISTERED_CODE);
			assertEquals(103, GCanvas.REGISTERED_MONEY3);
			assertEquals("OLDBOY", GCanvas.STATISTIC_NAME);
			assertEquals(555, Shop.money);
			assertEquals(Shop.MAX_ITEMS - 1, Shop.item_defect[Shop.MAX_ITEMS - 1]);
			assertEquals(991, GCanvas.stat_scores[9]);
			assertEquals(5009L, GCanvas.stat_date[9]);
			assertFalse(GCanvas.needRestoreTransactions);
			assertEquals(7, GCanvas.playerLevel);
			assertEquals(8, GCanvas.caughtOnLevel);
		}
	}
}
