/*
 * Static wrapper over the PaymentLib singleton. onPause and onResume forward activity lifecycle
 * calls. pay starts a micro-payment, maps each event code to 1 or 0, and passes that value to a
 * ConnecThread tagged 1012 and to the listener.
 */
package cn.solrelin.android.pay.zhenqu;

import android.content.Context;
import android.util.Log;

import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.connec.ConnecThread;

import com.android.jr.gamelib.interfaces.callback.MircoPaymentListener;
import com.android.jr.gamelib.interfaces.extend.MircoPaymentResult;
import com.android.jr.payment.PaymentLib;

public class EMZhenquManager {

	public static void init(Context context) {
		PaymentLib.getInstance().initSDK(context);
	}

	public static void onPause(Context context) {
		PaymentLib.getInstance().onPause(context);
	}

	public static void onResume(Context context) {
		PaymentLib.getInstance().onResume(context);
	}

	public static void pay(final Context context, final int proid,
			final int univalent, final String productName, final String payCode,
			final String payExtra, final OnPayFinishListener listener) {
		Log.e("qq", "paucode--" + payCode);
		PaymentLib.getInstance().mircoPay(context, productName, payCode,
				payExtra, new MircoPaymentListener() {

					@Override
					public void onPayEvent(int eventCode, MircoPaymentResult result) {
						Log.e("qq", "arg0--" + eventCode);
						// 50 means the payment succeeded
						int pay_result = 0;
						if (eventCode == 50) {
							pay_result = 1;
						}
						// The thread and the listener get the same value, and every event the SDK
						// sends triggers both, not just the last one.
						ConnecThread mConnecThread = new ConnecThread(context,
								1012, proid, univalent, 1,
								pay_result, null);
						mConnecThread.start();
						listener.onPayFinish(pay_result);
					}
				});
	}
}
