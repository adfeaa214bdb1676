/*
 * Stand-in for the Xiaomi game center SDK (sign-in and billing are not rebuilt here): login
 * succeeds (0); a pay answers failed (-18003) unless a test's own call to setPaid says otherwise.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

public class MiCommplatform {

	private static final String TAG = "MiCommplatform";
	private static final MiCommplatform instance = new MiCommplatform();
	private static boolean paid;

	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	public static void Init(Context context, MiAppInfo appInfo) {
		Log.i(TAG, "Init");
	}

	public void update_screen_orientation(ScreenOrientation orientation) {
		Log.i(TAG, "orientation " + orientation);
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		Log.i(TAG, "miLogin");
		listener.finishLoginProcess(0, new MiAccountInfo());
	}

	public void miUniPayOffline(Activity activity, MiBuyInfoOffline order, OnPayProcessListener listener) {
		Log.i(TAG, "miUniPayOffline " + order);
		listener.finishPayProcess(paid ? 0 : -18003);
	}
}
