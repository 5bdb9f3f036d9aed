/*
 * Drives a full first start under Robolectric. It finds the guide by walking the view tree of each
 * showing dialog, then clicks every guide picture in order, letting the pager's scroll run between
 * clicks. After the last click no showing dialog may hold the guide, the top page must not be 152,
 * and a tab must be current. A second startToMain in the same test must not bring the guide back.
 */
package com.tencent.mtt.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.qbx.LaunchSupport;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The beginner guide on the first start: the splash dialog turns into the guide, each click turns
 * to the next picture and moving past the last one closes it; the next start shows no guide.
 */
@RunWith(RobolectricTestRunner.class)
public class BeginnerGuideTest {

	/**
	 * Runs the main looper one task per 16 ms frame: the pager's scroll step posts itself again
	 * until its scroller ends, which needs time to pass between steps as on a device.
	 */
	private static void runFrames(int frames) {
		// The paused main looper only runs posted work when asked. Each frame runs one task, then
		// moves the fake clock 16 ms on, so that delayed posts become due and the scroller sees
		// time pass.
		ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
		for (int i = 0; i < frames; i++) {
			looper.runOneTask();
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
		}
	}

	/** The guide in a showing dialog, or null. */
	private static BeginnerGuideView shownGuide() {
		// getShownDialogs also returns dialogs that were later dismissed, so only those still
		// showing are searched.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				BeginnerGuideView guide = find(dialog.getWindow().getDecorView());
				if (guide != null) {
					return guide;
				}
			}
		}
		return null;
	}

	/**
	 * Depth-first search that returns the first BeginnerGuideView in child order, or null when the
	 * subtree holds none.
	 */
	private static BeginnerGuideView find(View view) {
		if (view instanceof BeginnerGuideView) {
			return (BeginnerGuideView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				BeginnerGuideView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void guideShowsOnTheFirstStartOnlyAndClickingThroughClosesIt() throws Exception {
		LaunchSupport.startToMain();
		BeginnerGuideView guide = shownGuide();
		assertNotNull(guide);
		// guideItems is private, so reflection reads the array of pictures the guide pages
		// through.
		Field items = BeginnerGuideView.class.getDeclaredField("guideItems");
		items.setAccessible(true);

		for (ImageControl picture : (ImageControl[]) items.get(guide)) {
			picture.notifyClick();
			// 100 frames, about 1.6 s of clock time, let each page turn finish before the next
			// click.
			runFrames(100);
		}

		assertNull(shownGuide());
		assertFalse(AppEngine.getInstance().getPageManager().getTopPageId() == 152);
		assertTrue(AppEngine.getInstance().getPageManager().getPageView().getCurrentTab() != null);

		LaunchSupport.startToMain();
		assertNull(shownGuide());
	}
}
