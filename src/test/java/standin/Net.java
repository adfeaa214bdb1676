package standin;

import java.io.IOException;
import java.util.List;

/** Tests' access to the stand-in server: one per sandbox, with the HTTP proxy pointed at it. */
public class Net {

	private static StandInServer server;

	public static StandInServer server() throws IOException {
		if (server == null) {
			server = new StandInServer(1000);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	/** The first request received that contains each part, waiting up to 5 s for it; null if none. */
	public static String awaitRequest(String... parts) throws Exception {
		for (int i = 0; i < 100; i++) {
			List<String> received = server().received();
			for (String request : received) {
				boolean all = true;
				for (String part : parts) {
					all &= request.contains(part);
				}
				if (all) {
					return request;
				}
			}
			Thread.sleep(50);
		}
		return null;
	}
}
