/*
 * Stand-in for the Sky pay SDK (billing is not rebuilt here). It signs the order with an MD5 of
 * its fields and the merchant password, and answers a pay through the init handler (what 1000):
 * pay_status 101 (failed, nothing charged) unless a test's own call to setPaid says otherwise (102, with the
 * order's price).
 */
package com.skymobi.pay.sdk;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SkyPayServer {

	private static final SkyPayServer instance = new SkyPayServer();
	private static boolean paid;
	private Handler handler;

	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	public static SkyPayServer getInstance() {
		return instance;
	}

	/** 0 when ready, -1 without a handler. */
	public int init(Handler resultHandler) {
		if (resultHandler == null) {
			return -1;
		}
		handler = resultHandler;
		return 0;
	}

	public String getSignOrderString(SkyPaySignerInfo info) {
		String fields = "merchantId=" + info.merchantId + "&appId=" + info.appId + "&appName="
				+ info.appName + "&appVersion=" + info.appVersion + "&payType=" + info.payType
				+ "&price=" + info.price + "&orderId=" + info.orderId;
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(
					(fields + "&key=" + info.merchantPasswd).getBytes(Charset.forName("UTF-8")));
			return fields + "&merchantSign=" + String.format("%032x", new BigInteger(1, md5));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 0 when the pay started, 2 before init, -1 for no order. */
	public int startActivityAndPay(Activity activity, String orderInfo) {
		if (orderInfo == null || orderInfo.length() == 0) {
			return -1;
		}
		if (handler == null) {
			return 2;
		}
		Log.i("SkyPayServer", "pay " + orderInfo);
		String price = "0";
		for (String pair : orderInfo.split("&")) {
			if (pair.startsWith("price=")) {
				price = pair.substring(6);
			}
		}
		String result = paid ? "msg_code=100&pay_status=102&pay_price=" + price
				: "msg_code=100&pay_status=101&pay_price=0&error_code=1";
		handler.obtainMessage(1000, result).sendToTarget();
		return 0;
	}
}
