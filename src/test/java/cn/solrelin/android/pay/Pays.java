package cn.solrelin.android.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.Robolectric;

/** Test helpers for the pay library: a host activity, its SIM, singletons. */
public class Pays {

	public static Activity activity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void sim(Context context, String operator) {
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
	}

	/** Drops a manager's kept instance, as a fresh start of the host would. */
	public static void reset(Class<?> manager) throws Exception {
		java.lang.reflect.Field instance = manager.getDeclaredField("manager");
		instance.setAccessible(true);
		instance.set(null, null);
	}
}
