/*
 * Stand-in for Unicom's WoUniPay SMS pay SDK (billing is not rebuilt here). It answers by itself
 * and never contacts the service address: a pay fails unless a test's own call to setPaid says
 * otherwise.
 */
package com.unicom.wounipaysms;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.unicom.wounipaysms.delegate.RequestDelegate;

public class WoUniPay {

	private static final String TAG = "WoUniPay";
	private static final WoUniPay instance = new WoUniPay();
	private static boolean paid;

	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	public static WoUniPay getInstance(Context context) {
		return instance;
	}

	public void setServicesAddress(String host, int port) {
		Log.i(TAG, "service " + host + ":" + port + " (not contacted)");
	}

	public void payAsDuanDai(Bundle bundle, RequestDelegate delegate) {
		Log.i(TAG, "pay " + bundle.getString("consumeCode") + " " + bundle.getString("consumePrice"));
		if (paid) {
			delegate.requestSuccessed(bundle.getString("consumeCode"));
		} else {
			delegate.requestFailed(-1, "not paid");
		}
	}
}
