package cn.solrelin.android.pay.mmbilling;

import android.content.Context;

import cn.solrelin.android.pay.common.OnPayFinishListener;

import mm.purchasesdk.Purchase;

/**
 * MM billing: orders at once when the SDK is initialised, else initialises it with a listener
 * that orders when the init finishes.
 */
public class EMMMBillingManager {

	private static EMMMBillingManager manager;

	boolean bInit;

	public static EMMMBillingManager getInstance() {
		if (manager == null) {
			manager = new EMMMBillingManager();
		}
		return manager;
	}

	public void init(Context context) {
		Purchase.getInstance().init(context, new EMOnPurchaseListener());
	}

	public void pay(Context context, int proid, int univalent, String payCode, String tongjimsg,
			OnPayFinishListener listener) {
		EMOnPurchaseListener purchaseListener = new EMOnPurchaseListener(context, proid, univalent,
				payCode, tongjimsg, listener);
		if (bInit) {
			Purchase.getInstance().order(context, payCode, purchaseListener);
		} else {
			Purchase.getInstance().init(context, purchaseListener);
		}
	}
}
