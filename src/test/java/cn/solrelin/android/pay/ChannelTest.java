/*
 * Robolectric tests that drive each pay channel manager against its SDK. For each channel they
 * check three things: the call the SDK logged, the pair of result codes the listener receives for
 * an unpaid and then a paid attempt, and the report request that follows. Each test calls
 * Host.start and builds a new host Activity. Every listener writes into the shared results list.
 * Pays.reset drops a manager's kept singleton where a test needs the first-use path. Main-looper
 * tasks run only when idle is called.
 */
package cn.solrelin.android.pay;

import static cn.solrelin.android.pay.Pays.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.telephony.SmsManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.play.dserv.ExitCallBack;
import cn.solrelin.android.pay.EGame.EMEGamePayManager;
import cn.solrelin.android.pay.aidongman.EMAIDONGMANPayManager;
import cn.solrelin.android.pay.bxpay.EMBxPayManager;
import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.klww.EMKlwwPayManager;
import cn.solrelin.android.pay.mi.EMXIAOMIPayManager;
import cn.solrelin.android.pay.mmbilling.EMMMBillingManager;
import cn.solrelin.android.pay.mminenet.EMMMIntenetManager;
import cn.solrelin.android.pay.sky.EMSkyPayManager;
import cn.solrelin.android.pay.sohu.EMSohuPayManager;
import cn.solrelin.android.pay.totalpay.EMTotalPayManager;
import cn.solrelin.android.pay.unicom.EMUnicomManager;
import cn.solrelin.android.pay.unicomread.EMUnicomReadManager;
import cn.solrelin.android.pay.util.CommonFunc;
import cn.solrelin.android.pay.uucun.EMUUCunPayManager;
import cn.solrelin.android.pay.zhenqu.EMZhenquManager;

