/*
 * Robolectric tests of the share popup that CrossFire.showShare opens. Each test starts the host
 * side and clears the recorded native calls, then builds a CrossFire activity. It then drives the
 * popup through button clicks, touches and keys. Which share buttons are shown depends on the
 * packages the test installs through Apps.install. After each showShare call, the test runs
 * idle(0), a CrossFireTest helper, before it checks the popup or the toast.
 */
package com.ixtario.game.crossfire;

import static com.ixtario.game.crossfire.CrossFireTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCrossFire.class)
public class ShareTest {

	private CrossFire game;

	@Before
	public void start() throws Exception {
		Host.start();
		ShadowCrossFire.calls.clear();
		// Host.start sets the proxy and ANDROID_ID before the activity is built. The static call
		// list is cleared first, so SavePic checks see only this test's calls.
		game = Robolectric.buildActivity(CrossFire.class).setup().get();
	}

	/**
	 * Fails the test unless the latest popup the application shadow knows of is showing, then
	 * returns that popup for further checks.
	 */
	private PopupWindow showShare() {
		CrossFire.showShare();
		idle(0);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	@Test
	public void withoutShareAppsAToastTellsSo() {
		assertEquals(20, new CmPopupWindow(10, 20).getHeight() + new CmPopupWindow().getHeight());
		// With no share app installed, no popup is opened and the no_share_app toast is shown
		// instead.
		CrossFire.showShare();
		idle(0);
		assertEquals(game.getString(R.string.no_share_app), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void popupShowsInstalledAppsAndSendsToTheChosenOne() {
		// Twitter and Facebook are installed but Weibo is not, so btn_weibo alone should be GONE.
		Apps.install(ShareLayout.TWITTER_PKG, null);
		Apps.install(ShareLayout.FACEBOOK_PKG, null);
		PopupWindow popup = showShare();
		View share = popup.getContentView();
		assertEquals(View.VISIBLE, share.findViewById(R.id.btn_twitter).getVisibility());
		assertEquals(View.GONE, share.findViewById(R.id.btn_weibo).getVisibility());
		assertEquals(View.VISIBLE, share.findViewById(R.id.btn_facebook).getVisibility());
		assertTrue(ShadowCrossFire.calls.contains("SavePic"));

		// A click sends plain text with the share title and content to the chosen app's package,
		// and it also dismisses the popup.
		share.findViewById(R.id.btn_facebook).performClick();
		Intent sent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(ShareLayout.FACEBOOK_PKG, sent.getComponent().getPackageName());
		assertEquals("text/plain", sent.getType());
		assertEquals(game.getString(R.string.share_title), sent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(game.getString(R.string.main_share_content), sent.getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(popup.isShowing());
	}

	@Test
	public void cancelTouchOutsideBackAndMenuCloseThePopup() {
		Apps.install(ShareLayout.WEIBO_PKG, null);
		showShare().getContentView().findViewById(R.id.tv_cancel).performClick();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

		PopupWindow popup = showShare();
		View share = popup.getContentView();
		// The view is laid out as 100 by 100. A touch at (50, 50) falls inside and keeps the popup
		// open, while one at (150, 50) falls outside and closes it.
		share.layout(0, 0, 100, 100);
		share.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
		assertTrue(popup.isShowing());
		share.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 50, 0));
		assertFalse(popup.isShowing());

		// Each key needs a fresh popup because the last one was dismissed. The view takes focus
		// first so that it receives the key event.
		for (int key : new int[] { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU }) {
			popup = showShare();
			share = popup.getContentView();
			share.requestFocus();
			share.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			assertFalse(popup.isShowing());
		}
	}
}
