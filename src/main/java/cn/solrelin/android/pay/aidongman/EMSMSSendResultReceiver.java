/*
 * Keeps the listener and loading dialog passed at construction and uses both on every broadcast it
 * receives, so neither may be null.
 */
package cn.solrelin.android.pay.aidongman;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.util.LoadingDialog;

/** Receives the SMS sent result: closes the loading dialog, tells 1 when sent, else 0. */
public class EMSMSSendResultReceiver extends BroadcastReceiver {

	private OnPayFinishListener listener;
	private LoadingDialog dialog;

	public EMSMSSendResultReceiver(OnPayFinishListener listener, LoadingDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		dialog.dismiss();
		// getResultCode is the code the broadcast's sender set: RESULT_OK gives 1, and an SMS
		// error such as RESULT_ERROR_NO_SERVICE gives 0.
		listener.onPayFinish(getResultCode() == Activity.RESULT_OK ? 1 : 0);
	}
}
