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
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog.CheckItem;
import com.tencent.qbx.LaunchSupport;
import com.tencent.qbx.MainActivity;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * Screen settings from the running program: the full-screen tool, volume-key paging, the
 * orientation choice, and what a page's meta tags ask for (orientation lock, keep-screen-on).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenSettingsTest.PagingWebView.class)
public class ScreenSettingsTest {

	/** The platform web view scrolls by pages; the test counts the pages turned down. */
	@Implements(WebView.class)
	public static class PagingWebView extends ShadowWebView {
		static int pagesDown;

		@Implementation
		protected boolean pageDown(boolean bottom) {
			pagesDown++;
			return true;
		}
	}

	private static int windowFlags() {
		return AppEngine.getInstance().getActivity().getWindow().getAttributes().flags;
	}

	/** Checks the entry of the showing selection dialog whose value is given. */
	private static void choose(int value) {
		ActionDialog dialog = (ActionDialog) ShadowDialog.getLatestDialog();
		for (Object o : dialog.scrollContainer.flattenChildren()) {
			if (o instanceof CheckItem && ((CheckItem) o).getTitleBar().getItemValue() == value) {
				((CheckItem) o).notifyClick();
			}
		}
		LaunchSupport.runLooper(200);
	}

	/** A click on the page's full-screen tool link (qb://plugin/hidebar), as the web view reports it. */
	private static void clickFullScreenLink() {
		TabPageView page = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();
		WebView platform = (WebView) page.getWebView().getWebViewInstance();
		shadowOf(platform).getWebViewClient().shouldOverrideUrlLoading(platform, "qb://plugin/hidebar");
		LaunchSupport.runLooper(500);
	}

	@Test
	public void fullScreenToolHidesTheBarsAndShowsThemAgain() {
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		LaunchSupport.deliverUrl(main, "http://127.0.0.1/tools.html");

		clickFullScreenLink();
		assertTrue((windowFlags() & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertFalse(AppEngine.getInstance().getToolBar().isVisible());

		clickFullScreenLink();
		assertEquals(0, windowFlags() & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertTrue(AppEngine.getInstance().getToolBar().isVisible());
	}

	@Test
	public void volumeKeyTurnsThePageOnlyWhenChosen() {
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		LaunchSupport.deliverUrl(main, "http://127.0.0.1/long-page.html");
		KeyEvent volumeDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);

		NavBar.getInstance().showOptionsDialog();
		choose(2); // volume keys
		main.get().dispatchKeyEvent(volumeDown);
		assertEquals(1, PagingWebView.pagesDown);

		NavBar.getInstance().showOptionsDialog();
		choose(-1); // none
		main.get().dispatchKeyEvent(volumeDown);
		assertEquals(1, PagingWebView.pagesDown);
	}

	@Test
	public void chosenOrientationIsRequested() {
		LaunchSupport.startToMain();

		AppEngine.getInstance().getOrientationManager().showOrientationDialog();
		choose(3); // landscape

		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, AppEngine.getInstance().getActivity().getRequestedOrientation());
		assertEquals(3, AppEngine.getInstance().getSettings().getOrientationMode());
	}

	@Test
	public void pageMetaTagsLockOrientationAndKeepTheScreenOnUntilAPageWithout() {
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		LaunchSupport.deliverUrl(main, "http://127.0.0.1/game.html");
		TabPageView page = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();
		HashMap<String, String> tags = new HashMap<String, String>();
		tags.put("x5-orientation", "landscape");
		tags.put("x5-screen-on", "true");

		page.getWebView().getWebChromeClient().onAllMetaDataFinished(page.getWebView(), tags);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.get().getRequestedOrientation());
		assertTrue((windowFlags() & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		page.getWebView().getWebChromeClient().onAllMetaDataFinished(page.getWebView(), new HashMap<String, String>());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, main.get().getRequestedOrientation());
		assertEquals(0, windowFlags() & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
