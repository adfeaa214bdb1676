package com.ixtario.game.crossfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Net;

@RunWith(RobolectricTestRunner.class)
public class CrossFireTest {

	private CrossFire game;

	@Before
	public void start() throws Exception {
		Net.server();
		game = Robolectric.buildActivity(CrossFire.class).setup().get();
	}

	@Test
	public void launchKeepsPlayerAndLaysOutViews() {
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		SharedPreferences sp = app.getSharedPreferences(MyApp.PREFER_FILE, Context.MODE_PRIVATE);
		assertNotEquals("phoneid", app.gPhoneID);
		assertEquals(app.gPhoneID, sp.getString(MyApp.PREFER_TAG_PHONE_ID, null));
		String id = app.gPhoneID;
		app.onCreate();
		assertEquals(id, app.gPhoneID);

		ViewGroup content = game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals(game.layoutall, content.getChildAt(1));
		assertEquals(game.layout, game.layoutall.getChildAt(0));
		assertEquals(1, game.iMusic);
	}
}
