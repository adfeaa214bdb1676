/*
 * Purchase listener that places an order for its stored pay code once the SDK reports init, then
 * turns the billing code into 1 (for 1001, 102 or 104) or 0. It hands that result both to a new
 * ConnecThread and to the pay listener. The constructor stores the context, product id, unit
 * price, pay code and message that both callbacks read. The other callbacks do nothing.
 */
package cn.solrelin.android.pay.mmbilling;

import android.content.Context;
import android.util.Log;

import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.connec.ConnecThread;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class EMOnPurchaseListener implements OnPurchaseListener {
	private Context mContext;
	private OnPayFinishListener payListener;
	private int iProid;
	private int iUnivalent;
	private String sPayCode;
	private String tongjiMsg;

	public EMOnPurchaseListener(){
		
	}
	public EMOnPurchaseListener(Context context, int proid, int univalent, String payCode, String tongjiMsg,
			OnPayFinishListener payListener) {
		mContext = context;
		sPayCode = payCode;
		iProid = proid;
		iUnivalent = univalent;
		this.payListener = payListener;
		this.tongjiMsg = tongjiMsg;
	}

	@Override
	public void onInitFinish(int code) {
		// Only code 1000 marks the shared billing manager as initialised, but the order below is
		// placed whatever the code, as long as a context was given.
		if (code == 1000) {
			EMMMBillingManager.getInstance().bInit = true;
		}
		if (mContext != null) {
			try {
				Purchase.getInstance().order(mContext, sPayCode, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		Log.e("qq", code + "<--code");
		int iPayResult;
		// For example, code 104 gives 1 and code 1000 gives 0.
		if (code == 1001 || code == 102 || code == 104) {
			iPayResult = 1;
		} else {
			iPayResult = 0;
		}
		new ConnecThread(mContext, 1003, iProid, iUnivalent, 1, iPayResult, tongjiMsg).start();
		payListener.onPayFinish(iPayResult);

	}

	@Override
	public void onQueryFinish(int arg0, HashMap arg1) {

	}

	@Override
	public void onUnsubscribeFinish(int arg0) {

	}

	@Override
	public void onAfterDownload() {

	}

	@Override
	public void onAfterApply() {

	}

	@Override
	public void onBeforeDownload() {

	}

	@Override
	public void onBeforeApply() {

	}

}
