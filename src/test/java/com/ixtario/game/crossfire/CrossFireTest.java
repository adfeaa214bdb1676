/*
 * Drives the CrossFire activity through the static entry points the game calls, such as doJifei,
 * doReactive with command numbers and the rank and message openers. It checks what reaches toasts,
 * dialogs, other activities, the server and the game. ShadowCrossFire records each callback into
 * the game as text in a static list, which the tests compare in order. WebActivity pages are
 * played by follow, which feeds a link to the page and hands the result back.
 */
package com.ixtario.game.crossfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.cmgame.billing.api.GameInterface;
import cn.solrelin.android.pay.sohu.OnActivityExitListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCrossFire.class)
public class CrossFireTest {

	private CrossFire game;
	private StandInServer server;
	/**
	 * Static and shared with the shadow, so it is cleared before each test.
	 */
	private List<String> calls = ShadowCrossFire.calls;

	@Before
	public void start() throws Exception {
		server = Host.start();
		calls.clear();
		game = Robolectric.buildActivity(CrossFire.class).setup().get();
	}

	static void idle(long ms) {
		// Advances the main looper's clock by ms and runs every task due by then; with 0 it runs
		// only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Opens the WebActivity the game started, follows the link there and hands its result back. */
	private IntentForResult follow(String link) {
		// Takes and removes the next start-for-result, so each follow needs a fresh open before
		// it.
		IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent(started.intent)).setup().get();
		WebView view = web.findViewById(R.id.webview);
		// Passes the link straight to the WebViewClient, as a page navigation would.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);
		idle(0);
		// Only a finished WebActivity has a result to hand back; otherwise the game receives
		// nothing.
		if (web.isFinishing()) {
			shadowOf(game).receiveResult(started.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
		}
		// Runs what the game posted while handling the result.
		idle(0);
		return started;
	}

	@Test
	public void launchKeepsPlayerAndLaysOutViews() {
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		SharedPreferences sp = app.getSharedPreferences(MyApp.PREFER_FILE, Context.MODE_PRIVATE);
		// The stored id is generated rather than left as "phoneid", and a second onCreate reads it
		// back instead of making a new one.
		assertNotEquals("phoneid", app.gPhoneID);
		assertEquals(app.gPhoneID, sp.getString(MyApp.PREFER_TAG_PHONE_ID, null));
		assertEquals(app.gUserName, sp.getString(MyApp.PREFER_TAG_USER_NAME, null));
		String id = app.gPhoneID;
		app.onCreate();
		assertEquals(id, app.gPhoneID);

		// The GL surface comes first, layoutall is added after it, and layout is the first child
		// of layoutall.
		ViewGroup content = game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals(game.layoutall, content.getChildAt(1));
		assertEquals(game.layout, game.layoutall.getChildAt(0));
		assertEquals(1, game.iMusic);
	}

	@Test
	public void payHandsTheResultToTheGameAndReportsIt() throws Exception {
		// Item 2 is billed as code 003 and reported with 234003; while unpaid, the game gets -1.
		CrossFire.doJifei(2);
		idle(50);
		assertTrue(Host.logged("GameInterface", "doBilling 003 type 2"));
		assertEquals(Arrays.asList("jnicallback -1"), calls);
		assertNotNull(Host.awaitRequest("/smspay/", "/1006/YOUR_SOHU_APP_KEY/YOUR_SOHU_CHANNEL_ID/234003/200/200/1/"));

		// setPaid is static, so finally resets it for later tests even if this one fails.
		GameInterface.setPaid(true);
		try {
			CrossFire.doJifei(2);
			idle(50);
		} finally {
			GameInterface.setPaid(false);
		}
		// A paid purchase returns the item number, 2, to the game.
		assertEquals("jnicallback 2", calls.get(1));
	}

	@Test
	public void toastShowsTheMessage() {
		CrossFire.doReactiveToast("hello");
		idle(50);
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void quitDialogTellsTheExitListener() {
		final List<String> told = new ArrayList<String>();
		game.setOnActivityExitListener(new OnActivityExitListener() {
			@Override
			public void onConfirmExit() {
				told.add("confirm");
			}

			@Override
			public void onCancelExit() {
				told.add("cancel");
			}
		});
		CrossFire.doReactive(101);
		idle(0);
		// Negative cancels and keeps the activity open; positive confirms and finishes it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertEquals(Arrays.asList("cancel"), told);
		assertFalse(game.isFinishing());

		CrossFire.doReactive(101);
		idle(0);
		assertTrue(Host.asksToExit(new Runnable() {
			@Override
			public void run() {
				ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				idle(0);
			}
		}));
		assertEquals(Arrays.asList("cancel", "confirm"), told);
		assertTrue(game.isFinishing());

		assertTrue(Host.asksToExit(new Runnable() {
			@Override
			public void run() {
				CrossFire.doReactive(100);
				idle(0);
			}
		}));
		// Only command 100 reaches the game, as quitGame 1 221; the dialog clicks add nothing to
		// calls.
		assertEquals(Arrays.asList("quitGame 1 221"), calls);
	}

	@Test
	public void messageBoxesFollowTheNetwork() {
		CrossFire.doReactive(250);
		CrossFire.doReactive(251);
		idle(0);
		// With no active network, commands 250 and 251 pass 0 instead of 1.
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		CrossFire.doReactive(250);
		CrossFire.doReactive(251);
		idle(0);
		assertEquals(Arrays.asList("openResultMessageBox 1", "openGameMessageBox 1",
				"openResultMessageBox 0", "openGameMessageBox 0"), calls);
	}

	@Test
	public void scoreAndNameUploadsReachTheRankServer() {
		CrossFire.doRanking(120, "Li Lei");
		CrossFire.doPKRanking(80, "Li Lei");
		idle(100);
		String id = CrossFire.getUDID();
		String rank = "http://rank.gamestudio.example/service/";
		List<String> got = server.received();
		// The space in the name is encoded as +; the plain ranking sends difficulty 0 and also
		// renames the user, while the PK ranking sends difficulty 1.
		assertTrue(got.contains(rank + "setusernews.php?id=" + id
				+ "&name=Li+Lei&top=120&difficulty=0&game=YOUR_APP_KEY&sort=desc"));
		assertTrue(got.contains(rank + "updateusername.php?game=YOUR_APP_KEY&id=" + id + "&name=Li+Lei"));
		assertTrue(got.contains(rank + "setusernews.php?id=" + id
				+ "&name=Li+Lei&top=80&difficulty=1&game=YOUR_APP_KEY&sort=desc"));
	}

	@Test
	public void rankingPagesOpenInWebActivity() {
		String page = "http://rank.gamestudio.example/app/stickhero.php?id=" + CrossFire.getUDID() + "&difficulty=";
		String query = "&sort=desc&game=YOUR_APP_KEY&page=1&display=20&packages=com.ixtario.game.crossfire";
		CrossFire.doOpenUrl();
		CrossFire.doOpenPKRank();
		CrossFire.doOpenVSRank();
		idle(0);
		// Started in call order: doOpenUrl gives difficulty 2, the PK page 1 and the VS page 0,
		// and only the VS page carries no version.
		for (String expected : new String[] { page + 2 + query + "&version=1.0&worldrace=1",
				page + 1 + query + "&version=1.0&worldrace=1", page + 0 + query + "&worldrace=1" }) {
			Intent it = shadowOf(game).getNextStartedActivity();
			assertEquals(WebActivity.class.getName(), it.getComponent().getClassName());
			assertEquals(expected, it.getStringExtra("url"));
		}
	}

	@Test
	public void messagesGiveRevengeOrUpdateTheTag() {
		CrossFire.doOpenMessage(0);
		idle(0);
		// The escaped %3D in the link is decoded, so the enemy info ends in enemy=7.
		IntentForResult started = follow("http://stickhero_revenge/enemy%3D7");
		assertEquals(66, started.requestCode);
		assertEquals("http://webapp.gamestudio.example/stickhero/log.php?game=YOUR_APP_KEY&id=" + CrossFire.getUDID(),
				started.intent.getStringExtra("url"));
		assertEquals("http://stickhero_revenge/enemy=7", CrossFire.getEnemyInfos());

		CrossFire.doOpenMessage(1);
		idle(0);
		// Opening with 1 uses request code 88 and with 0 code 66; a result on 66 yields goRevenge,
		// one on 88 reRevenge, and the other link updateMessageTag.
		assertEquals(88, follow("http://stickhero_revenge/enemy%3D8").requestCode);
		CrossFire.doOpenMessage(0);
		idle(0);
		follow("http://solrelin_stickhero/");
		assertEquals(Arrays.asList("goRevenge true", "reRevenge true", "updateMessageTag true"), calls);
	}

	@Test
	public void worldRaceEntersRegionsAndCountsRewards() {
		// The second argument picks the request code, 55 for 0 and 99 for 1, and the first, 3,
		// shows up as candy=3 in the page URL.
		CrossFire.doOpenMessageVS(3, 0);
		idle(0);
		IntentForResult started = follow("http://stickhero_race/region/1");
		assertEquals(55, started.requestCode);
		assertTrue(started.intent.getStringExtra("url").endsWith("/stickhero/worldrace/race.php?game=YOUR_APP_KEY&id="
				+ CrossFire.getUDID() + "&candy=3"));
		CrossFire.doOpenMessageVS(3, 1);
		idle(0);
		assertEquals(99, follow("http://stickhero_race/region/2").requestCode);
		CrossFire.doOpenMessageVS(3, 0);
		idle(0);
		follow("http://solrelin_stickhero/");
		CrossFire.doOpenMessageVS(3, 0);
		idle(0);
		follow("http://stickhero_race/reward/idx/5");
		CrossFire.doOpenMessageVS(3, 1);
		idle(0);
		follow("http://stickhero_race/reward/idx/2");
		// Region 1 on 55 enters with goLeiDaV and region 2 on 99 with reGoLeiDaV; reward idx 5 and
		// then idx 2 report 5 and then 7.
		assertEquals(Arrays.asList("goLeiDaV 1", "reGoLeiDaV 2", "checkVsMsg 1", "updateCandyCountgame 5",
				"updateCandyCountres 7"), calls);
	}

	@Test
	public void rateOpensTheStoreOrItsWebPage() {
		// With no app for the market link, the store's web page opens.
		CrossFire.doOpenMark();
		idle(0);
		assertEquals("https://play.google.com/store/apps/details?id=com.ixtario.game.crossfire",
				shadowOf(game).getNextStartedActivity().getDataString());

		Uri market = Uri.parse("market://details?id=com.ixtario.game.crossfire");
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "com.example.store";
		store.activityInfo.name = "Store";
		// Once something resolves the market URI, the game opens that instead.
		shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), store);
		CrossFire.doOpenMark();
		idle(0);
		assertEquals(market, shadowOf(game).getNextStartedActivity().getData());
	}

