package standin;

import android.provider.Settings;

import java.io.IOException;
import java.security.Permission;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part in tests: the stand-in server (one per sandbox, with the HTTP proxy pointed at
 * it), the device's ANDROID_ID, its log, and a guard that turns System.exit into a SecurityException.
 * Kept out of the instrumented package so that the guard itself is not instrumented.
 */
public class Host {

	private static StandInServer server;

	public static StandInServer start() throws IOException {
		if (server == null) {
			server = new StandInServer(1000);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "5e1f00d2c0ffee42");
		return server;
	}

	/** The first request received that contains each part, waiting up to 5 s for it; null if none. */
	public static String awaitRequest(String... parts) throws Exception {
		for (int i = 0; i < 100; i++) {
			List<String> received = server.received();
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

	/** Whether a line under that tag holds that text. */
	public static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** Runs the action and tells whether it asked to exit; the exit itself is refused. */
	public static boolean asksToExit(Runnable action) {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			action.run();
			return false;
		} catch (SecurityException e) {
			return true;
		} finally {
			System.setSecurityManager(null);
		}
	}
}
