/*
 * Stand-in for the game's server (not rebuilt): a small HTTP server on this machine, at the address
 * of the string resource server_url, that keeps players and their best times in memory. Form posts
 * and replies are in EUC-KR, as t2v.protocol.ServerInterface sends and reads them.
 * - p_mode=nickname, p_nickname: registers the nickname; "Y", or "N" when it is taken.
 * - p_mode=write_101, p_nickname, p_game_type, p_game_time: keeps the player's best time; "Y", or
 *   "N" for a player that is not registered.
 * - GET p_mode=ranking, p_game_type: an RSS 2.0 feed of the board, fastest first.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameServer implements HttpHandler {

	private static final String ENCODING = "EUC-KR";

	private final Set<String> players = new HashSet<String>();
	// game type -> nickname -> best time in seconds
	private final Map<String, Map<String, Integer>> bestTimes = new HashMap<String, Map<String, Integer>>();

	/** Starts a server with no players at the host, port and path of url. */
	public static HttpServer start(String url) throws IOException {
		URI uri = URI.create(url);
		HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext(uri.getPath(), new GameServer());
		server.start();
		return server;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String query = new String(exchange.getRequestBody().readAllBytes(), "ISO-8859-1");
		if (exchange.getRequestURI().getRawQuery() != null) query = exchange.getRequestURI().getRawQuery();
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), ENCODING), URLDecoder.decode(pair.substring(eq + 1), ENCODING));
		}
		String reply = answer(params, exchange.getRequestURI().toString());
		byte[] body = reply.getBytes(ENCODING);
		exchange.getResponseHeaders().set("Content-Type", (reply.startsWith("<?xml") ? "application/rss+xml" : "text/plain") + "; charset=" + ENCODING);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private String answer(Map<String, String> params, String link) {
		String mode = String.valueOf(params.get("p_mode"));
		String nickname = params.get("p_nickname");
		if (mode.equals("nickname")) {
			return players.add(nickname) ? "Y" : "N";
		}
		String gameType = String.valueOf(params.get("p_game_type"));
		if (mode.equals("write_101")) {
			if (!players.contains(nickname)) return "N";
			int time = Integer.parseInt(params.get("p_game_time"));
			Map<String, Integer> times = bestTimes.computeIfAbsent(gameType, k -> new HashMap<String, Integer>());
			times.merge(nickname, time, Math::min);
			return "Y";
		}
		if (mode.equals("ranking")) {
			List<Map.Entry<String, Integer>> rows = new ArrayList<Map.Entry<String, Integer>>(bestTimes.getOrDefault(gameType, new HashMap<String, Integer>()).entrySet());
			rows.sort(Map.Entry.comparingByValue());
			StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"" + ENCODING + "\"?>\n<rss version=\"2.0\"><channel>")
				.append("<title>Ranking ").append(xml(gameType)).append("</title><link>").append(xml(link))
				.append("</link><description>Best times</description>\n");
			for (int i = 0; i < rows.size(); i++) {
				rss.append("<item><title>").append(i + 1).append(". ").append(xml(rows.get(i).getKey())).append(" ")
					.append(rows.get(i).getValue()).append("s</title><link>").append(xml(link)).append("</link></item>\n");
			}
			return rss.append("</channel></rss>\n").toString();
		}
		return "N";
	}

	private static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
