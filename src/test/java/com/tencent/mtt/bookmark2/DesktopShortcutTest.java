/*
 * Checks the desktop shortcuts by reading the install broadcast the program sends and taking the
 * launch intent it carries, then resolving that intent with the package manager the way a launcher
 * would. installedShortcut reads the newest install broadcast, and resolveFromOutside requires
 * exactly one exported activity to answer. The first test installs a page shortcut from the
 * address bar's star menu and delivers the resolved intent to the running main activity. The
 * second installs the scanner shortcut directly and builds the scanner activity from that intent
 * alone.
 */
package com.tencent.mtt.bookmark2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.tencent.mtt.barcode.CaptureActivity;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.intent.ShortcutHelper;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.qbx.LaunchSupport;
import com.tencent.qbx.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The shortcuts the program asks the launcher to install: the launcher, another app, resolves
 * each one's intent and starts what answers it.
 */
@RunWith(RobolectricTestRunner.class)
public class DesktopShortcutTest {

	/** The intent of the last shortcut the program asked the launcher to install. */
	private static Intent installedShortcut() {
		Application app = RuntimeEnvironment.getApplication();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The broadcasts are read from newest to oldest, so when several shortcuts were installed
		// the most recent one is returned.
		for (int i = sent.size() - 1; i >= 0; i--) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.get(i).getAction())) {
				return sent.get(i).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
			}
		}
		// Reached only when no broadcast carried the install action.
		throw new AssertionError("no shortcut was installed");
	}

	/** Resolves the intent as a caller outside the package: only an exported activity answers. */
	private static String resolveFromOutside(Intent shortcut) {
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(shortcut, 0);
		// Exactly one match is required; none, or several candidates, fails here.
		assertEquals(1, found.size());
		// The failure message names the activity that matched but is not exported.
		assertTrue(found.get(0).activityInfo.name + " is not exported", found.get(0).activityInfo.exported);
		return found.get(0).activityInfo.name;
	}

	@Test
	public void pageShortcutFromTheStarMenuOpensThePage() throws Exception {
		String url = "http://127.0.0.1/shortcut.html";
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		LaunchSupport.deliverUrl(main, url);
		TabPageView page = PageSupport.load(url, "Shortcut page");
		// Taps the star menu's item with action id 109, which sends the install broadcast read
		// below.
		PageSupport.tapStarMenuItem(page, 109);

		Intent shortcut = installedShortcut();
		assertEquals(MainActivity.class.getName(), resolveFromOutside(shortcut));
		// The page's address travels as the intent's data.
		assertEquals(url, shortcut.getDataString());
		// Another page is shown first, so that the shortcut's URL in the tab afterwards can only
		// come from the shortcut.
		LaunchSupport.deliverUrl(main, "http://127.0.0.1/other.html");
		// The shortcut is delivered to the activity already running, as a launcher's start of a
		// running task would deliver it.
		main.newIntent(shortcut);
		// Two seconds of looper time let the load posted by the new intent run.
		LaunchSupport.runLooper(2000);
		assertEquals(url, AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore().getUrl());
	}

	@Test
	public void scanShortcutOpensTheScannerFromAColdStart() throws Exception {
		// The program is started and a page visited before the helper is called.
		PageSupport.startAndVisit("http://127.0.0.1/any.html", "Any");
		// a card for the scanner dragged to the desktop installs this shortcut (ShortcutLaunchTask)
		ShortcutHelper.installShortcut("qb://ext/qrcode", "Scan", null, -1, false);

		Intent shortcut = installedShortcut();
		assertEquals(CaptureActivity.class.getName(), resolveFromOutside(shortcut));
		// The scanner is built from the shortcut alone and taken through its create, start and
		// resume steps, with no main activity started by this intent.
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, shortcut).setup().get();
		// Finding the preview view shows that the scanner's layout was inflated.
		assertNotNull(scanner.findViewById(com.tencent.mtt.R.id.preview_view));
		// A scanner that finished itself during setup would fail here.
		assertEquals(false, scanner.isFinishing());
	}
}
