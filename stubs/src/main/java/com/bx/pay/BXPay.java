/*
 * Stand-in for the BXPay SDK (billing is not rebuilt here): a pay answers result "fail" unless a
 * test's own call to setPaid says otherwise.
 */
package com.bx.pay;

import android.content.Context;
import android.util.Log;

import com.bx.pay.backinf.PayCallback;

import java.util.HashMap;
import java.util.Map;

public class BXPay {

	private static boolean paid;

	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	public BXPay(Context context) {
	}

	public void pay(String payInfo, PayCallback callback) {
		Log.i("BXPay", "pay " + payInfo);
		Map<String, String> result = new HashMap<String, String>();
		result.put("result", paid ? "success" : "fail");
		result.put("showMsg", paid ? "paid " + payInfo : "not paid " + payInfo);
		callback.pay(result);
	}
}
