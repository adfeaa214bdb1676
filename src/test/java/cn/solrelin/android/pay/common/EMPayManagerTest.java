/*
 * Robolectric tests for EMPayManager's routing. Each call runs through route, which sets the SIM
 * operator code, clears the log, makes the call, drains the main looper and then names where the
 * pay went. A returned PayDialog is named by its class. Otherwise the first log entry whose tag is
 * one of the eight SDK names is taken, and null means neither happened. The route depends on the
 * stored company, the operator code, a dialog flag and, for some calls, an int channel argument.
 */
package cn.solrelin.android.pay.common;

import static cn.solrelin.android.pay.Pays.idle;
import static cn.solrelin.android.pay.Pays.sim;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.solrelin.android.pay.Pays;
import cn.solrelin.android.pay.util.PayDialog;
import cn.solrelin.android.pay.util.PreferUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class EMPayManagerTest {

	/**
	 * Log tags counted as reaching an SDK; route passes over any tag not in this list.
	 */
	private static final List<String> SDKS = Arrays.asList("BXPay", "Purchase", "UnicomUtils", "EgamePay",
			"TotalPayManager", "GameInterface", "SkyPayServer", "AppConnect");
	private Activity act;
	private final List<Integer> results = new ArrayList<Integer>();
	private final OnPayFinishListener listener = results::add;

	@Before
	public void start() throws Exception {
		Host.start();
		act = Pays.activity();
	}

	/** The dialog the call shows, else the first pay SDK it reached, with this SIM operator. */
	private String route(String operator, Supplier<PayDialog> call) {
		sim(act, operator);
		// Clearing first keeps a previous call's SDK log from being taken as this call's route.
		ShadowLog.clear();
		PayDialog dialog = call.get();
		idle();
		if (dialog != null) {
			return dialog.getClass().getSimpleName();
		}
		// Log order decides: if a call touches two SDKs, the one that logged first wins.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (SDKS.contains(item.tag)) {
				return item.tag;
			}
		}
		return null;
	}

	private void routes(String operator, String expected, Supplier<PayDialog> call) {
		assertEquals(operator, expected, route(operator, call));
	}

	@Test
	public void chosenCompanyIsKeptAndRoutesThePay() throws Exception {
		// The stored company is polled up to 100 times at 50 ms, about five seconds, until it
		// reads 1000.
		EMPayManager.choose(act);
		for (int i = 0; i < 100 && PreferUtil.getCurCompany(act) != 1000; i++) {
			Thread.sleep(50);
		}
		assertEquals(1000, PreferUtil.getCurCompany(act));
		// With company 1000, pays without the dialog flag go to TotalPayManager, and a dialog
		// request shows EMTotalPayDialog.
		routes("", "TotalPayManager", () -> EMPayManager.payCommon(act, 1, 100, "bx", 0, "d", "a", "t", "m", false, listener));
		routes("", "EMTotalPayDialog", () -> EMPayManager.paySkyOrTotalPay(act, 1, 100, "sky", "a", "t", "m", 0, "d", true, listener));
		routes("", "TotalPayManager", () -> EMPayManager.payUUcunOrTotalpay(act, 1, 100, 1, "uu", "a", "t", "a", "t", "m", 0, "d", false, listener));

		PreferUtil.setCurCompany(act, 1001);
		routes("", "BXPay", () -> EMPayManager.payCommon(act, 1, 100, "bx", 0, "d", "a", "t", "m", false, listener));
		PreferUtil.setCurCompany(act, 1008);
		routes("", "SkyPayServer", () -> EMPayManager.paySkyOrTotalPay(act, 1, 100, "sky", "a", "t", "m", 0, "d", false, listener));
		routes("", "EMSkyPayDialog", () -> EMPayManager.paySkyOrTotalPay(act, 1, 100, "sky", "a", "t", "m", 0, "d", true, listener));
		PreferUtil.setCurCompany(act, 1007);
		routes("", "AppConnect", () -> EMPayManager.payUUcunOrTotalpay(act, 1, 100, 1, "uu", "a", "t", "a", "t", "m", 0, "d", false, listener));
		routes("", "EMUUCunPayDialog", () -> EMPayManager.payUUcunOrTotalpay(act, 1, 100, 1, "uu", "a", "t", "a", "t", "m", 0, "d", true, listener));
		// Under 1007, payCommon with the dialog flag shows no dialog and reaches no SDK, so route
		// returns null.
		routes("", null, () -> EMPayManager.payCommon(act, 1, 100, "bx", 0, "d", "a", "t", "m", true, listener));
		// Only the five SDK routes report, each with its unpaid code: TotalPay 0 twice, BXPay 0,
		// Sky 3 and UUCun 3. The dialogs add nothing because none is clicked.
		assertEquals(Arrays.asList(0, 0, 0, 3, 3), results);
	}

	@Test
	public void initMergeInitialisesTheSdkOfOperatorOrChannel() {
		// In initMerge on channel 0, operator codes 46001 and 50501 both lead to UnicomUtils,
		// 46003 to EgamePay and 46000 to Purchase.
		for (String operator : new String[] { "46001", "50501" }) {
			routes(operator, "UnicomUtils", () -> init(0));
		}
		routes("46003", "EgamePay", () -> init(0));
		routes("46000", "Purchase", () -> init(0));
		assertTrue(Host.logged("Purchase", "init"));
		// Channel 1 picks Purchase even with no operator code and sets its app info; channel 2 on
		// 46000 picks GameInterface instead.
		routes("", "Purchase", () -> init(1));
		assertTrue(Host.logged("Purchase", "setAppInfo YOUR_MM_CHANNEL_CODE"));
		routes("46000", "GameInterface", () -> init(2));
	}

	/**
	 * Returns null so route names the SDK from the log rather than from a dialog.
	 */
	private PayDialog init(int channel) {
		EMPayManager.initMerge(act, 1, channel);
		return null;
	}

	@Test
	public void paysRouteByOperatorThenDialogOrChannel() {
		// payAutoOperators sends 46001 and 46003 to BXPay even with the dialog flag set. 50501
		// with the flag shows EMMMPayDialog, and 46000 without it orders through Purchase.
		routes("46001", "BXPay", () -> EMPayManager.payAutoOperators(act, 1, 100, "bx", "mm", 0, "t", true, "m", listener));
		routes("46003", "BXPay", () -> EMPayManager.payAutoOperators(act, 1, 100, "bx", "mm", 0, "t", true, "m", listener));
		routes("50501", "EMMMPayDialog", () -> EMPayManager.payAutoOperators(act, 1, 100, "bx", "mm", 0, "t", true, "m", listener));
		routes("46000", "Purchase", () -> EMPayManager.payAutoOperators(act, 1, 100, "bx", "mm", 0, "t", false, "m", listener));

		// For payAutoTotalpayOrMM, any code other than 46000 shows EMTotalPayDialog when asked;
		// 46000 takes EMMMPayDialog or Purchase depending on the flag.
		for (String operator : new String[] { "46001", "50501", "46003" }) {
			routes(operator, "EMTotalPayDialog", () -> EMPayManager.payAutoTotalpayOrMM(act, 1, 100, "tp", "t", "x", "mm", 0, "d", true, "m", listener));
		}
		routes("46001", "TotalPayManager", () -> EMPayManager.payAutoTotalpayOrMM(act, 1, 100, "tp", "t", "x", "mm", 0, "d", false, "m", listener));
		routes("46000", "EMMMPayDialog", () -> EMPayManager.payAutoTotalpayOrMM(act, 1, 100, "tp", "t", "x", "mm", 0, "d", true, "m", listener));
		routes("46000", "Purchase", () -> EMPayManager.payAutoTotalpayOrMM(act, 1, 100, "tp", "t", "x", "mm", 0, "d", false, "m", listener));

		// On 46001 and 50501 the Unicom-first calls and payMerge go straight to UnicomUtils, even
		// with the dialog flag set.
		for (String operator : new String[] { "46001", "50501" }) {
			routes(operator, "UnicomUtils", () -> EMPayManager.payAutoUnicomOrMM(act, 1, 100, "uc", "t", "mm", 0, "d", true, "m", listener));
			routes(operator, "UnicomUtils", () -> EMPayManager.payAutoUnicomOrTotalPay(act, 1, 100, "uc", "t", "tp", "x", "y", 0, "d", true, "m", listener));
			routes(operator, "UnicomUtils", () -> EMPayManager.payMerge(act, 1, 100, "uc", "eg", "t", "mm", 0, 0, "d", true, "m", listener));
		}
		// On 46003 the Unicom-first calls fall back to MM or TotalPay, with the flag choosing
		// between dialog and SDK.
		routes("46003", "EMMMPayDialog", () -> EMPayManager.payAutoUnicomOrMM(act, 1, 100, "uc", "t", "mm", 0, "d", true, "m", listener));
		routes("46003", "Purchase", () -> EMPayManager.payAutoUnicomOrMM(act, 1, 100, "uc", "t", "mm", 0, "d", false, "m", listener));
		routes("46003", "EMTotalPayDialog", () -> EMPayManager.payAutoUnicomOrTotalPay(act, 1, 100, "uc", "t", "tp", "x", "y", 0, "d", true, "m", listener));
		routes("46003", "TotalPayManager", () -> EMPayManager.payAutoUnicomOrTotalPay(act, 1, 100, "uc", "t", "tp", "x", "y", 0, "d", false, "m", listener));

		// payMerge picks by operator code, then on 46000 by its int after the MM code. 0 and 1
		// reach Purchase; 2 reaches GameInterface without the dialog flag and EMMMPayDialog with
		// it.
		routes("46003", "EgamePay", () -> EMPayManager.payMerge(act, 1, 100, "uc", "eg", "t", "mm", 0, 0, "d", true, "m", listener));
		routes("46000", "EMMMPayDialog", () -> EMPayManager.payMerge(act, 1, 100, "uc", "eg", "t", "mm", 2, 0, "d", true, "m", listener));
		routes("46000", "Purchase", () -> EMPayManager.payMerge(act, 1, 100, "uc", "eg", "t", "mm", 0, 0, "d", false, "m", listener));
		routes("46000", "Purchase", () -> EMPayManager.payMerge(act, 1, 100, "uc", "eg", "t", "mm", 1, 0, "d", false, "m", listener));
		routes("46000", "GameInterface", () -> EMPayManager.payMerge(act, 1, 100, "uc", "eg", "t", "mm", 2, 0, "d", false, "m", listener));
	}
}
