/*
 * Keeps one shared instance for MM purchase SDK billing. pay() stores the product id, price, pay
 * code, count, message and listeners, then orders at once if init succeeded, or else calls init().
 * init() reads MM_APP_ID and MM_CHANNEL_CODE from manifest meta-data and starts the SDK. The
 * shared listener's init callback records success (code 1000), reports 8 or 9 to the login
 * listener, then orders or fails the waiting pay. Its billing callback maps codes 102, 104 and
 * 1001 to 1 and others to 0. The instance fields carry state between pay() and these callbacks.
 */
package cn.solrelin.android.pay.mminenet;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import cn.solrelin.android.pay.common.OnLoginFinishListener;
import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.connec.ConnecThread;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class EMMMIntenetManager {

	public static Purchase purchase;
	private static EMMMIntenetManager manager;
	protected boolean bInit;
	protected Context context;
	protected int proid;
	protected int univalent;
	protected String payCode;
	protected int iPayNum;
	protected OnPayFinishListener payListener;
	protected OnLoginFinishListener logListener;
	protected OnPurchaseListener onPurLis;
	protected String tongjiMsg;

	/**
	 * The instance is created on the first call only, so the context from that first call is kept
	 * and contexts passed later are ignored.
	 */
	public static EMMMIntenetManager getInstance(Context context) {
		if (null == manager) {
			manager = new EMMMIntenetManager();

			manager.bInit = false;
			manager.proid = 0;
			manager.univalent = 0;
			manager.payCode = null;
			manager.iPayNum = 0;
			manager.payListener = null;
			manager.logListener = null;
			manager.context = context;
			manager.onPurLis = new OnPurchaseListener() {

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

				@Override
				public void onBillingFinish(int code, HashMap arg1) {
					if (code == 102 || code == 104 || code == 1001) {
						// A success code that comes with a null map reports nothing: neither
						// ConnecThread nor the pay listener is called.
						if (arg1 != null) {
							// 调用计费成功接口
							new ConnecThread(manager.context.getApplicationContext(), 1003, manager.proid, manager.univalent, 1, 1, manager.tongjiMsg).start();
							manager.payListener.onPayFinish(1);
						}
					} else {
						// 调用计费失败接口
						new ConnecThread(manager.context.getApplicationContext(), 1003, manager.proid, manager.univalent, 1, 0, manager.tongjiMsg).start();
						manager.payListener.onPayFinish(0);
					}
				}

				@Override
				public void onInitFinish(int code) {
					manager.bInit = code == 1000;
					manager.logListener.onLoginFinish(manager.bInit ? 8 : 9);
					Log.d("mmint", "Init finish, status code = " + code);
					Log.e("qq", "初始化结果：" + Purchase.getReason(code));
					// a pay() that came before init places its order now, or fails with it
					if (manager.payListener != null) {
						if (manager.bInit) {
							manager.order(manager.context);
						} else {
							manager.payListener.onPayFinish(0);
						}
					}
				}

				@Override
				public void onQueryFinish(int arg0, HashMap arg1) {

				}

				@Override
				public void onUnsubscribeFinish(int arg0) {

				}

			};
		}
		return manager;
	}

	/**
	 * If the package lookup throws, the app id and channel code stay null and are still passed to
	 * setAppInfo below.
	 */
	public void init(Context context, OnLoginFinishListener loginListener) {
		manager.logListener = loginListener;
		String mmAppID = null;
		String mmChannelCode = null;
		ApplicationInfo appInfo;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData;
			Log.e("packagename", "context.getPackageName()==" + context.getPackageName());
			mmAppID = metaData.getString("MM_APP_ID");
			mmChannelCode = metaData.getString("MM_CHANNEL_CODE");
			// Drops the first two characters of the channel code, so a value "ab1234" becomes
			// "1234".
			mmChannelCode = mmChannelCode.substring(2);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		purchase = Purchase.getInstance();
		try {
			// Exceptions from setAppInfo and init are only printed; no listener is told of them
			// here.
			purchase.setAppInfo(mmChannelCode, mmAppID, 1);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			purchase.init(context, onPurLis);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	public void pay(Activity activity, int proid, int univalent, String payCode, int iPayNum, String tongjiMsg, OnPayFinishListener payListener,
			OnLoginFinishListener logListener) {
		manager.proid = proid;
		manager.univalent = univalent;
		manager.payCode = payCode;
		manager.iPayNum = iPayNum;
		manager.payListener = payListener;
		manager.logListener = logListener;
		manager.tongjiMsg = tongjiMsg;
		// The fields are stored before either branch because both the immediate order and the one
		// placed later from onInitFinish read them from the shared instance.
		if (true == manager.bInit) {
			Log.e("packagename", "bInit==true---==");
			order(activity);
		} else {
			Log.e("packagename", "bInit==false");
			// Each pay made before a successful init calls init again, with the activity as
			// context.
			init(activity, logListener);

		}

	}

	/** Places the kept order; an order call that throws fails the pay. */
	private void order(Context context) {
		try {
			// Passes the shared listener, so the result arrives in onBillingFinish above.
			purchase.order(context, manager.payCode, 1, "", false, manager.onPurLis);
		} catch (Exception e) {
			e.printStackTrace();
			manager.payListener.onPayFinish(0);
		}
	}
}
