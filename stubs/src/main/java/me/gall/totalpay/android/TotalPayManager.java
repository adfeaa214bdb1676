/*
 * Stand-in for the TotalPay SDK (billing is not rebuilt here): a pay answers failed through the
 * listener unless a test's own call to setPaid says otherwise; the other calls are written to the log.
 */
package me.gall.totalpay.android;

import android.app.Activity;
import android.util.Log;

import me.gall.totalpay.android.logger.TotalPayWithTinybeeListener;

public class TotalPayManager {

	private static final String TAG = "TotalPayManager";
	private static boolean paid;

	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	public static void disableBlacklist(Activity activity) {
		Log.i(TAG, "disableBlacklist");
	}

	public static void init(Activity activity) {
		Log.i(TAG, "init");
	}

	public static void destroy() {
		Log.i(TAG, "destroy");
	}

	public static void pay(int price, String product, String type, String message,
			TotalPayWithTinybeeListener listener) throws UnavailablePaymentsException {
		Log.i(TAG, "pay " + product + " " + price + " " + type + " " + message);
		if (paid) {
			listener.onTotalPayComplete();
		} else {
			listener.onTotalPayFail();
		}
	}
}
