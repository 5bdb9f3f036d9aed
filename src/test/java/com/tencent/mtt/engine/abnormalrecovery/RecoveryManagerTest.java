/*
 * Exercises RecoveryManager through the running program. Pages come from ServedPages, are
 * delivered to the main activity as URLs and are marked loaded. Open tabs are read back from each
 * tab's WebView shadow. An abnormal end is played by a fresh startToMain that skips the program's
 * exit, and the sorted URL lists from before and after are compared. RecoveryManager is a
 * singleton whose files outlive one test, so tearDown shuts it down and clears its static instance
 * by reflection; the last test does the same to play a new run after a clean exit.
 */
package com.tencent.mtt.engine.abnormalrecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.tab.HostController;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.defaultbrowser.DefaultBrowserTipView;
import com.tencent.qbx.LaunchSupport;
import com.tencent.qbx.MainActivity;
import com.tencent.smtt.export.adapter.ServedPages;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Crash recovery: the pages a run loads are written to the data folder as the web view reports
 * them, and a start after an abnormal end opens them again: at once after a kill in the background,
 * through the start's tip after an end in front.
 */
@RunWith(RobolectricTestRunner.class)
public class RecoveryManagerTest {

	/**
	 * Set only by startAndLoadTwoPages, so it stays null in a test that never calls it, hence the
	 * check in tearDown.
	 */
	private ServedPages pages;

	/** Leaves no recovery files (the folder is shared by the tests of one run) and no instance. */
	@After
	public void tearDown() throws Exception {
		if (pages != null) {
			pages.stop();
		}
		// getInstance reaches the live manager so it can be shut down. Clearing the static field
		// then makes the next getInstance build a fresh one.
		RecoveryManager.getInstance().shutdown();
		Field f = RecoveryManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/**
	 * Finds only fields declared on the owner's own class, not inherited ones.
	 */
	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/**
	 * Every tab must be a HostController whose browser core is a TabPageView, or the casts throw.
	 * Tabs that have loaded nothing are skipped, so the list can be shorter than the tab count.
	 */
	private static List<String> openUrls() {
		List<String> urls = new ArrayList<String>();
		for (Object tab : AppEngine.getInstance().getPageManager().getPageList()) {
			TabPageView page = (TabPageView) ((HostController) tab).getBrowserCore();
			String url = shadowOf((WebView) page.getWebView().getWebViewInstance()).getLastLoadedUrl();
			if (url != null) {
				urls.add(url);
			}
		}
		return urls;
	}

	/**
	 * Filled by startAndLoadTwoPages with the served URLs. second is delivered last, so it is the
	 * page in front at the end.
	 */
	private String first;
	private String second;

	/** Starts the program and opens two served pages in turn, each finished loading. */
	private ActivityController<MainActivity> startAndLoadTwoPages() throws Exception {
		pages = new ServedPages();
		first = pages.add("/first.html", "First", "one");
		second = pages.add("/second.html", "Second", "two");
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		LaunchSupport.deliverUrl(main, first);
		// Each page is finished before the next is delivered, so both have been reported as
		// loaded.
		ServedPages.finishLoad(ServedPages.currentWebView());
		LaunchSupport.deliverUrl(main, second);
		ServedPages.finishLoad(ServedPages.currentWebView());
		return main;
	}

	/** The job: the tabs open when the program was killed in the background are open again after the next start. */
	@Test
	public void tabsOpenAtAnAbnormalEndComeBackAtTheNextStart() throws Exception {
		ActivityController<MainActivity> main = startAndLoadTwoPages();
		List<String> before = openUrls();

		// to the background, then the process ends without the program's own exit
		main.pause().stop();
		LaunchSupport.runLooper(500);
		// The second startToMain plays the next launch, and 2000 ms of looper time lets the
		// restored tabs load.
		LaunchSupport.startToMain();
		LaunchSupport.runLooper(2000);

		List<String> after = openUrls();
		// Sorting compares which pages are open regardless of tab order; the front tab is checked
		// on its own below.
		Collections.sort(before);
		Collections.sort(after);
		assertEquals(before, after);
		// the tab in front at the end is in front again
		assertEquals(second, shadowOf(ServedPages.currentWebView()).getLastLoadedUrl());
	}

	/** A finger tap at the middle of a control of the main window. */
	private static void tap(UiComponent control) {
		int[] host = new int[2];
		((View) control.getControlHost()).getLocationInWindow(host);
		// The control's absolute offsets are added to its host view's position in the window,
		// giving window coordinates for the activity's touch dispatch.
		float x = host[0] + control.getAbsoluteX() + control.getWidth() / 2;
		float y = host[1] + control.getAbsoluteY() + control.getHeight() / 2;
		Activity activity = AppEngine.getInstance().getActivity();
		// Down and up share one down time and are 100 ms apart. Looper time runs between them so
		// the press is handled before the release.
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		LaunchSupport.runLooper(100);
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
		LaunchSupport.runLooper(2000);
	}

	/** The job: after an abnormal end with the program in front, the next start's tip restores that run's tabs. */
	@Test
	public void tipAfterAnAbnormalEndInFrontRestoresTheTabs() throws Exception {
		ActivityController<MainActivity> main = startAndLoadTwoPages();
		List<String> before = openUrls();

		// the process ends while the program is in front
		LaunchSupport.runLooper(500);
		LaunchSupport.startToMain();
		LaunchSupport.runLooper(2000);
		// After an end in front nothing reopens by itself: the first page stays closed until the
		// tip is used.
		assertFalse(openUrls().contains(first));

		// tipView is a private field of the page view, and the restore offer appears in it rather
		// than in a dialog.
		DefaultBrowserTipView tip = (DefaultBrowserTipView) field(AppEngine.getInstance().getPageManager().getPageView(), "tipView");
		assertEquals(View.VISIBLE, tip.getVisibility());
		List<String> texts = LaunchSupport.textsOnScreen(tip);
		assertTrue(texts.toString(), texts.contains("Restore the pages open last time?"));
		assertTrue(texts.toString(), texts.contains("Restore"));
		// Tapping the tip's message view accepts the offer. tap then runs 2000 ms of looper time,
		// so the tabs are reopened before they are read.
		tap((UiComponent) field(tip, "messageView"));

		List<String> after = openUrls();
		Collections.sort(before);
		Collections.sort(after);
		assertEquals(before, after);
		assertEquals(second, shadowOf(ServedPages.currentWebView()).getLastLoadedUrl());
	}

	@Test
	public void cleanExitLeavesNothingToRecover() throws Exception {
		// Only the manager is used here, so the engine is given a context directly instead of
		// starting the activity.
		AppEngine.getInstance().setContext(org.robolectric.RuntimeEnvironment.getApplication());
		RecoveryManager run1 = RecoveryManager.getInstance();
		// markClean then shutdown plays the program's own exit. Clearing the instance makes the
		// next getInstance start as a new run would and read what this one left.
		run1.markClean();
		run1.shutdown();
		Field f = RecoveryManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);

		assertFalse(RecoveryManager.getInstance().isRecovering());
	}
}
