/*
 * Wraps the EgamePay, EgameAgent and CheckTool calls behind static methods. pay puts toolsAlias
 * and toolsDesc into a parameter map and starts the EgamePay purchase. Each callback outcome
 * starts a ConnecThread report and then calls the listener with 1 for success, 0 for failure or 2
 * for cancel. The On2dx variants post the same CheckTool calls to the activity's UI thread, so
 * callers on other threads can use them. onPause and onResume forward lifecycle events to
 * EgameAgent.
 */
package cn.solrelin.android.pay.EGame;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.connec.ConnecThread;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMEGamePayManager {

	public static void init(Context context) {
		EgamePay.init(context);
	}
	
	public static void pay(final Activity act, final int proid, final int univalent, final String toolsAlias, final String toolsDesc, final String tongjimsg, final OnPayFinishListener listener) {
		// These two keys are the only parameters handed to EgamePay.pay; payFailed's log reads
		// toolsDesc back from the map its callback receives.
		HashMap<String, String> paramsMap = new HashMap<String, String>();  
		paramsMap.put("toolsAlias", toolsAlias);  
		paramsMap.put("toolsDesc", toolsDesc);  			
		EgamePay.pay(act, paramsMap,new EgamePayListener() {
			public void paySuccess(Map<String, String> params) {
				// 购买成功
				new ConnecThread(act, 1002, proid, univalent, 1, 1, tongjimsg).start();
				listener.onPayFinish(1);
			}
			
			public void payFailed(Map<String, String> params, int errorInt) {
				// 购买失败
				Log.e("qq", "道具" + params.get("toolsDesc")+"支付失败：错误代码："+errorInt);
				new ConnecThread(act, 1002, proid, univalent, 1, 0, tongjimsg).start();
				listener.onPayFinish(0);
			}
			
			public void payCancel(Map<String, String> params) {
				// 购买取消
				new ConnecThread(act, 1002, proid, univalent, 1, 2, tongjimsg).start();
				listener.onPayFinish(2);
			}
		});
	}
	
	
	public static void doExit(final Activity act, final ExitCallBack callback) {
		CheckTool.exit(act, callback);
	}
	
	public static void doExitOn2dx(final Activity act, final ExitCallBack callback) {
		// runOnUiThread runs the exit call at once when already on the UI thread; otherwise it
		// queues the call there.
		act.runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				CheckTool.exit(act, callback);
			}
		});
	}
	
	public static void moreGame(final Context context) {
		CheckTool.more(context);
	}
	
	public static void moreGameOn2dx(final Activity act) {
		// Same UI-thread handoff as doExitOn2dx, for the more-games call.
		act.runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				CheckTool.more(act);
			}
		});
	}
	
	public static void onPause(Context context) {
		 EgameAgent.onPause(context);
	}
	
	public static void onResume(Context context) {
		EgameAgent.onResume(context);
	}

}
