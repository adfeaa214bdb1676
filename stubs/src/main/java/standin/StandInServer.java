/*
 * Stand-in for the servers the game talks to, reached as an HTTP proxy (http.proxyHost and
 * http.proxyPort pointing here), so the code's own URLs stay as written:
 * - the game's rank and web app servers (*.gamestudio.example): score and name uploads are kept;
 *   getReward.php raises the count it keeps for the player id by the reward's idx and answers it;
 * - the vendor's servers (*.vendor.example): pay and data reports are kept and acknowledged by
 *   their time when they carry all their fields, the company choice answers the company this
 *   server was started with, and the version check answers the feed (stubs/version-feed.xml).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

	private static final int PAY_FIELDS = 21;
	private static final int PAY_TIME = 13;
	private static final int DATA_FIELDS = 13;
	private static final int DATA_TIME = 5;

	private final HttpServer server;
	private final int company;
	private volatile String feed;
	private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, Integer> candy = new HashMap<String, Integer>();

	public StandInServer(int company) throws IOException {
		this.company = company;
		feed = new String(Files.readAllBytes(Paths.get("stubs/version-feed.xml")), StandardCharsets.UTF_8);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Every request's absolute URI, in the order they came. */
	public List<String> received() {
		return new ArrayList<String>(received);
	}

	public void setFeed(String feed) {
		this.feed = feed;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		received.add(uri.toString());
		String host = String.valueOf(uri.getHost());
		String path = uri.getRawPath();
		Map<String, String> query = query(uri.getRawQuery());
		String answer = null;
		if (host.endsWith(".gamestudio.example")) {
			if (path.endsWith("/setusernews.php") || path.endsWith("/updateusername.php")) {
				answer = "ok";
			} else if (path.endsWith("/getReward.php")) {
				String id = query.get("id");
				int count = candy.getOrDefault(id, 0) + Integer.parseInt(query.get("idx"));
				candy.put(id, count);
				answer = String.valueOf(count);
			}
		} else if (host.endsWith(".vendor.example")) {
			if (path.startsWith("/smspay/")) {
				answer = acknowledge(path.substring(8), PAY_FIELDS, PAY_TIME);
			} else if (path.startsWith("/rc/")) {
				answer = acknowledge(path.substring(4), DATA_FIELDS, DATA_TIME);
			} else if (path.startsWith("/choose/")) {
				answer = String.valueOf(company);
			} else if (path.startsWith("/checkversion/")) {
				answer = feed;
			}
		}
		byte[] body = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	private static String acknowledge(String fields, int count, int timeIndex) {
		String[] parts = fields.split("/", -1);
		if (parts.length != count) {
			return "<result></result>";
		}
		return "<result><time>" + parts[timeIndex] + "</time></result>";
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		return map;
	}
}
