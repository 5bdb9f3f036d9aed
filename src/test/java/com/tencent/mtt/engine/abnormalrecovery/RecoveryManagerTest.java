package com.tencent.mtt.engine.abnormalrecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.tab.HostController;
import com.tencent.qbx.LaunchSupport;
import com.tencent.qbx.MainActivity;
import com.tencent.smtt.export.adapter.ServedPages;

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
 * them, and a start after an abnormal end (killed in the background) opens them again.
 */
@RunWith(RobolectricTestRunner.class)
public class RecoveryManagerTest {

	private ServedPages pages;

	/** Leaves no recovery files (the folder is shared by the tests of one run) and no instance. */
	@After
	public void tearDown() throws Exception {
		if (pages != null) {
			pages.stop();
		}
		RecoveryManager.getInstance().shutdown();
		Field f = RecoveryManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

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

	/** The job: the tabs open when the program was killed in the background are open again after the next start. */
	@Test
	public void tabsOpenAtAnAbnormalEndComeBackAtTheNextStart() throws Exception {
		pages = new ServedPages();
		String first = pages.add("/first.html", "First", "one");
		String second = pages.add("/second.html", "Second", "two");
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		LaunchSupport.deliverUrl(main, first);
		ServedPages.finishLoad(ServedPages.currentWebView());
		LaunchSupport.deliverUrl(main, second);
		ServedPages.finishLoad(ServedPages.currentWebView());
		List<String> before = openUrls();

		// to the background, then the process ends without the program's own exit
		main.pause().stop();
		LaunchSupport.runLooper(500);
		LaunchSupport.startToMain();
		LaunchSupport.runLooper(2000);

		List<String> after = openUrls();
		Collections.sort(before);
		Collections.sort(after);
		assertEquals(before, after);
		// the tab in front at the end is in front again
		assertEquals(second, shadowOf(ServedPages.currentWebView()).getLastLoadedUrl());
	}

	@Test
	public void cleanExitLeavesNothingToRecover() throws Exception {
		AppEngine.getInstance().setContext(org.robolectric.RuntimeEnvironment.getApplication());
		RecoveryManager run1 = RecoveryManager.getInstance();
		run1.markClean();
		run1.shutdown();
		Field f = RecoveryManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);

		assertFalse(RecoveryManager.getInstance().isRecovering());
	}
}
