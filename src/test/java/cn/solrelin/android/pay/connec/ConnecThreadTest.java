/*
 * Checks the two report threads and the company choice against the local server. Constructing a
 * ConnecThread or ConnecDataThread stores one URL in preferences under a time key, and run() sends
 * the queued URLs and deletes those the server acknowledged. Each test builds the expected URL
 * piece by piece, so a change in field order or escaping shows up as a mismatch.
 */
package cn.solrelin.android.pay.connec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.DisplayMetrics;

import cn.solrelin.android.pay.Pays;
import cn.solrelin.android.pay.util.CommonFunc;
import cn.solrelin.android.pay.util.PreferUtil;

import java.net.ServerSocket;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ConnecThreadTest {

	private static final String DEVICE = "5e1f00d2c0ffee42";
	private static final String APP = "/YOUR_APP_KEY/com.ixtario.game.crossfire/1/";
	private static final String UNACKNOWLEDGED = "http://pay.vendor.example/smspay/too/few";
	private Context ctx;
	private StandInServer server;

	@Before
	public void start() throws Exception {
		// The server that Host.start returns records each URL it receives, which the tests inspect
		// after run().
		server = Host.start();
		ctx = RuntimeEnvironment.getApplication();
		// The operator code set here, 46000, reappears as a path segment in both report URLs.
		Pays.sim(ctx, "46000");
	}

	/**
	 * Fails unless exactly one key is queued, so a constructor that queued nothing, or queued
	 * twice, is caught here.
	 */
	private static String only(List<String> keys) {
		assertEquals(1, keys.size());
		return keys.get(0);
	}

	@Test
	public void payReportIsQueuedSentAndDroppedOnceAcknowledged() {
		// The constructor alone already stores the report; run() is called later.
		ConnecThread report = new ConnecThread(ctx, 1006, 234001, 100, 2, 1, "a b/c");
		String time = only(PreferUtil.getAllPayKey(ctx));
		// The free text "a b/c" is form-encoded into a+b%2Fc, and the 200 between 234001 and 100
		// is not one of the constructor's arguments.
		String url = "http://pay.vendor.example/smspay/" + DEVICE + APP
				+ "1006/YOUR_SOHU_APP_KEY/YOUR_SOHU_CHANNEL_ID/234001/200/100/2/" + CommonFunc.getDate() + "/1/" + time
				+ "/robolectric/15/" + UUID.nameUUIDFromBytes(DEVICE.getBytes()) + "/46000/a+b%2Fc/YOUR_SOHU_SDK_VERSION/null";
		assertEquals(url, PreferUtil.getPayValue(ctx, time));
		// A second entry under key 1 that the server leaves unacknowledged, to show run() sends
		// other queued entries too and keeps those not confirmed.
		PreferUtil.savePay(ctx, "1", UNACKNOWLEDGED);
		report.run();
		assertTrue(server.received().contains(url));
		assertTrue(server.received().contains(UNACKNOWLEDGED));
		assertNull(PreferUtil.getPayValue(ctx, time));
		assertEquals(UNACKNOWLEDGED, PreferUtil.getPayValue(ctx, "1"));
	}

	@Test
	public void dataReportEscapesWhatAUrlCannotCarry() {
		ConnecDataThread report = new ConnecDataThread(ctx, "{\"level\": 3}");
		String time = only(PreferUtil.getAllDataKey(ctx));
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		// Escaping differs from the pay URL: {"level": 3} becomes %7B%22level%22:%203%7D, with the
		// space as %20 and the colon kept.
		String url = "http://count.vendor.example/rc/" + DEVICE + APP + CommonFunc.getDate() + "/" + time + "/"
				+ dm.widthPixels + "x" + dm.heightPixels + "/robolectric/15/46000/1/null/%7B%22level%22:%203%7D";
		assertEquals(url, PreferUtil.getDataValue(ctx, time));
		report.run();
		assertTrue(server.received().contains(url));
		assertTrue(PreferUtil.getAllDataKey(ctx).isEmpty());
	}

	@Test
	public void companyChoiceStaysWhenThePayServerIsOutOfReach() throws Exception {
		PreferUtil.setCurCompany(ctx, 1008);
		// Binding port 0 and closing it yields a port with nothing listening, so requests through
		// the proxy are refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		CommonFunc.connecChoose(ctx);
		// When the server cannot be reached, connecChoose leaves the stored company as it was.
		assertEquals(1008, PreferUtil.getCurCompany(ctx));
	}
}