import com.android.jr.payment.PaymentLib;
import com.bx.pay.BXPay;
import com.skymobi.pay.sdk.SkyPayServer;
import com.unicom.dcLoader.Utils;
import com.unicom.wounipaysms.WoUniPay;
import com.uucun.single.sdk.pay.AppConnect;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import me.gall.totalpay.android.TotalPayManager;
import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

	private Activity act;
	private final List<Integer> results = new ArrayList<Integer>();
	/**
	 * A method reference that appends each status code, so tests compare whole sequences such as
	 * [0, 1].
	 */
	private final OnPayFinishListener listener = results::add;

	@Before
	public void start() throws Exception {
		Host.start();
		act = Pays.activity();
	}

	/** Pays unpaid, then paid as set on the stand-in; checks the SDK call, the codes and the report. */
	private void answers(Consumer<Boolean> setPaid, String sdk, String call, int unpaid, int paid, int company,
			Runnable pay) throws Exception {
		// Cleared here because results collects across every answers call made in the same test.
		results.clear();
		pay.run();
		// Runs what the pay posted to the main looper, so its callback lands before the paid
		// attempt starts.
		idle();
		setPaid.accept(true);
		try {
			pay.run();
			idle();
		} finally {
			// Reset in finally so a failing pay cannot leave later channels answering as paid.
			setPaid.accept(false);
		}
		assertTrue(sdk, Host.logged(sdk, call));
		assertEquals(sdk, Arrays.asList(unpaid, paid), results);
		// The report path must hold the company and the company times ten. For example, 1002 gives
		// /1002/ and /10020/, the latter equal to the proid passed for that channel.
		assertNotNull(sdk, Host.awaitRequest("/smspay/", "/" + company + "/", "/" + company * 10 + "/"));
	}

	@Test
	public void eachChannelPaysThroughItsSdkAndMapsItsResult() throws Exception {
		// Unpaid codes differ per channel: most give 0, the Sky and UUCun managers give 3 and the
		// Sohu one gives 2; paid is 1 in every case here.
		answers(EgamePay::setPaid, "EgamePay", "pay tool", 0, 1, 1002,
				() -> EMEGamePayManager.pay(act, 10020, 100, "tool", "Tool", "m", listener));
		answers(BXPay::setPaid, "BXPay", "pay bx1", 0, 1, 1001, () -> EMBxPayManager.pay(act, 10010, 100, "bx1", listener));
		answers(SkyPayServer::setPaid, "SkyPayServer", "&orderDesc=sky1&", 3, 1, 1008,
				() -> EMSkyPayManager.pay(act, 10080, 100, "sky1", listener));
		answers(GameInterface::setPaid, "GameInterface", "doBilling 001 type 1", 2, 1, 1006,
				() -> EMSohuPayManager.pay(act, 10060, 100, "001", true, "m", listener));
		answers(TotalPayManager::setPaid, "TotalPayManager", "pay tp1 100 type msg", 0, 1, 1000,
				() -> EMTotalPayManager.pay(act, 10000, 100, "tp1", "msg", "type", listener));
		answers(Utils::setPaid, "UnicomUtils", "pay uc1", 0, 1, 1004,
				() -> EMUnicomManager.pay(act, 10040, 100, "uc1", "m", listener));
		answers(WoUniPay::setPaid, "WoUniPay", "pay read1 100", 0, 1, 1014,
				() -> EMUnicomReadManager.pay(act, 10140, 100, "read1", "s", "p", "tel", "m", listener));
		answers(AppConnect::setPaid, "AppConnect", "pay uu1 100 2", 3, 1, 1007,
				() -> EMUUCunPayManager.pay(act, 10070, 100, "uu1", 2, "key", "pass", listener));
		answers(PaymentLib::setPaid, "PaymentLib", "pay zq1 code1", 0, 1, 1012,
				() -> EMZhenquManager.pay(act, 10120, 100, "zq1", "code1", "x", listener));
		results.clear();
		((Handler) ReflectionHelpers.getField(SkyPayServer.getInstance(), "handler")).obtainMessage(1000, "msg_code=101").sendToTarget();
		idle();
		assertEquals(Arrays.asList(3), results);
	}

	@Test
	public void mmBillingInitialisesThenOrders() throws Exception {
		// A fresh instance starts with bInit false, so pay goes through Purchase.init first, as
		// the init assertion below confirms.
		Pays.reset(EMMMBillingManager.class);
		answers(Purchase::setPaid, "Purchase", "order mm1 x1", 0, 1, 1003,
				() -> EMMMBillingManager.getInstance().pay(act, 10030, 100, "mm1", "m", listener));
		assertTrue(Host.logged("Purchase", "init"));
	}

	@Test
	public void mmInternetInitialisesFirstThenOrders() throws Exception {
		Pays.reset(EMMMIntenetManager.class);
		List<Integer> logins = new ArrayList<Integer>();
		// Paying before init has finished gives the login listener 8 and the pay listener 0.
		EMMMIntenetManager.getInstance(act).pay(act, 10030, 100, "mi1", 1, "m", listener, logins::add);
		assertEquals(Arrays.asList(8), logins);
		assertEquals(Arrays.asList(0), results);
		((OnPurchaseListener) ReflectionHelpers.getField(EMMMIntenetManager.getInstance(act), "onPurLis")).onInitFinish(401);
		assertEquals(Arrays.asList(8, 9), logins);
		assertEquals(Arrays.asList(0, 0), results);
		answers(Purchase::setPaid, "Purchase", "order mi1 x1", 0, 1, 1003,
				() -> EMMMIntenetManager.getInstance(act).pay(act, 10030, 100, "mi1", 1, "m", listener, logins::add));
	}

	@Test
	public void xiaomiLogsInThenPays() throws Exception {
		Pays.reset(EMXIAOMIPayManager.class);
		EMXIAOMIPayManager.getInstance().init(act);
		List<Integer> logins = new ArrayList<Integer>();
		// Both pays pass the same login list, yet it ends holding a single 8, so the login step
		// runs once across the two pays.
		answers(MiCommplatform::setPaid, "MiCommplatform", "miUniPayOffline p1 x2", 0, 1, 1009,
				() -> EMXIAOMIPayManager.getInstance().pay(act, 10090, 100, "p1", 2, listener, logins::add));
		assertEquals(Arrays.asList(8), logins);
	}

	@Test
	public void klwwPurchasesAndReportsOnlyBuyResults() throws Exception {
		EMKlwwPayManager klww = EMKlwwPayManager.getInstance();
		klww.pay(act, 10100, 300, "id1", "Gold", 3);
		assertTrue(Host.logged("OneMobile", "purchase id1 Gold 3"));
		// payFinish hands its code straight to the listener whatever the intent or manager
		// instance, as the recorded [400, 410, 200, 400] shows.
		klww.payFinish(400, new Intent().putExtra("order_id", "o1"), listener);
		klww.payFinish(410, null, listener);
		klww.payFinish(200, null, listener);
		new EMKlwwPayManager().payFinish(400, new Intent(), listener);
		assertEquals(Arrays.asList(400, 410, 200, 400), results);
		String date = CommonFunc.getDate();
		// One report must carry the order id o1 in brackets, percent-escaped as %5B and %5D, with
		// 1 in the segment after the date; another must arrive with 0 there.
		assertNotNull(Host.awaitRequest("/1010/", "/10100/300/300/1/" + date + "/1/", "%5Bo1%5D"));
		assertNotNull(Host.awaitRequest("/1010/", "/10100/300/300/1/" + date + "/0/"));
	}

	@Test
	public void aidongmanSendsTheSmsAndTellsItsResult() throws Exception {
		Pays.reset(EMAIDONGMANPayManager.class);
		EMAIDONGMANPayManager sms = EMAIDONGMANPayManager.getInstance();
		// Registered before paying so the result broadcasts sent below reach the listener.
		sms.registerSMSReceiver(act, listener);
		ShadowSmsManager shadowSms = shadowOf(SmsManager.getDefault());
		// An empty number or an empty text sends no SMS, and a toast is shown instead.
		sms.pay(act, "", "PAY 1");
		sms.pay(act, "10086", "");
		assertNull(shadowSms.getLastSentTextMessageParams());
		assertEquals("号码为空,请确认无误后发送", ShadowToast.getTextOfLatestToast());

		sms.pay(act, "10086", "PAY 1");
		assertEquals("10086", shadowSms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("PAY 1", shadowSms.getLastSentTextMessageParams().getText());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// An ordered broadcast whose initial result code is RESULT_OK, read back through
		// getResultCode, so the loading dialog closes and 1 is reported.
		act.sendOrderedBroadcast(new Intent("SMS_SEND_ACTIOIN"), null, null, null, Activity.RESULT_OK, null, null);
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// An SMS error code as the result gives 0, making the sequence [1, 0].
		act.sendOrderedBroadcast(new Intent("SMS_SEND_ACTIOIN"), null, null, null, SmsManager.RESULT_ERROR_NO_SERVICE, null, null);
		idle();
		assertEquals(Arrays.asList(1, 0), results);
		// Unregistered so the receiver does not outlive the test's activity.
		sms.unregisterSMSReceiver(act);
	}

	@Test
	public void lifecycleExitAndMoreGamesReachTheirSdks() {
		// Lifecycle calls are checked only through what each SDK logged.
		EMTotalPayManager.init(act);
		EMTotalPayManager.onPause(act);
		EMTotalPayManager.onResume(act);
		EMTotalPayManager.onDestroy(act);
		assertTrue(Host.logged("TinyBee", "send Launch {value=CrossFire}"));
		assertTrue(Host.logged("TotalPayManager", "destroy"));
		EMUnicomManager.moreGame(act);
		EMUnicomManager.onPause(act);
		assertTrue(Host.logged("UnicomUtils", "MoreGame"));
		EMUUCunPayManager.init(act);
		EMUUCunPayManager.destroy(act);
		assertTrue(Host.logged("AppConnect", "finalize"));
		EMZhenquManager.init(act);
		EMZhenquManager.onResume(act);
		assertTrue(Host.logged("PaymentLib", "onResume"));
		EMEGamePayManager.moreGame(act);
		EMEGamePayManager.onPause(act);
		assertTrue(Host.logged("CheckTool", "more"));
		assertTrue(Host.logged("EgameAgent", "onPause"));

		final List<String> exits = new ArrayList<String>();
		EMEGamePayManager.doExit(act, new ExitCallBack() {
			@Override
			public void exit() {
				exits.add("exit");
			}

			@Override
			public void cancel() {
				exits.add("cancel");
			}
		});
		// Clicking the exit dialog's positive button must reach the callback's exit, not cancel.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Arrays.asList("exit"), exits);
	}

	@Test
	public void payActivityLogsTheSdkVersion() {
		// setup takes the activity through create, start and resume, during which it logs its SDK
		// version line.
		Robolectric.buildActivity(EMPayActivity.class).setup();
		assertTrue(Host.logged("qq", "s---------=YOUR_SOHU_SDK_VERSION"));
	}
}
