/*
 * Stand-in for the UUCun pay SDK (billing is not rebuilt here): a pay starts and answers an
 * error unless a test's own call to setPaid says otherwise; init and finalize are written to the log.
 */
package com.uucun.single.sdk.pay;

import android.content.Context;
import android.util.Log;

public class AppConnect {

	private static final String TAG = "AppConnect";
	private static final AppConnect instance = new AppConnect();
	private static boolean paid;

	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	public static AppConnect getInstance(Context context) {
		return instance;
	}

	public void initSdk(String appKey, String channelId) {
		Log.i(TAG, "initSdk " + appKey + " " + channelId);
	}

	@Override
	public void finalize() {
		Log.i(TAG, "finalize");
	}

	public void pay(String appName, String productName, int price, int feeType, String secretKey,
			String extra, FeeCallBack callback, String passId) {
		Log.i(TAG, "pay " + productName + " " + price + " " + feeType);
		callback.onStart();
		if (paid) {
			callback.onSuccess();
		} else {
			callback.onError(1, "not paid");
		}
	}
}
