/*
 * Drives PayDialog subclasses through their confirm and cancel buttons on a Robolectric activity.
 * Confirm must disable its button, close the dialog and leave an entry under the channel's log
 * tag, which Host records. The listener appends result codes to one list that each test compares
 * at its end.
 */
package cn.solrelin.android.pay.util;

import static cn.solrelin.android.pay.Pays.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.solrelin.android.pay.Pays;
import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.klww.EMKlwwPayDialog;
import cn.solrelin.android.pay.mmbilling.EMMMPayDialog;
import cn.solrelin.android.pay.sky.EMSkyPayDialog;
import cn.solrelin.android.pay.totalpay.EMTotalPayDialog;
import cn.solrelin.android.pay.uucun.EMUUCunPayDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class PayDialogTest {

	private Activity act;
	private final List<Integer> results = new ArrayList<Integer>();
	/**
	 * Each reported result is appended in order, so the list also shows how many reports arrived.
	 */
	private final OnPayFinishListener listener = results::add;

	@Before
	public void start() throws Exception {
		Host.start();
		act = Pays.activity();
	}

	/**
	 * Depth-first search of the view tree for a Button labelled exactly "Cancel"; returns the
	 * first one found, or null when there is none.
	 */
	private static Button cancelButton(View view) {
		if (view instanceof Button && "Cancel".contentEquals(((Button) view).getText())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = cancelButton(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void confirmPaysOnceThroughItsChannelAndCloses() {
		// Only four of the five take a listener; EMKlwwPayDialog has none, so it adds no entry to
		// results.
		PayDialog[] dialogs = { new EMMMPayDialog(act, 1, 100, 0, "Buy?", "mm1", "m", listener),
				new EMTotalPayDialog(act, 1, 100, 0, "Buy?", "tp1", "msg", "type", listener),
				new EMSkyPayDialog(act, 1, 100, 0, "Buy?", "sky1", listener),
				new EMUUCunPayDialog(act, 1, 100, "uu1", 2, "key", "pass", 0, "Buy?", listener),
				new EMKlwwPayDialog(act, 1, 100, 0, "Buy?", "id1", "Gold", 3) };
		// Paired with dialogs by index: the log tag and the text Host.logged looks for under it.
		String[][] calls = { { "Purchase", "order mm1" }, { "TotalPayManager", "pay tp1 100 type msg" },
				{ "SkyPayServer", "&orderDesc=sky1&" }, { "AppConnect", "pay uu1 100 2" }, { "OneMobile", "purchase id1 Gold 3" } };
		for (int i = 0; i < dialogs.length; i++) {
			dialogs[i].show();
			dialogs[i].btnYes.performClick();
			// Runs what the click posted to the main looper before the checks.
			idle();
			// A disabled confirm button means a second click cannot start a second payment.
			assertFalse(dialogs[i].btnYes.isEnabled());
			assertFalse(dialogs[i].isShowing());
			assertTrue(calls[i][0], Host.logged(calls[i][0], calls[i][1]));
		}
		// MM and TotalPay report 0, then Sky and UUCun report 3, in that order.
		assertEquals(Arrays.asList(0, 0, 3, 3), results);
	}

	@Test
	public void cancelClosesAndTellsTheListenerTwo() {
		PayDialog dialog = new EMTotalPayDialog(act, 1, 100, 0, "Buy?", "tp1", "msg", "type", listener);
		dialog.show();
		cancelButton(dialog.getWindow().getDecorView()).performClick();
		assertFalse(dialog.isShowing());
		// Cancel on a dialog without a listener must still close it and report nothing, so results
		// holds just the 2 from the first dialog.
		PayDialog withoutListener = new EMKlwwPayDialog(act, 1, 100, 0, "Buy?", "id1", "Gold", 3);
		withoutListener.show();
		cancelButton(withoutListener.getWindow().getDecorView()).performClick();
		assertFalse(withoutListener.isShowing());
		assertEquals(Arrays.asList(2), results);
	}
}
