package com.tencent.mtt.startpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.tasks.WupManager;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.page.PageStackView;
import com.tencent.mtt.server.WupServer;
import com.tencent.qbx.LaunchSupport;
import com.tencent.qbx.MainActivity;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app centre in a tab, opened by its address from another app (VIEW intent): the start page
 * and the search page ask the stand-in WUP server on 127.0.0.1 and show the apps of its data file.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCentrePagesTest {
	private WupServer server;

	@Before
	public void setUp() throws Exception {
		this.server = new WupServer(0, new File("stubs/com/tencent/mtt/server/data"));
		this.server.start();
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(WupManager.SETTINGS_FILE, 0).edit()
				.putString(WupManager.SETTING_SERVER, "http://127.0.0.1:" + this.server.getPort()).commit();
	}

	@After
	public void tearDown() {
		this.server.stop();
	}

	@Test
	public void startPageAddressShowsTheServersApps() {
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		LaunchSupport.deliverUrl(main, "qb://deepread/startpage");
		List<String> apps = waitForApp("Quick Notes");

		assertTrue(currentPage() instanceof StartPageController);
		// the data file's columns are the page's tabs; the first one lists its apps
		List<String> texts = LaunchSupport.textsOnScreen(main.get().getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("Tools") && texts.contains("Games") && texts.contains("News"));
		assertTrue(apps.toString(), apps.contains("Pocket Torch") && !apps.contains("Block Tower"));
	}

	@Test
	public void searchAddressShowsTheMatchingApps() {
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("qb://deepread/search?keyword=note&pageNum=1")));
		List<String> apps = waitForApp("Quick Notes");

		assertTrue(currentPage() instanceof AppSearchPage);
		assertTrue(server.requests.toString(), server.requests.contains("appcenter.searchApp"));
		assertEquals(java.util.Arrays.asList("Quick Notes"), apps);
	}

	private static AppTaskPage currentPage() {
		TabPageView tab = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();
		return ((PageStackView) tab.nativePage).getCurrentPage();
	}

	/**
	 * The titles of the app rows on the current app-centre page, once the given one is there. The
	 * looper runs one task at a time: the page's replies come in from the network threads in any
	 * order, and a later reply may rebuild the list.
	 */
	private static List<String> waitForApp(String title) {
		org.robolectric.shadows.ShadowLooper looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
		List<String> apps = appsShown();
		for (long end = System.currentTimeMillis() + 10000; !apps.contains(title) && System.currentTimeMillis() < end;) {
			if (looper.isIdle()) {
				looper.idleFor(java.time.Duration.ofMillis(10));
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			} else {
				looper.runOneTask();
			}
			apps = appsShown();
		}
		return apps;
	}

	private static List<String> appsShown() {
		List<String> titles = new java.util.ArrayList<String>();
		TabPageView tab = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();
		if (tab.nativePage instanceof PageStackView) {
			collectApps(currentPage(), titles);
		}
		return titles;
	}

	private static void collectApps(com.tencent.mtt.ui.controls.UiComponent control, List<String> titles) {
		if (control == null || !control.isVisible()) {
			return;
		}
		if (control instanceof com.tencent.mtt.appcenter.view.AppItemView) {
			titles.add(((com.tencent.mtt.appcenter.view.AppItemView) control).getTitle());
		}
		if (control.getChildren() != null) {
			for (Object child : new java.util.ArrayList<Object>(control.getChildren())) {
				collectApps((com.tencent.mtt.ui.controls.UiComponent) child, titles);
			}
		}
	}
}
