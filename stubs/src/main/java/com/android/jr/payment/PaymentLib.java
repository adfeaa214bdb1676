/*
 * Stand-in for the JR (Zhenqu) pay SDK (billing is not rebuilt here): a pay answers event 51
 * (failed) unless a test's own call to setPaid says otherwise (50, paid); the other calls are
 * written to the log.
 */
package com.android.jr.payment;

import android.content.Context;
import android.util.Log;

import com.android.jr.gamelib.interfaces.callback.MircoPaymentListener;
import com.android.jr.gamelib.interfaces.extend.MircoPaymentResult;

public class PaymentLib {

	private static final String TAG = "PaymentLib";
	private static final PaymentLib instance = new PaymentLib();
	private static boolean paid;

	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	public static PaymentLib getInstance() {
		return instance;
	}

	public void initSDK(Context context) {
		Log.i(TAG, "initSDK");
	}

	public void onPause(Context context) {
		Log.i(TAG, "onPause");
	}

	public void onResume(Context context) {
		Log.i(TAG, "onResume");
	}

	public void mircoPay(Context context, String productName, String payCode, String payExtra,
			MircoPaymentListener listener) {
		Log.i(TAG, "pay " + productName + " " + payCode);
		listener.onPayEvent(paid ? 50 : 51, new MircoPaymentResult());
	}
}
