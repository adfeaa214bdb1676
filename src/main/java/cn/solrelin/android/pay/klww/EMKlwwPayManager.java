/*
 * Starts OneMobile purchases and reports their results. pay stores the product ID, unit price and
 * Activity on the shared instance and calls OneMobile.purchase. payFinish later maps the returned
 * code to a message and uploads a ConnecThread record under company 1010, but only for codes 400
 * and 410. It always passes the raw code to the listener.
 */
package cn.solrelin.android.pay.klww;

import android.app.Activity;
import android.content.Intent;

import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.connec.ConnecThread;
import cn.solrelin.android.pay.util.PayLog;

import me.onemobile.sdk.OneMobile;

public class EMKlwwPayManager {
	
	private static EMKlwwPayManager manager;
	
	public static EMKlwwPayManager getInstance(){
		if(manager == null){
			manager = new EMKlwwPayManager();
		}
		return manager;
	}
	
	private int proid;
	private int univalent;
	private Activity mContext;
	
	public EMKlwwPayManager(){
		
	}
	
	public void pay(Activity context, 
			int proid,
			int univalent,
			String sKlwwID, 
			String sKlwwName, 
			int iKlwwAmount){
		this.proid = proid;
		this.univalent = univalent;
		mContext = context;
		
		OneMobile.purchase(context, sKlwwID, sKlwwName, iKlwwAmount);
	}
	
	
	/**
	 * pay must have run on this instance first, otherwise mContext is null and nothing is
	 * uploaded; listener must not be null.
	 */
	public void payFinish(int iResultCode, Intent intent, OnPayFinishListener listener){
		
		int status = -1;
		
		String message = null;
		switch(iResultCode){
			case 200:
				message = "充值成功";
				break;
			case 210:
				message = "充值失败";
				break;
			case 100:
				message = "登录成功";
				break;
			case 110:
				message = "登录失败";
				break;
				
			case 2000:
				message = "登录令牌过期";
				break;
			case 1000:
				message = "服务器异常";
				break;
			case 0:
				message = "操作取消";
				break;
			case 300:
				message = "现金支付成功";
				break;
			case 310:
				message = "现金支付失败";
				break;
				
			// Only code 400 reads the intent. For example, order_id A1 yields the message
			// 购买成功，订单号[A1] and status 1.
			case 400:
				String orderID = intent.getStringExtra("order_id");
				message = "购买成功，订单号[" + orderID + "]";
				status = 1;
				break;
				
			case 410:
				message = "购买失败";
				status = 0;
				break;	
		}
		
		PayLog.e("msg---->" + message);
		
		// Status stays -1 for every code except 400 and 410, including unknown codes whose message
		// stays null. The report uses a count of 1, so its total equals the unit price.
		if (status != -1 && mContext != null) {
			new ConnecThread(mContext, 
					1010, 
					proid, 
					univalent,
					1,
					status,
					message).start();
		}
		
		listener.onPayFinish(iResultCode);
	}
}
