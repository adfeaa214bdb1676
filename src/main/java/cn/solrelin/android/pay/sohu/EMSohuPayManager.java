/*
 * Starts a billing request through GameInterface and reduces its callback to a two-way outcome.
 * Paycode 1 becomes 1, and any other paycode becomes 2. Each outcome starts a ConnecThread with
 * code 1006 and that status, then notifies the caller's listener. init only hands the activity to
 * GameInterface.initializeApp.
 */
package cn.solrelin.android.pay.sohu;

import android.app.Activity;
import android.content.Context;

import cn.cmgame.billing.api.GameInterface;
import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.connec.ConnecThread;

/**
 * @ClassName: EMSohuPayManager.java 
 * @Description: 搜狐计费管理类
 *
 */
public class EMSohuPayManager {
    
    /**
     * 初始化方法
     * @param activity
     */
    public static void init(Activity activity){
        GameInterface.initializeApp(activity);
    }
    
    /**
     * 支付方法
     * @param context 上下文
     * @param proid 计费点编号
     * @param univalent 资费
     * @param channelid 计费代码
     * @param iPayType 支付方式
     * @param tongjimsg 统计信息
     * @param listener 支付结果回调接口
     */
    public static void pay(final Context context, final int proid,
			final int univalent, String channelid, Boolean iPayType,
			final String tongjimsg,final OnPayFinishListener listener){
        // The second argument is 1 when iPayType is true and 2 otherwise. channelid is passed
        // through unchanged, and the fifth argument is null.
        GameInterface.doBilling(context, iPayType ? 1 : 
            2, 2, channelid, null,
                new GameInterface.IPayCallback() {
            @Override
            public void onResult(int paycode, String m, Object obj) {
                switch (paycode) {
                case 1:
                	// The thread is started before the listener runs, so the status goes out
                	// whatever the listener does next.
                	new ConnecThread(context, 1006,proid,
							univalent, 1,
							1,tongjimsg).start();
                    listener.onPayFinish(1);
                    break;
                default:
                	new ConnecThread(context, 1006,proid,
							univalent, 1,
							2,tongjimsg).start();
                	listener.onPayFinish(2);
                    break;
                }
            }
        });
    }

}
