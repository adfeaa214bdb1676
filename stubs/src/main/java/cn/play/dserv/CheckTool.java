/*
 * Stand-in for EGame's exit and more-games service: exit asks in a plain dialog, more games is
 * only written to the log.
 */
package cn.play.dserv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public class CheckTool {

	public static void exit(Activity activity, final ExitCallBack callback) {
		new AlertDialog.Builder(activity)
				.setMessage("Quit?")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.exit();
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.cancel();
					}
				})
				.show();
	}

	public static void more(Context context) {
		Log.i("CheckTool", "more");
	}
}
