/*
 * Starts a BXPay purchase for payInfo and turns the callback's "result" string into a code:
 * success 1, fail 0, cancel 2, error 3, pass 4. Each outcome is reported through a ConnecThread
 * together with showMsg, then passed to the listener.
 */
package cn.solrelin.android.pay.bxpay;

import android.content.Context;

import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.connec.ConnecThread;
import cn.solrelin.android.pay.util.PayLog;

import com.bx.pay.BXPay;
import com.bx.pay.backinf.PayCallback;

import java.util.Map;

public class EMBxPayManager {
	
	public static void pay(final Context mContext, final int proid, final int univalent, final String payInfo, final OnPayFinishListener listener) {
		BXPay bxPay = new BXPay(mContext);
		
		bxPay.pay(payInfo, new PayCallback() {
			@Override
			public void pay(Map map) {
				String result = (String) map.get("result");
				String showMsg = (String) map.get("showMsg");
				// A result string matching none of the five branches leaves payResult at 0, the
				// same code as "fail".
				int payResult = 0;
				if (result.equals("success")) {
					payResult = 1;
				} else if (result.equals("pass")) {
					payResult = 4;
				} else if (result.equals("fail")) {
					payResult = 0;
				} else if (result.equals("error")) {
					payResult = 3;
					PayLog.e("pay error ---- " + showMsg);
				} else if (result.equals("cancel")) {
					payResult = 2;
				}
				new ConnecThread(mContext, 1001, proid, univalent, 1, payResult, showMsg).start();
				listener.onPayFinish(payResult);
			}
		});
	}

}
