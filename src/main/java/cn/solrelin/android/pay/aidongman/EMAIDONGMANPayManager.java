/*
 * Sends a purchase text message and tracks its send result through a broadcast.
 * registerSMSReceiver creates the loading dialog and registers an EMSMSSendResultReceiver, built
 * with the listener and that dialog, for SMS_SEND_ACTIOIN. pay sends with a PendingIntent for that
 * same action, which is how the receiver learns the send status. getInstance keeps one shared
 * manager, so the dialog and receiver set at registration are the ones pay and
 * unregisterSMSReceiver use.
 */
package cn.solrelin.android.pay.aidongman;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.widget.Toast;

import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.util.LoadingDialog;

import java.util.ArrayList;

public class EMAIDONGMANPayManager {
	
	private String SMS_SEND_ACTIOIN = "SMS_SEND_ACTIOIN";
	private EMSMSSendResultReceiver mReceiver01;
	private static EMAIDONGMANPayManager manager;
	private LoadingDialog dialog;
	
	public static EMAIDONGMANPayManager getInstance() {
		if (manager == null) {
			manager = new EMAIDONGMANPayManager();
		}
		return manager;
	}

	public void pay(final Activity act, String destNumber, String content) {
		// Both arguments must be non-null. An empty number or empty content only shows a toast and
		// sends nothing.
		if (destNumber.equals("") || content.equals("")) {
			Toast.makeText(act, "号码为空,请确认无误后发送", Toast.LENGTH_LONG).show();
			return;
		}
		Intent it = new Intent(SMS_SEND_ACTIOIN);
		// Request code 0 and flags 0 mean repeated calls get matching PendingIntents for the same
		// action.
		PendingIntent pi = PendingIntent.getBroadcast(act.getApplicationContext(), 0, it, 0);
		SmsManager sms = SmsManager.getDefault();
		// Content over 70 characters is split with divideMessage. Each part is sent with the same
		// PendingIntent, so the receiver can get one broadcast per part.
		if(content.length() > 70) {
			ArrayList<String> msgs = sms.divideMessage(content);
			for(String msg:msgs) {
				sms.sendTextMessage(destNumber, null, msg, pi, null);
			}
		}else {
			sms.sendTextMessage(destNumber, null, content, pi, null);
		}
		Toast.makeText(act, "短信发送中", Toast.LENGTH_SHORT).show();
		// The dialog exists only after registerSMSReceiver has run; without that, the message is
		// still sent but no dialog appears.
		if (dialog != null) {
			dialog.show();
		}
	}
	
	public void registerSMSReceiver(Context context, OnPayFinishListener listener) {
		dialog = new LoadingDialog(context);
		mReceiver01 = new EMSMSSendResultReceiver(listener, dialog);
		IntentFilter mFilter01 = new IntentFilter(SMS_SEND_ACTIOIN);
		context.registerReceiver(mReceiver01, mFilter01);
	}
	
	public void unregisterSMSReceiver(Context context) {
		context.unregisterReceiver(mReceiver01);
	}
}
