/*
 * Wraps the TotalPay library together with a Tinybee logger. init configures both and logs a
 * launch event, and the lifecycle methods forward pause, resume and destroy to both. pay runs a
 * purchase and maps its three callbacks to result codes. Every logger call derives its channel,
 * app key and path from company code 1000. pay reports each outcome by starting a ConnecThread
 * with code 1000 and then calling the listener: 1 for complete, 0 for fail and 2 for cancel.
 */
package cn.solrelin.android.pay.totalpay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.connec.ConnecThread;
import cn.solrelin.android.pay.util.CommonFunc;

import java.util.HashMap;

import me.gall.tinybee.Logger;
import me.gall.tinybee.LoggerManager;
import me.gall.totalpay.android.TotalPayManager;
import me.gall.totalpay.android.UnavailablePaymentsException;
import me.gall.totalpay.android.logger.LoggerWrapper;
import me.gall.totalpay.android.logger.TotalPayWithTinybeeListener;

/**
 * @ClassName: EMTotalPayManager.java 
 * @Description: TotalPay计费管理类
 *
 */
public class EMTotalPayManager {

    /**
     * 初始化方法
     * @param activity
     */
    public static void init(Activity activity){
        //从AndroidManifest.xml的meta-data中读取TP_SEND_SMS
        Boolean iPayType = false;
        try {
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA);
            iPayType = ai.metaData.getBoolean("TP_SEND_SMS");
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package entry leaves iPayType false, which keeps the blacklist enabled.
            e.printStackTrace();
        }
        if (iPayType) {
            // 短信支付时关闭黑名单
            TotalPayManager.disableBlacklist(activity);
        }
        
        // These arguments must match the ones in getLogger. With app key "K" and package "com.x",
        // the second value is "K/com.x" and the third is "K/com.x/solrelin".
        LoggerWrapper.initTinybeeLogger(activity,
                CommonFunc.getChannelIDByCompany(activity, 1000),
                CommonFunc.getAppKeyByCompany(activity, 1000) + "/"
                        + activity.getPackageName(),
                CommonFunc.getAppKeyByCompany(activity, 1000) + "/"
                        + activity.getPackageName() + "/" + "solrelin", false);
        try {
            // Any exception from TotalPay init is only printed, so the launch event below is still
            // sent.
            TotalPayManager.init(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 把启动作为自定义事件提交到后台
        HashMap<String, String> data1 = new HashMap<String, String>();
        // The launch event carries the app name under the key "value".
        data1.put("value", CommonFunc.getAppName(activity));
        getLogger(activity).send("Launch", data1);
    }
    
    public static void onPause(Activity activity) {
        // Each lifecycle method fetches the logger anew through getLogger rather than holding it
        // in a field. The wrapper is always notified before the logger.
        LoggerWrapper.pause(activity);
        getLogger(activity).onPause(activity);
    }

    public static void onResume(Activity activity) {
        LoggerWrapper.resume(activity);
        getLogger(activity).onResume(activity);
    }

    public static void onDestroy(Activity activity) {
        LoggerWrapper.finish(activity);
        // TotalPay is torn down between the wrapper finish and the logger finish.
        TotalPayManager.destroy();
        getLogger(activity).finish();
    }
    
    public static void pay(final Context context, final int proid,
			final int univalent, String product, String message,
			String msgType, final OnPayFinishListener listener) {
        try {
			// Argument order differs from this method's parameters: msgType is passed before
			// message here.
			TotalPayManager.pay(univalent, product, msgType, message,
					new TotalPayWithTinybeeListener() {

						@Override
						public Context getContext() {
							// These getters hand back the captured context and price, so TotalPay
							// reads the same values the purchase was started with.
							return context;
						}

						@Override
						public int getPrice() {
							return univalent;
						}

						@Override
						public String getAppName() {
							return CommonFunc.getAppName(context);
						}

						/**
						 * 付费取消回调
						 */
						@Override
						public void onTotalPayCancel() {
							// No statistics text exists in this manager, so the last ConnecThread
							// argument is null in all three callbacks.
							new ConnecThread(context, 1000,
									proid, univalent, 1,
									2, null).start();
							listener.onPayFinish(2);
						}

						/**
						 * 付费失败回调
						 */
						@Override
						public void onTotalPayFail() {
							new ConnecThread(context, 1000,
									proid, univalent, 1,
									0, null).start();
							listener.onPayFinish(0);
						}

						/**
						 * 付费成功回调
						 */
						@Override
						public void onTotalPayComplete() {
							new ConnecThread(context, 1000,
									proid, univalent, 1,
									1, null).start();
							listener.onPayFinish(1);
						}
					});
        } catch (UnavailablePaymentsException e) {
            // When no payment is available the exception is only printed. Neither ConnecThread nor
            // the listener runs, so the caller receives no result.
            e.printStackTrace();
        }
    }
    
    private static Logger getLogger(Activity activity) {
        // Builds the lookup keys from company code 1000 on every call, matching the three values
        // init registers.
        return LoggerManager.getLogger(activity,
                CommonFunc.getChannelIDByCompany(activity, 1000),
                CommonFunc.getAppKeyByCompany(activity, 1000) + "/"
                        + activity.getPackageName(),
                CommonFunc.getAppKeyByCompany(activity, 1000) + "/"
                        + activity.getPackageName() + "/" + "solrelin", false);
    }

}
