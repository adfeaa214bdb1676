/*
 * Runs one sky SMS payment. pay() initialises the pay server with a result handler; if init
 * returns 0 it builds signer info from the price, gets a signed order string, fills the order
 * template and starts the payment activity. The handler parses the result string of message 1000
 * into key-value pairs. It reports 1 for pay status 102 with a positive price and 3 for failures,
 * sending each result to both a ConnecThread and the listener. Non-zero init or start results are
 * only logged.
 */
package cn.solrelin.android.pay.sky;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.connec.ConnecThread;
import cn.solrelin.android.pay.util.CommonFunc;
import cn.solrelin.android.pay.util.PayLog;

import com.skymobi.pay.sdk.SkyPayServer;
import com.skymobi.pay.sdk.SkyPaySignerInfo;

import java.util.HashMap;
import java.util.Map;

public class EMSkyPayManager {
	
	/**
	 * The three %s slots take, in order, the signed order string, the order description and the
	 * channel id.
	 */
	private static final String ORDER_INFO = "payMethod=sms&systemId=300024&%s&orderDesc=%s&showRetUI=noshow&channelId=%s";

	private static SkyPaySignerInfo getSkyPaySignerInfo(Context context, String price) {
		SkyPaySignerInfo mSignerInfo = new SkyPaySignerInfo();

		/* 开发者密码 */
		mSignerInfo.setMerchantPasswd("YOUR_MERCHANT_PASSWORD");
		/* 开发者id */
		mSignerInfo.setMerchantId("YOUR_MERCHANT_ID");

		/* 开发者应用ID */
		mSignerInfo.setAppId(CommonFunc.getAppKeyByCompany(context, 1008));
		mSignerInfo.setAppName(CommonFunc.getAppName(context));
		mSignerInfo.setAppVersion(CommonFunc.getAppVersion(context)+"");

		mSignerInfo.setPayType("1");
		// The price is the unit price as a decimal string, e.g. 200 becomes "200".
		mSignerInfo.setPrice(price);

		/* 商户订单号 */
		mSignerInfo.setOrderId(SystemClock.elapsedRealtime() + "");
		return mSignerInfo;
	}
	
	public static void pay(final Activity act, final int proid, final int univalent, String description, final OnPayFinishListener listener) {
		SkyPayServer payServer = SkyPayServer.getInstance();
		int availablePay = payServer.init(new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1000) {
					String retInfo = (String) msg.obj;
					
					Map<String,String> result = new HashMap<String,String>();
					PayLog.e("retInfo = " + retInfo);
					// Splitting on both & and = turns "a=1&b=2" into [a, 1, b, 2], so each even
					// index is a key and the next index is its value. The loop bound drops a
					// trailing key that has no value.
					String[] datas = retInfo.split("&|=");
					for(int i=0;i + 1<datas.length;i = i+2){
						
						result.put(datas[i], datas[i+1]);
					}
					//解析支付结果
					if(Integer.parseInt(result.get("msg_code")) == 100){
						if(result.get("pay_status") != null){
							
							int payStatus = Integer.parseInt(result.get("pay_status")); //101:支付失败  102:支付成功
							int payPrice = Integer.parseInt(result.get("pay_price"));  //返回支付价格
							
									// A status other than 101 or 102, or 102 with a price of 0,
									// reports nothing to the listener.
									if(payStatus == 102 && payPrice > 0){
										new ConnecThread(act, 1008, proid, univalent, 1, 1, null).start();
										listener.onPayFinish(1);
									}else if(payStatus == 101){
										int errorCode = 0;
										if(result.get("error_code") != null){
											
											errorCode = Integer.parseInt(result.get("error_code"));
										}
										PayLog.e("errorCode = " + errorCode);
										new ConnecThread(act, 1008, proid, univalent, 1, 3, "errorCode = " + errorCode).start();
										listener.onPayFinish(3);
									}
						}else{
							new ConnecThread(act, 1008, proid, univalent, 1, 3, "pay_status == null").start();
							listener.onPayFinish(3);
							PayLog.e("pay_status == null");
						}
					}else{
						//支付请求失败
						int errorCode = 0;
						if(result.get("error_code") != null){
							errorCode = Integer.parseInt(result.get("error_code"));
						}
						PayLog.e("errorCode = " + errorCode);
						new ConnecThread(act, 1008, proid, univalent, 1, 3, "errorCode = " + errorCode).start();
						listener.onPayFinish(3);
					}
				}
			}
		});
		// Only an init result of 0 goes on to order; with any other result the listener is not
		// called.
		if (availablePay == 0) {
			
			String signOrder = payServer.getSignOrderString(getSkyPaySignerInfo(act, univalent+""));
			String mOrderInfo = String.format(ORDER_INFO, signOrder,
					description, CommonFunc.getChannelIDByCompany(act, 1008));
			
			PayLog.v(act, "mOrderInfo = " + mOrderInfo);
			int ret = payServer.startActivityAndPay(act ,mOrderInfo);
			if (0 == ret) {
				PayLog.e("斯凯付费接口调用成功!");
			}else if(1 == ret){
				PayLog.e("服务正处于付费状态!");
			}else if(2 == ret){
				PayLog.e("未初始化!");
			}else if(-1 == ret){
				PayLog.e("传入参数有误!");
			}
		} else if (availablePay == 1) {
			PayLog.e("初始化失败！服务正处于付费状态！");
		} else if (availablePay == -1) {
			PayLog.e("初始化失败！传入参数为空！");
		}
	}

}