	@Test
	public void timelineShareNeedsARecentWeChat() {
		// With no package installed, the first toast appears.
		CrossFire.doReactive(1001);
		idle(0);
		assertEquals("启动微信失败", ShadowToast.getTextOfLatestToast());

		Bundle meta = new Bundle();
		// 553779200 still gets the version toast; 553779201, one higher, is accepted and the share
		// goes through.
		meta.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 553779200);
		Apps.install(ShareLayout.WEIXIN_PKG, meta);
		CrossFire.doReactive(1001);
		idle(0);
		assertEquals("微信版本过低", ShadowToast.getTextOfLatestToast());

		meta.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 553779201);
		Apps.install(ShareLayout.WEIXIN_PKG, meta);
		CrossFire.doReactive(1001);
		idle(0);
		Intent sent = shadowOf(game).getNextStartedActivity();
		assertEquals(ShareLayout.WEIXIN_PKG, sent.getPackage());
		assertEquals("CrossFire", sent.getStringExtra("title"));
		assertEquals("http://goo.gl/TCfCcS", sent.getStringExtra("webpageUrl"));
		// Scene 1 and a 48 pixel wide thumbnail travel in the intent.
		assertEquals(1, sent.getIntExtra("scene", 0));
		byte[] thumb = sent.getByteArrayExtra("thumbData");
		assertEquals(48, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());
	}

	@Test
	public void musicSettingAndMoreGamesReachTheirCalls() {
		// 2200 reaches the game as setMusicEnable 1, and 2300 opens more games through
		// GameInterface.
		CrossFire.doReactive(2200);
		CrossFire.doReactive(2300);
		idle(0);
		assertEquals(Arrays.asList("setMusicEnable 1"), calls);
		assertTrue(Host.logged("GameInterface", "viewMoreGames"));
	}

	@Test
	public void analyticsEventIsNamedFromItsNumber() {
		game.UMStatistics(5);
		// Number 5 is sent as event 1005.
		assertTrue(Host.logged("MobclickAgent", "onEvent 1005"));
	}
}
