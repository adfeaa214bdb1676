/*
 * Stand-in for the TinyBee statistics logger factory (see Logger).
 */
package me.gall.tinybee;

import android.app.Activity;

public class LoggerManager {

	public static Logger getLogger(Activity activity, String channelId, String appKey, String name,
			boolean debug) {
		return new Logger(name);
	}
}
