/*
 * Runs a Wo Unipay short-code purchase. pay points the singleton at a fixed service address and
 * fills a Bundle with the app key, channel ID and IMSI for company code 1014, plus the caller's
 * item details, then submits it. Success reports 1 and failure 0. Each outcome first starts a
 * ConnecThread with code 1014 and the statistics text. There is no separate cancel code.
 */
package cn.solrelin.android.pay.unicomread;

import android.content.Context;
import android.os.Bundle;

import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.connec.ConnecThread;
import cn.solrelin.android.pay.util.CommonFunc;
import cn.solrelin.android.pay.util.PayLog;

import com.unicom.wounipaysms.WoUniPay;
import com.unicom.wounipaysms.delegate.RequestDelegate;

/**
 * @ClassName: EMUnicomReadManager.java 
 * @Description: 联通沃阅读计费管理类
 *
 */
public class EMUnicomReadManager {

    /**
     * 支付方法
     * @param context 上下文
     * @param univalent 计费点资费
     * @param consumeCode 计费代码
     * @param subject 计费点名称
     * @param provider 提供商
     * @param providerTel 提供商电话
     * @param payListener 支付结果回调接口，0为失败，1为成功
     */
    public static void pay(final Context context, final int proid,
			final int univalent, String consumeCode, String subject,
			String provider, String providerTel, final String tongjimsg,
			final OnPayFinishListener payListener) {
        WoUniPay	wopay		= WoUniPay.getInstance(context);
		wopay.setServicesAddress("203.0.113.6", 9098);//设置服务地址和端口

		String channelId = CommonFunc.getChannelIDByCompany(context, 1014);
		String appKey = CommonFunc.getAppKeyByCompany(context, 1014);
		Bundle bundle	= new Bundle();
		// The app key goes under cpId and the channel ID under productid, both looked up for
		// company 1014.
		bundle.putString("cpId",appKey);
		bundle.putString("productid",channelId);
		bundle.putString("imsi",CommonFunc.getImsi(context));
		bundle.putString("consumeCode", consumeCode);
		// The price is sent as a decimal string, so univalent 200 becomes "200".
		bundle.putString("consumePrice",univalent+"");
		bundle.putString("subject",subject);
		bundle.putString("provider", provider);
		bundle.putString("providerTel", providerTel);
		wopay.payAsDuanDai(bundle, new RequestDelegate() {
		    @Override
			public void requestSuccessed(Object obj) {
				PayLog.v(context,"arg0 = " + obj);
				new ConnecThread(context,
						1014, proid, univalent,
						1,
						1, tongjimsg).start();
				payListener.onPayFinish(1);
			}

		    @Override
            public void requestFailed(int code, String msg) {
				// Only the failure code is logged; msg is not used.
				PayLog.v(context,"arg0 = " + code);
				new ConnecThread(context,
						1014, proid, univalent,
						1,
						0, tongjimsg).start();
				payListener.onPayFinish(0);
			}
		});
    }
    
}
