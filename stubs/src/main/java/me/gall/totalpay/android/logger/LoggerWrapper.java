/*
 * Stand-in for TotalPay's TinyBee logger wrapper: its calls are written to the log.
 */
package me.gall.totalpay.android.logger;

import android.app.Activity;
import android.util.Log;

public class LoggerWrapper {

	private static final String TAG = "LoggerWrapper";

	public static void initTinybeeLogger(Activity activity, String channelId, String appKey,
			String name, boolean debug) {
		Log.i(TAG, "init " + channelId + " " + appKey + " " + name);
	}

	public static void pause(Activity activity) {
		Log.i(TAG, "pause");
	}

	public static void resume(Activity activity) {
		Log.i(TAG, "resume");
	}

	public static void finish(Activity activity) {
		Log.i(TAG, "finish");
	}
}
