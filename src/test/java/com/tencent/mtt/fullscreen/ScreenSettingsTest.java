/*
 * Drives the started program as a user would. It delivers URLs, fires the web view client's
 * shouldOverrideUrlLoading for the full-screen link, opens the settings page through
 * SettingsSupport and leaves it with Back, and calls onAllMetaDataFinished with hand-made meta
 * tags. Results are read from the activity's window flags, its requested orientation and the
 * toolbar's visibility. The PagingWebView shadow replaces WebView.pageDown so that volume-key
 * paging can be counted, and NavBar's singleton is cleared before each test so each start builds
 * it afresh.
 */
package com.tencent.mtt.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.settings.SettingsPage;
import com.tencent.mtt.engine.settings.SettingsSupport;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.qbx.LaunchSupport;
import com.tencent.qbx.MainActivity;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Screen settings from the running program: the full-screen tool, volume-key paging and the
 * orientation chosen on the settings page (menu, Settings), and what a page's meta tags ask for
 * (orientation lock, keep-screen-on).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenSettingsTest.PagingWebView.class)
public class ScreenSettingsTest {

	/** The platform web view scrolls by pages; the test counts the pages turned down. */
	@Implements(WebView.class)
	public static class PagingWebView extends ShadowWebView {
		/**
		 * Static, so a single count is shared by every PagingWebView instance the program creates.
		 */
		static int pagesDown;

		@Implementation
		protected boolean pageDown(boolean bottom) {
			pagesDown++;
			return true;
		}
	}

	/**
	 * The page-turning bar is a singleton holding the preferences of the start that made it; a
	 * test starts as a fresh process, so it is dropped (LaunchSupport's reset list lacks it).
	 */
	@Before
	public void dropNavBar() throws Exception {
		// Sets the static instance field to null by reflection, so the next start creates a new
		// bar.
		Field f = NavBar.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/**
	 * Reads the flags of the engine's activity window fresh on each call, so each check sees the
	 * state after the last action.
	 */
	private static int windowFlags() {
		return AppEngine.getInstance().getActivity().getWindow().getAttributes().flags;
	}

	/** A click on the page's full-screen tool link (qb://plugin/hidebar), as the web view reports it. */
	private static void clickFullScreenLink() {
		TabPageView page = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();
		WebView platform = (WebView) page.getWebView().getWebViewInstance();
		shadowOf(platform).getWebViewClient().shouldOverrideUrlLoading(platform, "qb://plugin/hidebar");
		// 500 ms of looper time lets the bars change before the flags are read.
		LaunchSupport.runLooper(500);
	}

	@Test
	public void fullScreenToolHidesTheBarsAndShowsThemAgain() {
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		LaunchSupport.deliverUrl(main, "http://127.0.0.1/tools.html");

		clickFullScreenLink();
		assertTrue((windowFlags() & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertFalse(AppEngine.getInstance().getToolBar().isVisible());

		// A second click on the same link switches back, clearing FLAG_FULLSCREEN and showing the
		// toolbar again.
		clickFullScreenLink();
		assertEquals(0, windowFlags() & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertTrue(AppEngine.getInstance().getToolBar().isVisible());
	}

	/** Leaves the settings page with the back key. */
	private static void leave(SettingsPage page) {
		// Only ACTION_DOWN is sent, and it is enough to leave the page.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		LaunchSupport.runLooper(500);
	}

	@Test
	public void volumeKeyTurnsThePageOnlyWhenChosenInSettings() throws Exception {
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		LaunchSupport.deliverUrl(main, "http://127.0.0.1/long-page.html");
		KeyEvent volumeDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);

		SettingsPage page = SettingsSupport.openSettings();
		SettingsSupport.choose(page, "Page turning", "Volume keys");
		assertEquals("Volume keys", SettingsSupport.checkedEntry(page, "Page turning"));
		leave(page);
		// The key goes to the activity, not the web view, so the activity's own key handling
		// decides whether to turn the page.
		main.get().dispatchKeyEvent(volumeDown);
		assertEquals(1, PagingWebView.pagesDown);

		page = SettingsSupport.openSettings();
		SettingsSupport.choose(page, "Page turning", "Off");
		leave(page);
		// The count is still 1: with paging set to Off, the key no longer reaches pageDown.
		main.get().dispatchKeyEvent(volumeDown);
		assertEquals(1, PagingWebView.pagesDown);
	}

	@Test
	public void orientationChosenInSettingsIsRequestedAndKeptAfterRestart() throws Exception {
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		SettingsPage page = SettingsSupport.openSettings();
		SettingsSupport.choose(page, "Screen orientation", "Landscape");
		// The choice takes effect at once, while the settings page is still open.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.get().getRequestedOrientation());

		// restart returns a new controller; main is replaced so that later reads use the restarted
		// activity.
		main = SettingsSupport.restart(main);
		// a page that asks for no orientation of its own leaves the stored choice in force
		LaunchSupport.deliverUrl(main, "http://127.0.0.1/plain.html");
		TabPageView tab = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();
		tab.getWebView().getWebChromeClient().onAllMetaDataFinished(tab.getWebView(), new HashMap<String, String>());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.get().getRequestedOrientation());
		page = SettingsSupport.openSettings();
		// Both the row's hintText and its checked entry show the choice stored before the restart.
		assertEquals("Landscape", SettingsSupport.field(SettingsSupport.row(page, "Screen orientation"), "hintText"));
		assertEquals("Landscape", SettingsSupport.checkedEntry(page, "Screen orientation"));
	}

	@Test
	public void pageMetaTagsLockOrientationAndKeepTheScreenOnUntilAPageWithout() {
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		LaunchSupport.deliverUrl(main, "http://127.0.0.1/game.html");
		TabPageView page = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();
		HashMap<String, String> tags = new HashMap<String, String>();
		// With the tags x5-orientation=landscape and x5-screen-on=true, the activity requests
		// landscape and the window gains FLAG_KEEP_SCREEN_ON.
		tags.put("x5-orientation", "landscape");
		tags.put("x5-screen-on", "true");

		page.getWebView().getWebChromeClient().onAllMetaDataFinished(page.getWebView(), tags);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.get().getRequestedOrientation());
		assertTrue((windowFlags() & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		// An empty tag map from the next page undoes both: the orientation goes back to
		// UNSPECIFIED and the flag is cleared, rather than being kept from the page before.
		page.getWebView().getWebChromeClient().onAllMetaDataFinished(page.getWebView(), new HashMap<String, String>());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, main.get().getRequestedOrientation());
		assertEquals(0, windowFlags() & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
