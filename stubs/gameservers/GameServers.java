// Test stand-in for the game's online services: the online statistics server, the more-games
// link service and the invite-link service. A loopback HTTP proxy that serves their addresses.
package gameservers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GameServers {

	private final HttpServer server;
	private final List<int[]> players = new ArrayList<>(); // {id, score}
	private final Map<Integer, String> names = new HashMap<>();
	private int nextId = 1;

	private GameServers() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
	}

	public static GameServers start() {
		try {
			GameServers s = new GameServers();
			s.server.start();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(s.port()));
			return s;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String target = uri.getHost() + uri.getPath();
		Map<String, String> q = query(uri.getRawQuery());
		String body = null;
		if (target.equals("www.fishstat.example/script/getstat.php")
				|| target.equals("www.fishstat.example/script/getstat_en.php"))
			body = stat(q);
		else if (target.equals("pay.service.example/APP_ID/"))
			body = link("games", q);
		else if (target.equals("pay.wapsmskey.com/APP_ID/"))
			body = link("invite", q);
		byte[] b = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(body == null ? 404 : 200, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null)
			for (String p : raw.split("&")) {
				int i = p.indexOf('=');
				if (i > 0)
					q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
			}
		return q;
	}

	private synchronized String stat(Map<String, String> q) {
		int id, score;
		String name = q.get("name");
		try {
			id = Integer.parseInt(q.get("id"));
			score = Integer.parseInt(q.get("score"));
		} catch (NumberFormatException e) {
			return null;
		}
		if (name == null || name.indexOf('~') >= 0)
			return null;
		if (id == -1)
			id = nextId;
		nextId = Math.max(nextId, id + 1);
		int[] me = null;
		for (int[] p : players)
			if (p[0] == id)
				me = p;
		if (me == null)
			players.add(me = new int[] {id, 0});
		me[1] = score;
		names.put(id, name);
		players.sort((a, b) -> Integer.compare(b[1], a[1]));
		StringBuilder sb = new StringBuilder("FISHSTAT~" + id + "~" + (players.indexOf(me) + 1) + "~");
		for (int i = 0; i < players.size() && i < 10; i++)
			sb.append(names.get(players.get(i)[0])).append('~').append(players.get(i)[1]).append('~');
		return sb.toString();
	}

	private static String link(String page, Map<String, String> q) {
		String partner = q.get("partner_id");
		if (partner == null || !"xml".equals(q.get("format")))
			return null;
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<response><link_url>http://www.gartavel.example/"
				+ page + "/?partner_id=" + URLEncoder.encode(partner, StandardCharsets.UTF_8)
				+ "</link_url></response>\n";
	}
}
