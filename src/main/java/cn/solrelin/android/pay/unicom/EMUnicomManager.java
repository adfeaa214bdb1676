/*
 * Forwards setup, payment, a more-games screen, and pause and resume to the Unicom Utils
 * singleton. init registers a listener that ignores every result, so outcomes reach callers only
 * through the per-payment listener in pay. That listener turns the SDK flag into the shared result
 * code. It then starts a ConnecThread with code 1004, carrying that code and the statistics text,
 * and calls the caller's listener.
 */
package cn.solrelin.android.pay.unicom;

import android.content.Context;

import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.connec.ConnecThread;
import cn.solrelin.android.pay.util.PayLog;

import com.unicom.dcLoader.Utils;

/**
 * @ClassName: EMUnicomManager.java 
 * @Description: 联通计费管理类
 *
 */
public class EMUnicomManager {    

    /**
     * 初始化方法
     * @param context 上下文
     */
    public static void init(Context context) {
        Utils.getInstances().initSDK(context, new Utils.UnipayPayResultListener() {
            @Override
            public void PayResult(String code, int flag, int callbackType, String error) {
            }
        });
    }
    
    /**
     * 支付方法
     * @param context 上下文
     * @param pay_code 计费点信息
     * @param listener 支付回调接口
     */
    public static void pay(final Context context, final int proid, 
			final int univalent, String pay_code, final String tongjimsg,
			final OnPayFinishListener listener) {
        // Only pay_code is handed to the SDK; proid, univalent and tongjimsg are used solely for
        // ConnecThread.
        Utils.getInstances().pay(context, pay_code, new Utils.UnipayPayResultListener() {
            @Override
            public void PayResult(String code, int flag, int callbackType, String error) {
                // flag: 1为成功，3为取消，其余为失败
                PayLog.e("flag = " + flag + "code = " + code + "回调类型 = "+ callbackType + "error = " + error);
                int mRet;
                // Example: flag 1 gives mRet 1, flag 3 gives 2, and any other value, such as 0 or
                // 2, gives 0.
                if(flag == 1) {
                    PayLog.e("success");
                    mRet = 1;
                } else if (flag == 3) {
                    PayLog.e("cancel");
                    mRet = 2;
                } else {
                    PayLog.e("faile");
                    mRet = 0;
                }
                PayLog.e("result code = " + mRet);
                // The thread starts before the listener is called, and both use the same mRet.
                new ConnecThread(context, 1004,
						proid, univalent, 1,
						mRet, tongjimsg).start();
                listener.onPayFinish(mRet);
            }
        });
    }
	
    /**
     * 更多游戏方法
     * @param context
     */
    public static void moreGame(Context context){
    	Utils.getInstances().MoreGame(context);
    }
    
    /**
     * 暂停时调用
     * @param context
     */
	public static void onPause(Context context) {
		// Both lifecycle hooks take a Context and pass it straight to the singleton.
		Utils.getInstances().onPause(context);
	}

	/**
	 * 恢复时调用
	 * @param context
	 */
	public static void onResume(Context context) {
		Utils.getInstances().onResume(context);
	}
}
