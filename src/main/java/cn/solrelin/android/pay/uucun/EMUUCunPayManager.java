/*
 * Static wrapper around the AppConnect singleton. init configures it with the app key and channel
 * id that CommonFunc looks up for company code 1007, and destroy calls finalize on it. pay starts
 * a purchase and turns the SDK callbacks into one result code for the listener.
 */
package cn.solrelin.android.pay.uucun;

import android.content.Context;

import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.connec.ConnecThread;
import cn.solrelin.android.pay.util.CommonFunc;
import cn.solrelin.android.pay.util.PayLog;

import com.uucun.single.sdk.pay.AppConnect;
import com.uucun.single.sdk.pay.FeeCallBack;

public class EMUUCunPayManager {

	public static void destroy(Context context) {
		AppConnect.getInstance(context).finalize();
	}

	public static void init(Context context) {
		AppConnect.getInstance(context).initSdk(
				CommonFunc.getAppKeyByCompany(context, 1007),
				CommonFunc.getChannelIDByCompany(context, 1007));
	}

	public static void pay(final Context context, final int proid,
			final int univalent, String productName, int feeType,
			String sSecretKey, String sUupayPassId,
			final OnPayFinishListener listener) {
		AppConnect.getInstance(context).pay(CommonFunc.getAppName(context),
				productName, univalent, feeType, sSecretKey, null,
				new FeeCallBack() {

					@Override
					public void onError(int errorType, String message) {
						PayLog.e("errorType = " + errorType + "---" + message);
						// On error, status 3 is reported both to a newly started ConnecThread and
						// to the listener.
						ConnecThread mConnecThread = new ConnecThread(context,
								1007, proid, univalent, 1,
								3, null);
						mConnecThread.start();
						listener.onPayFinish(3);
					}

					@Override
					public void onResult(int resultType, String message) {
						// onResult only logs, so the listener hears back only through onError or
						// onSuccess.
						PayLog.e("resultType = " + resultType + "---" + message);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess() {
						// Success reports status 1 in the same two ways as the error path.
						ConnecThread mConnecThread = new ConnecThread(context,
								1007, proid, univalent, 1,
								1, null);
						mConnecThread.start();
						listener.onPayFinish(1);
					}
				}, sUupayPassId);
	}
}
