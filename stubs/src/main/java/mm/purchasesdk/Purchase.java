/*
 * Stand-in for the MM purchase SDK (billing is not rebuilt here): init finishes with 1000 (done);
 * an order answers 401 (failed) unless a test's own call to setPaid says otherwise (1001, ordered).
 */
package mm.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class Purchase {

	private static final String TAG = "Purchase";
	private static final int INIT_OK = 1000;
	private static final int ORDER_OK = 1001;
	private static final int ORDER_FAILED = 401;
	private static final Purchase instance = new Purchase();
	private static boolean paid;

	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	public static Purchase getInstance() {
		return instance;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "init done";
		case ORDER_OK:
			return "ordered";
		default:
			return "failed (" + code + ")";
		}
	}

	public void setAppInfo(String appId, String appKey, int mode) {
		Log.i(TAG, "setAppInfo " + appId);
	}

	public void init(Context context, OnPurchaseListener listener) {
		Log.i(TAG, "init");
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String payCode, OnPurchaseListener listener) {
		order(context, payCode, 1, "", false, listener);
	}

	/**
	 * This stub uses count only in the log and ignores tradeId and multi, while the real SDK
	 * passes them on with the order. The result map holds just the pay code.
	 */
	public void order(Context context, String payCode, int count, String tradeId, boolean multi,
			OnPurchaseListener listener) {
		Log.i(TAG, "order " + payCode + " x" + count);
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", payCode);
		listener.onBillingFinish(paid ? ORDER_OK : ORDER_FAILED, result);
	}
}
