/*
 * Checks that CameraUtils draws a laid-out view into a bitmap, saves it as the share snapshot and
 * reads it back, and that the Commons file helpers refuse empty, missing and wrong-kind paths.
 * Saving happens in the background, so the test polls for the file.
 */
package com.ixtario.game.crossfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics give bitmaps real pixels, so saving and loading keep the 40 by 30 size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraUtilsTest {

	@Test
	public void snapshotIsSavedThenLoadedBack() throws Exception {
		CameraUtils.initSdCardTmp(RuntimeEnvironment.getApplication());
		assertTrue(CameraUtils.getShareSnapPath().endsWith("/tmp/share.png"));
		// The lottery share type uses the same file as the plain share.
		assertEquals(CameraUtils.getShareSnapPath(), CameraUtils.getShareSnapPath(CameraUtils.GIFTBOX_LOTTERY_SHARE_TYPE));
		View view = new View(RuntimeEnvironment.getApplication());
		view.setBackgroundColor(Color.RED);
		// A view has no size until it is laid out; this gives it 40 by 30.
		view.layout(0, 0, 40, 30);
		// Null means no conversion; the lambda returns a new copy of the bitmap.
		for (CameraUtils.CreateMethod convert : new CameraUtils.CreateMethod[] { null, b -> b.copy(b.getConfig(), false) }) {
			// Deleting first keeps a snapshot from the previous pass from satisfying the poll.
			new File(CameraUtils.getShareSnapPath()).delete();
			CameraUtils.snapShare(view, convert);
			Bitmap saved = null;
			// Waits up to 5 s (100 × 50 ms); if nothing appears, saved stays null and the size
			// check fails.
			for (int i = 0; i < 100 && saved == null; i++) {
				Thread.sleep(50);
				saved = CameraUtils.getShareSnap();
			}
			assertEquals(40, saved.getWidth());
			assertEquals(30, saved.getHeight());
		}
		assertEquals(30, CameraUtils.getSnapShot(view, null).getHeight());
		try {
			// A conversion that hands back its input bitmap is refused with
			// IllegalArgumentException.
			CameraUtils.getSnapShot(view, new CameraUtils.CreateMethod() {
				@Override
				public Bitmap convertBitmap(Bitmap b) {
					return b;
				}
			});
			fail("the cache itself was returned");
		} catch (IllegalArgumentException e) {
			// a conversion must give a new bitmap
		}
	}

	@Test
	public void fileRulesRefuseEmptyMissingAndWrongKinds() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		File file = new File(dir, "plain");
		assertTrue(file.createNewFile());
		String missing = new File(dir, "missing").getPath();
		assertNull(Commons.checkDir(""));
		assertNull(Commons.checkDir(missing));
		assertNull(Commons.checkDir(file.getPath()));
		assertEquals(dir, Commons.checkDir(dir.getPath()));
		assertNull(Commons.checkFile(""));
		assertNull(Commons.checkFile(dir.getPath()));
		assertEquals(file, Commons.checkFile(file.getPath()));
		assertFalse(Commons.checkFileAndDelete(""));
		// A path with no file counts as deleted.
		assertTrue(Commons.checkFileAndDelete(missing));
		// Given a plain file's path, checkDirAndCreate replaces the file with a directory, which
		// checkFileAndDelete then removes.
		assertNotNull(Commons.checkDirAndCreate(file.getPath()));
		assertTrue(file.isDirectory());
		assertTrue(Commons.checkFileAndDelete(file.getPath()));
		assertFalse(file.exists());
	}
}
