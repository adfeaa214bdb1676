package cn.solrelin.android.pay.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class PayLog {

	private static final String TAG = "EMPay";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	/**
	 * Verbose lines carry report URLs and device ids, so they are written only by a debuggable
	 * build.
	 */
	public static void v(Context context, String msg) {
		if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			Log.v(TAG, msg);
		}
	}
}
