package com.gartavel.fishing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import com.sun.net.httpserver.HttpServer;
import gameservers.GameServers;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

/** Online statistics, more games, invite, pay, and the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
	private static final String STAT = "http://www.fishstat.example/script/getstat_en.php";
	private GameHost host;
	private GameServers servers;

	@After
	public void tearDown() throws Exception {
		if (host != null) {
			// Answers any pending SMS before stopping, because a game blocked in a send would not
			// end.
			host.reportSms(SmsManager.RESULT_ERROR_GENERIC_FAILURE); // frees a game blocked in a send
			host.stop();
		}
		if (servers != null)
			servers.stop();
		// Cleared so that later tests connect directly, not through the proxy.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	// ---- helpers ----

	static int sub() throws Exception {
		Field f = GCanvas.class.getDeclaredField("gameSubState");
		f.setAccessible(true);
		return f.getInt(null);
	}

	static String text(GString g) throws Exception {
		Field f = GString.class.getDeclaredField("str");
		f.setAccessible(true);
		return g == null ? null : (String) f.get(g);
	}

	static String norm(String s) {
		return s.replaceAll("\\s+", " ").trim();
	}

	/** The scroll text on screen, lines joined. */
	static String shown() throws Exception {
		StringBuilder b = new StringBuilder();
		GString[] t = GCanvas.scrollText;
		// A null scrollText gives an empty string.
		for (int i = 0; t != null && i < t.length; i++)
			b.append(text(t[i])).append(' ');
		return norm(b.toString());
	}

	void waitFor(String what, BooleanSupplier c, int ms) throws Exception {
		for (int t = 0; t < ms && !c.getAsBoolean(); t += 50)
			host.waitMs(50);
		// The condition is checked once more after the loop, and the message shows the state and
		// sub-state at that moment.
		assertTrue("timed out waiting for " + what + " at " + GCanvas.gameState + "/" + sub(), c.getAsBoolean());
	}

	void waitSub(int state, int subState) throws Exception {
		waitFor("state " + state + "/" + subState, () -> {
			try {
				return GCanvas.gameState == state && sub() == subState;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}, 15000);
		// Lets the new screen run a few frames before the caller's next key.
		host.waitMs(150);
	}

	/**
	 * A first start up to the main menu: the first language, the given country, sound on, the
	 * splash (which takes keys only after its first second, so the key is repeated).
	 */
	void toMainMenu(int country) throws Exception {
		// The splash (state 1) is left to the loop below, which presses up to 40 times.
		for (int state : new int[] { 28, 29, 0 }) {
			assertTrue(host.waitState(state, 10000));
			host.waitMs(300);
			// On the country list (29), each down press moves one country, so country is the list
			// index.
			for (int i = 0; state == 29 && i < country; i++)
				host.key(KeyEvent.KEYCODE_DPAD_DOWN);
			host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		}
		assertTrue(host.waitState(1, 10000));
		for (int t = 0; t < 40 && GCanvas.gameState == 1; t++)
			host.key(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	/** Moves the list selection to item by the down key, then selects it. */
	void choose(int item) throws Exception {
		for (int i = 0; i < 12 && GCanvas.selItem != item; i++)
			host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(item, GCanvas.selItem);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	void mainMenuItem(int item) throws Exception {
		waitSub(GCanvas.GS_MENU, 1);
		choose(item);
	}

	void keys(String digits) throws Exception {
		for (char c : digits.toCharArray())
			host.key(KeyEvent.KEYCODE_0 + (c - '0'));
	}

	/** The left soft key (OK) is a touch in the bottom-left bar. */
	void softLeft() throws Exception {
		host.touch(3, GCanvas.HEIGHT - 3);
	}

	static ShadowSmsManager sms() {
		return shadowOf(SmsManager.getDefault());
	}

	static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	// ---- play ----

	/** Name entry, the score sent to the server, rank and top list; an error when unreachable. */
	@Test
	public void onlineStatistics() throws Exception {
		servers = GameServers.start();
		// Another player with 5000 is recorded first, so the game's 3000 ranks second.
		assertTrue(get(STAT + "?id=-1&name=PIKE&score=5000").startsWith("FISHSTAT~1~1~")); // another player
		host = GameHost.start();
		toMainMenu(0);
		GCanvas.updateScores(0, 3000, 0); // a catch of 3 kg, as the fishing records it
		mainMenuItem(3);
		waitSub(GCanvas.GS_STAT_MENU, 1);
		choose(1); // online
		waitSub(GCanvas.GS_STATISTICS_ONLINE, 1);
		// "---" stands for no rank before any send.
		assertTrue(shown(), shown().endsWith(norm(Lang.str[45] + " ---")));
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitSub(GCanvas.GS_STATISTICS_ONLINE, 2);
		host.key(KeyEvent.KEYCODE_DPAD_RIGHT); // second letter
		host.key(KeyEvent.KEYCODE_DPAD_DOWN); // S -> T
		// The second letter of the default USER00 goes from S to T.
		assertEquals("UTER00", GCanvas.STATISTIC_NAME);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitSub(GCanvas.GS_STATISTICS_ONLINE, 5);
		assertEquals(2, GCanvas.STATISTIC_RANGE);
		assertEquals(2, GCanvas.STATISTIC_ID);
		assertEquals("PIKE", text(GCanvas.strFish[0]));
		assertEquals("5000", text(GCanvas.strVeight[0]));
		assertEquals("UTER00", text(GCanvas.strFish[1]));
		assertEquals("3000", text(GCanvas.strVeight[1]));

		servers.stop();
		servers = null;
		host.key(KeyEvent.KEYCODE_DPAD_CENTER); // back to the rank screen
		waitSub(GCanvas.GS_STATISTICS_ONLINE, 1);
		// The rank from the last reply, 2, stays on screen after the server is gone.
		assertTrue(shown(), shown().endsWith(norm(Lang.str[45] + " 2")));
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitSub(GCanvas.GS_STATISTICS_ONLINE, 2);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitSub(GCanvas.GS_STATISTICS_ONLINE, 4);
		// Sending again without the server ends on the error title and text.
		assertEquals(Lang.str[52], text(GCanvas.strTmp));
		assertEquals(norm(Lang.str[53]), shown());
	}

	/** The link from the server opens in the browser; an error screen without the server. */
	@Test
	public void moreGames() throws Exception {
		servers = GameServers.start();
		host = GameHost.start();
		toMainMenu(0);
		mainMenuItem(7);
		waitFor("browser", () -> shadowOf(host.activity).peekNextStartedActivity() != null, 15000);
		Intent i = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://www.gartavel.example/games/?partner_id=PARTNER_ID", i.getDataString());
		waitSub(GCanvas.GS_MENU, 1);

		servers.stop();
		servers = null;
		choose(7);
		waitSub(GCanvas.GS_MORE_GAMES, 2);
		assertEquals(norm(Lang.str[52]), shown());
		// The error screen opens nothing.
		assertNull(shadowOf(host.activity).getNextStartedActivity());
	}

	/**
	 * More games and invite: Back while the server has not answered goes to the menu; a reply that
	 * is no XML, or holds an empty link, shows the error screen.
	 */
	@Test
	public void linkRequestsCancelledOrUnreadable() throws Exception {
		host = GameHost.start();
		toMainMenu(0);
		// This socket never accepts or answers, so the game's request stays pending while Back is
		// pressed.
		try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			// HttpURLConnection requests go to this port as their proxy.
			proxy(silent.getLocalPort());
			mainMenuItem(7);
			waitSub(GCanvas.GS_MORE_GAMES, 1);
			host.key(KeyEvent.KEYCODE_BACK);
			waitSub(GCanvas.GS_MENU, 1);
		}
		String[] replies = { "", "<response><link_url/></response>" }; // to more games, then to invite
		for (int i = 0; i < replies.length; i++) {
			boolean invite = i == 1;
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			byte[] body = replies[i].getBytes(StandardCharsets.UTF_8);
			server.createContext("/", ex -> {
				// A length of -1 sends the headers with no body at all, which the game must treat
				// as no XML.
				ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
				ex.getResponseBody().write(body);
				ex.close();
			});
			server.start();
			proxy(server.getAddress().getPort());
			mainMenuItem(invite ? 1 : 7);
			if (invite) {
				waitSub(GCanvas.GS_INVAIT, 1);
				host.key(KeyEvent.KEYCODE_DPAD_CENTER);
			}
			// The error screen is sub-state 7 for invite and 2 for more games.
			waitSub(invite ? GCanvas.GS_INVAIT : GCanvas.GS_MORE_GAMES, invite ? 7 : 2);
			assertEquals(replies[i], norm(Lang.str[52]), shown());
			server.stop(0);
			host.key(KeyEvent.KEYCODE_BACK);
		}
		assertNull(shadowOf(host.activity).getNextStartedActivity());
	}

	private static void proxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** The invite link, a number on the keypad, the SMS to it, a reward only once it is sent. */
	@Test
	public void inviteFriend() throws Exception {
		servers = GameServers.start();
		host = GameHost.start();
		toMainMenu(0);
		int money = Shop.money;
		mainMenuItem(1);
		waitSub(GCanvas.GS_INVAIT, 1);
		softLeft();
		waitSub(GCanvas.GS_INVAIT, 2);
		keys("4917123");
		// The game puts a "+" in front of the typed digits.
		assertEquals("+4917123", host.view.strPhoneInvait);
		softLeft();
		waitFor("SMS", () -> sms().getLastSentTextMessageParams() != null, 10000);
		ShadowSmsManager.TextSmsParams p = sms().getLastSentTextMessageParams();
		assertEquals("+4917123", p.getDestinationAddress());
		assertTrue(p.getText(), p.getText().endsWith("http://www.gartavel.example/invite/?partner_id=PARTNER_ID"));
		host.waitMs(500);
		// Sub-state 3 waits for the report. The 100 reward comes only with RESULT_OK.
		assertEquals(3, sub()); // waits for the phone's report
		assertEquals(0, GCanvas.REGISTERED_MONEY_FRIEND);
		assertTrue(host.reportSms(Activity.RESULT_OK));
		waitSub(GCanvas.GS_INVAIT, 4);
		assertEquals(norm(Lang.str[139]), shown());
		assertEquals(100, GCanvas.REGISTERED_MONEY_FRIEND);
		assertEquals(money + 100, Shop.money);
	}

	/** Registration by premium SMS to the chosen country's number, prefix and price. */
	@Test
	public void payBySms() throws Exception {
		host = GameHost.start();
		toMainMenu(2); // the third country: España
		mainMenuItem(2);
		waitSub(GCanvas.GS_REGISTER, 1);
		assertEquals(2, GCanvas.listItem.length);
		assertEquals(Lang.str[20], text(GCanvas.listItem[0]));
		assertEquals(Lang.str[24], text(GCanvas.listItem[1]));
		choose(0);
		waitSub(GCanvas.GS_REGISTER, 2);
		// The price text for the chosen country.
		assertEquals(norm(Lang.str[57] + " 1,45 EUR IVA incl."), shown());
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor("SMS", () -> sms().getLastSentTextMessageParams() != null, 10000);
		// The short number and the text, both for España.
		assertEquals("7012", sms().getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("FISH ES", sms().getLastSentTextMessageParams().getText());
		assertEquals(0, GCanvas.REGISTERED_CODE);
		assertTrue(host.reportSms(Activity.RESULT_OK));
		waitSub(GCanvas.GS_REGISTER, 4);
		assertEquals(norm(Lang.str[145]), shown());
		assertEquals(1, GCanvas.REGISTERED_CODE);
		GCanvas.REGISTERED_CODE = 0; // saved: read back from the settings file
		Method load = GCanvas.class.getDeclaredMethod("loadParams");
		load.setAccessible(true);
		load.invoke(null);
		assertEquals(1, GCanvas.REGISTERED_CODE);
	}

	// ---- rules ----

	/** A wrong registration code (bad checksum, or not a number) is refused with the error text. */
	@Test
	public void wrongRegistrationCodeRefused() throws Exception {
		host = GameHost.start();
		toMainMenu(0);
		GCanvas.providerID = GCanvas.PROVIDER_PLAYFON; // a provider with code entry
		mainMenuItem(2);
		waitSub(GCanvas.GS_REGISTER, 1);
		// Only a provider with code entry gets this third item.
		assertEquals(3, GCanvas.listItem.length);
		assertEquals(Lang.str[173], text(GCanvas.listItem[2]));
		choose(2);
		waitSub(GCanvas.GS_REGISTER, 5);
		assertEquals(Lang.str[30], text(host.view.gsKeyTitle));
		// A checksum field of 99999 is above any CRC-16, so this code can never be valid.
		for (String code : new String[] { "0111111111199999", "9999999999999999" }) {
			keys(code);
			assertEquals(code, host.view.strKey);
			softLeft();
			// Waits until strErrorCode holds any text.
			waitFor("refusal", () -> !"".equals(host.view.strErrorCode), 5000);
			host.waitMs(200);
			assertEquals(Lang.str[55], host.view.strErrorCode);
			assertEquals(Lang.str[55], text(host.view.gsErrorCode));
			assertEquals(0, GCanvas.REGISTERED_CODE);
			host.key(KeyEvent.KEYCODE_DPAD_CENTER); // clears the error for the next try
			waitFor("cleared", () -> "".equals(host.view.strKey) && "".equals(host.view.strErrorCode), 5000);
		}
		assertEquals(GCanvas.GS_REGISTER, GCanvas.gameState);
	}

	/** Pay's sends: a throwing or failed send registers nothing; each send waits for its own report. */
	@Test
	public void payCountsOnlyReportedSends() throws Exception {
		host = GameHost.start();
		toMainMenu(0);
		String phone = GCanvas.SMS_PHONE;
		GCanvas.SMS_PHONE = ""; // no number: the send throws
		payItem(0);
		waitSub(GCanvas.GS_REGISTER, 4);
		assertEquals(norm(Lang.str[146]), shown());
		assertNull(sms().getLastSentTextMessageParams());
		assertEquals(0, GCanvas.REGISTERED_CODE);

		GCanvas.SMS_PHONE = phone;
		host.key(KeyEvent.KEYCODE_BACK);
		payItem(0);
		waitFor("SMS", () -> sms().getLastSentTextMessageParams() != null, 10000);
		assertTrue(host.reportSms(SmsManager.RESULT_ERROR_GENERIC_FAILURE));
		waitSub(GCanvas.GS_REGISTER, 4);
		assertEquals(norm(Lang.str[146]), shown());
		assertEquals(0, GCanvas.REGISTERED_CODE);

		host.key(KeyEvent.KEYCODE_BACK); // money: counted once for one "sent" report
		payItem(1);
		waitFor("SMS", () -> sms().getLastSentTextMessageParams() != null, 10000);
		assertTrue(host.reportSms(Activity.RESULT_OK));
		// The first report cleared the sent params, so there is none left to answer a second time.
		assertFalse(host.reportSms(Activity.RESULT_OK));
		waitSub(GCanvas.GS_REGISTER, 4);
		assertEquals(norm(Lang.str[145]), shown());
		assertEquals(1, GCanvas.REGISTERED_MONEY_SMS_1);
		// A "sent" report for item 1 counts one send and adds 20000.
		assertEquals(20000, GCanvas.REGISTERED_MONEY1);

		host.key(KeyEvent.KEYCODE_BACK); // the next send waits for its own report
		payItem(1);
		waitFor("SMS", () -> sms().getLastSentTextMessageParams() != null, 10000);
		// A second passes with no report: the sub-state stays 3 and the count does not change. The
		// earlier report does not carry over.
		host.waitMs(1000);
		assertEquals(3, sub());
		assertEquals(1, GCanvas.REGISTERED_MONEY_SMS_1);
		assertTrue(host.reportSms(SmsManager.RESULT_ERROR_GENERIC_FAILURE));
		waitSub(GCanvas.GS_REGISTER, 4);
		assertEquals(norm(Lang.str[146]), shown());
		assertEquals(1, GCanvas.REGISTERED_MONEY_SMS_1);
		assertEquals(20000, GCanvas.REGISTERED_MONEY1);
		assertEquals(0, GCanvas.REGISTERED_CODE);
	}

	/** From the main menu: Pay, the item, confirm the send. */
	private void payItem(int item) throws Exception {
		mainMenuItem(2);
		waitSub(GCanvas.GS_REGISTER, 1);
		choose(item);
		waitSub(GCanvas.GS_REGISTER, 2);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	/** PNhttp: URLencode, utf8decode of two- and three-byte characters, a non-200 answer as an error. */
	@Test
	public void pnhttp() throws Exception {
		assertEquals("Ab9%20%0a%2e%2f%d0%96%c3%a9", PNhttp.URLencode("Ab9 \n./\u0416\u00e9"));
		assertNull(PNhttp.URLencode(null));
		String s = "a\u00e9\u0416\u20ac\u4e2dz"; // 1, 2, 2, 3, 3, 1 bytes
		assertEquals(s, PNhttp.utf8decode(s.getBytes(StandardCharsets.UTF_8)));
		assertNull(PNhttp.utf8decode(null));

		servers = GameServers.start();
		PNhttp ok = new PNhttp(STAT + "?id=-1&name=A&score=1");
		ok.run();
		assertFalse(ok.error());
		// The server echoes the sent name and score.
		assertEquals("FISHSTAT~1~1~A~1~", ok.getResponse());
		PNhttp missing = new PNhttp("http://www.fishstat.example/script/nothing.php");
		missing.run();
		// A path the server does not serve gives a non-200 answer, which shows as an error with a
		// null response.
		assertTrue(missing.error());
		assertNull(missing.getResponse());
	}
}
