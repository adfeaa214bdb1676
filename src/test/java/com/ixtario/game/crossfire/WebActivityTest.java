/*
 * Robolectric tests of WebActivity. Each test starts the activity with the page address in the
 * "url" extra, then gets its WebView and the WebViewClient it installed. It calls that client's
 * callbacks by hand, as a loading page would. The tests cover the loading dialog, the offline page
 * and its quit link, market links and the back key.
 */
package com.ixtario.game.crossfire;

import static com.ixtario.game.crossfire.CrossFireTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	private static final String PAGE = "http://rank.gamestudio.example/app/stickhero.php?id=1";
	private WebActivity web;
	private WebView view;
	private WebViewClient client;

	@Before
	public void open() {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", PAGE);
		web = Robolectric.buildActivity(WebActivity.class, it).setup().get();
		view = web.findViewById(R.id.webview);
		client = shadowOf(view).getWebViewClient();
	}

	@Test
	public void loadingDialogShowsWhileThePageLoads() {
		// Starting the activity already loads the address from the extra.
		assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
		client.onPageStarted(view, PAGE, null);
		idle(0);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		client.onPageFinished(view, PAGE);
		idle(0);
		assertFalse(loading.isShowing());
		assertFalse(web.isFinishing());
	}

	@Test
	public void networkErrorPageOffersTheQuitLink() {
		// A host lookup error replaces the page with inline HTML loaded through
		// loadDataWithBaseURL. Its Back link points to the special quit address.
		client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "no host", PAGE);
		assertEquals("Network error:\nPlease check your connection and try again."
				+ "<a href='http://solrelin_stickhero/'>Back</a>", shadowOf(view).getLastLoadDataWithBaseURL().data);
		// Ordinary links are not intercepted (false). Only the quit address from the error page
		// finishes the activity.
		assertFalse(client.shouldOverrideUrlLoading(view, "http://rank.gamestudio.example/next"));
		client.shouldOverrideUrlLoading(view, "http://solrelin_stickhero/");
		idle(0);
		assertTrue(web.isFinishing());
	}

	@Test
	public void marketLinkOpensTheStoreSearch() {
		// An ordinary resource starts nothing. A market.android.com address opens a store search
		// by publisher, not the link that was loaded.
		client.onLoadResource(view, "http://rank.gamestudio.example/logo.png");
		assertNull(shadowOf(web).getNextStartedActivity());
		client.onLoadResource(view, "http://market.android.com/details?id=com.example");
		assertEquals("market://search?q=pub:ExampleStudio", shadowOf(web).getNextStartedActivity().getDataString());
	}

	@Test
	public void backWalksTheHistoryBackThenCloses() {
		// With two history entries, the first back press steps back once and is consumed (true),
		// which leaves nothing further to go back to.
		shadowOf(view).pushEntryToHistory("http://rank.gamestudio.example/a");
		shadowOf(view).pushEntryToHistory("http://rank.gamestudio.example/b");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertFalse(view.canGoBack());
		assertFalse(web.isFinishing());
		web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// FLAG_TRACKING marks the key-up as a tracked back press, so Activity.onKeyUp passes it on
		// as a back press and the activity finishes.
		web.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0,
				KeyEvent.FLAG_TRACKING));
		assertTrue(web.isFinishing());
	}
}
