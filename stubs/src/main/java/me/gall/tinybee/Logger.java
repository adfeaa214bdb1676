/*
 * Stand-in for the TinyBee statistics logger: events and lifecycle calls are written to the log.
 */
package me.gall.tinybee;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class Logger {

	private final String name;

	Logger(String name) {
		this.name = name;
	}

	public void send(String event, Map<String, String> data) {
		Log.i("TinyBee", name + " send " + event + " " + data);
	}

	public void onPause(Activity activity) {
		Log.i("TinyBee", name + " onPause");
	}

	public void onResume(Activity activity) {
		Log.i("TinyBee", name + " onResume");
	}

	public void finish() {
		Log.i("TinyBee", name + " finish");
	}
}
