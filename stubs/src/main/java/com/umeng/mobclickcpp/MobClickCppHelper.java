/*
 * Stand-in for Umeng's bridge to the game's C++ side: starting it is written to the log.
 */
package com.umeng.mobclickcpp;

import android.app.Activity;
import android.util.Log;

public class MobClickCppHelper {

	public static void init(Activity activity) {
		Log.i("MobClickCppHelper", "init " + activity.getPackageName());
	}
}
