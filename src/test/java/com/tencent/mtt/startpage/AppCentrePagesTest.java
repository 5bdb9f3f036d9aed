package com.tencent.mtt.startpage;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.tasks.WupManager;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.page.PageStackView;
import com.tencent.mtt.server.WupServer;
import com.tencent.qbx.LaunchSupport;
import com.tencent.qbx.MainActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app centre inside a tab: an app-centre URL opened in the running program shows the page
 * PageStackView makes for its URL type (the start page), and that page asks the stand-in WUP
 * server on 127.0.0.1 for its data.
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
	public void appCentreUrlShowsTheStartPageWhichRequestsItsData() {
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		LaunchSupport.deliverUrl(main, "http://127.0.0.1/apps.html");

		AppEngine.getInstance().openUrl("qb://deepread/1", (byte) 11, 1);
		long end = System.currentTimeMillis() + 10000;
		while (!server.requests.contains("appcenter.getStartPage") && System.currentTimeMillis() < end) {
			LaunchSupport.runLooper(200);
		}

		TabPageView tab = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();
		assertTrue(((PageStackView) tab.nativePage).getCurrentPage() instanceof StartPageController);
		assertTrue(server.requests.toString(), server.requests.contains("appcenter.getStartPage"));
	}
}
