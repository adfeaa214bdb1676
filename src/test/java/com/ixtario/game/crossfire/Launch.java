/*
 * One test boots the app as on a device and dumps the result to the console, and print walks each
 * view tree recursively to write one indented line per view.
 */
package com.ixtario.game.crossfire;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The start: does the host's part. It starts the stand-in server and points the HTTP proxy at
 * it, gives the device its ANDROID_ID, builds MyApp and CrossFire from the manifest under
 * Robolectric, and prints what the screen holds and what the server received. Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		// The server's log is read at the end to print every request the launch made.
		StandInServer server = new StandInServer(1006);
		// Both proxy properties point plain HTTP at the local server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// Sends android.util.Log output to the console along with the dump.
		ShadowLog.stream = System.out;
		// The same id the report tests expect as the device part of their URLs.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "5e1f00d2c0ffee42");

		CrossFire game = Robolectric.buildActivity(CrossFire.class).setup().get();
		// Waits up to 5 s for a first dialog, idling the main looper so that posted shows run; if
		// none appears, the dump still follows.
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		System.out.println("== screen of " + game.getClass().getSimpleName());
		print(game.getWindow().getDecorView(), "");
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView(), "");
		}
		System.out.println("== toasts: " + ShadowToast.shownToastCount());
		System.out.println("== server received");
		for (String request : server.received()) {
			System.out.println(request);
		}
		server.stop();
	}

	private static void print(View view, String indent) {
		String line = indent + view.getClass().getSimpleName();
		// View.NO_ID is -1, so only positive ids pass; the entry name is tried first, and the raw
		// number is shown when the lookup throws.
		if (view.getId() != View.NO_ID && view.getId() > 0) {
			try {
				line += " #" + view.getResources().getResourceEntryName(view.getId());
			} catch (RuntimeException e) {
				line += " #" + view.getId();
			}
		}
		// Empty text is left out so that only views with visible text get a quoted part.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		// A line ends with (hidden) when its view is not VISIBLE.
		System.out.println(line + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Children get two more spaces of indent than their parent.
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
