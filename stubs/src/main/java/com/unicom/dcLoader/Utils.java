/*
 * Stand-in for the Unicom pay SDK (billing is not rebuilt here): a pay answers flag 2 (failed)
 * unless a test's own call to setPaid says otherwise (flag 1); the other calls are written to the log.
 */
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {

	private static final String TAG = "UnicomUtils";
	private static final Utils instance = new Utils();
	private static boolean paid;

	public interface UnipayPayResultListener {
		void PayResult(String code, int flag, int callbackType, String error);
	}

	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	public static Utils getInstances() {
		return instance;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		Log.i(TAG, "initSDK");
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		Log.i(TAG, "pay " + payCode);
		listener.PayResult(payCode, paid ? 1 : 2, 1, paid ? "" : "not paid");
	}

	public void MoreGame(Context context) {
		Log.i(TAG, "MoreGame");
	}

	public void onPause(Context context) {
		Log.i(TAG, "onPause");
	}

	public void onResume(Context context) {
		Log.i(TAG, "onResume");
	}
}
