package com.tencent.mtt.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.qbx.LaunchSupport;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The beginner guide (page 152), which the start opens: each click turns to the next picture, and
 * moving past the last one closes the guide.
 */
@RunWith(RobolectricTestRunner.class)
public class BeginnerGuideTest {

	/**
	 * Runs the main looper one task per 16 ms frame: the pager's scroll step posts itself again
	 * until its scroller ends, which needs time to pass between steps as on a device.
	 */
	private static void runFrames(int frames) {
		ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
		for (int i = 0; i < frames; i++) {
			looper.runOneTask();
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
		}
	}

	@Test
	public void clickingThroughThePicturesClosesTheGuide() throws Exception {
		LaunchSupport.startToMain();
		BeginnerGuideDialog guide = (BeginnerGuideDialog) AppEngine.getInstance().getPageManager().getDialogById(152);
		assertTrue(guide.isShowing());
		Field content = BeginnerGuideDialog.class.getDeclaredField("content");
		content.setAccessible(true);
		Field items = BeginnerGuideView.class.getDeclaredField("guideItems");
		items.setAccessible(true);

		for (ImageControl picture : (ImageControl[]) items.get(content.get(guide))) {
			picture.notifyClick();
			runFrames(100);
		}

		assertFalse(guide.isShowing());
		assertFalse(AppEngine.getInstance().getPageManager().getTopPageId() == 152);
	}
}
