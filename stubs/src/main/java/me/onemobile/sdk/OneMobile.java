/*
 * Stand-in for the OneMobile (Klww) SDK: a purchase is written to the log; its result reaches
 * the host only through the host's own call to EMKlwwPayManager.payFinish.
 */
package me.onemobile.sdk;

import android.app.Activity;
import android.util.Log;

public class OneMobile {

	public static void purchase(Activity activity, String id, String name, int amount) {
		Log.i("OneMobile", "purchase " + id + " " + name + " " + amount);
	}
}
