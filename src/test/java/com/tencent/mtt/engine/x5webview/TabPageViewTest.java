/*
 * Runs the full program start through LaunchSupport and delivers URLs to MainActivity. It then
 * plays the platform WebView's part by calling the client callbacks and listeners that
 * Robolectric's ShadowWebView captured. The tests reach the current tab through AppEngine's page
 * manager, and some read private fields of the switcher and its items by reflection through field.
 * Pages that must really load are served by ServedPages, which each test stops in a finally block.
 * NATIVE graphics mode gives Bitmap real pixels, which the QR test needs so its code can be read
 * back.
 */
package com.tencent.mtt.engine.x5webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.history.HistoryItem;
import com.tencent.mtt.tab.BrowserTab;
import com.tencent.qbx.LaunchSupport;
import com.tencent.mtt.m.pageflip.PageItem;
import com.tencent.mtt.page.PageStackView;
import com.tencent.mtt.startpage.StartPageController;
import com.tencent.mtt.preview.TabSwitchDialog;
import com.tencent.mtt.preview.TabSwitchView;
import com.tencent.mtt.toolbar.ToolBar;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.qbx.MainActivity;
import com.tencent.smtt.export.adapter.ServedPages;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * A URL given to the running program is loaded in a tab's system web view, and the web view's
 * client callbacks reach the tab (the received title becomes the address bar's text, the finished
 * page is recorded in history); a long press on a link opens the page's context menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TabPageViewTest {

	@Test
	public void urlLoadsInTheTabAndTheTitleReachesTheAddressBar() {
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		String url = "http://127.0.0.1/tab-page.html";
		LaunchSupport.deliverUrl(main, url);

		BrowserTab tab = (BrowserTab) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab();
		TabPageView page = (TabPageView) tab.getBrowserCore();
		assertTrue(page.isSystemWebView());
		// The tab's web view wrapper hands out the platform WebView, whose shadow records loads
		// and holds the registered clients.
		WebView platform = (WebView) page.getWebView().getWebViewInstance();
		ShadowWebView shadow = shadowOf(platform);
		// No looper is run before this check, so the shadow has already recorded the URL by the
		// time deliverUrl returns.
		assertEquals(url, shadow.getLastLoadedUrl());

		// The callbacks are fired in the platform's own order: page started, title received, page
		// finished.
		shadow.getWebViewClient().onPageStarted(platform, url, null);
		shadow.getWebChromeClient().onReceivedTitle(platform, "Tab page");
		assertEquals("Tab page", tab.getTabState().currentUrl);

		shadow.getWebViewClient().onPageFinished(platform, url);
		// Index 0 of the history list holds the visit that has just finished.
		HistoryItem visit = (HistoryItem) AppEngine.getInstance().getHistoryManager().getHistoryList().get(0);
		assertEquals(url, visit.getUrl());
	}

	/** A QR code in a page's image: its long-press item 605 opens the address the code holds. */
	@Test
	public void longPressOnAQrImageOpensTheCodesAddress() throws Exception {
		ServedPages pages = new ServedPages();
		try {
			// pages.add returns the address at which the served page can be reached, and that
			// address becomes the QR code's content.
			String target = pages.add("/target.html", "Target", "t");
			// A 200 by 200 matrix; each set module becomes a black pixel and every other one a
			// white pixel.
			BitMatrix matrix = new MultiFormatWriter().encode(target, BarcodeFormat.QR_CODE, 200, 200);
			Bitmap code = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
			for (int y = 0; y < 200; y++) {
				for (int x = 0; x < 200; x++) {
					code.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// PNG is lossless, so the quality of 100 has no effect, and every pixel survives
			// exactly for decoding back to target.
			code.compress(Bitmap.CompressFormat.PNG, 100, png);
			String image = pages.addFile("/code.png", "image/png", png.toByteArray());
			ActivityController<MainActivity> main = LaunchSupport.startToMain();
			LaunchSupport.deliverUrl(main, pages.add("/qr.html", "QR", "<img src='code.png'>"));
			// currentWebView gives the platform view of the tab the page went to, and finishLoad
			// ends its load before the long press.
			WebView platform = ServedPages.currentWebView();
			ServedPages.finishLoad(platform);
			// The hit test reports an image at the served PNG's address, so the long press is
			// handled as one on an image.
			shadowOf(platform).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));

			shadowOf(platform).getOnLongClickListener().onLongClick(platform);
			WebViewContextMenu menu = (WebViewContextMenu) ShadowDialog.getLatestDialog();
			ClickableControl scan = null;
			// If no item has action 605, scan stays null and the notifyClick below throws, which
			// fails the test.
			for (Object item : menu.getContainer().getItems()) {
				if (((ClickableControl) item).actionId == 605) {
					scan = (ClickableControl) item;
				}
			}
			scan.notifyClick();

			// The started intent is read from the activity, not the application, and must carry
			// the decoded address and name MainActivity as its component.
			Intent opened = shadowOf(main.get()).getNextStartedActivity();
			assertEquals(target, opened.getDataString());
			assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		} finally {
			pages.stop();
		}
	}

	/**
	 * The tab switcher (toolbar button 103) shows a loaded page's snapshot as its tab's cover (the
	 * host's WebView draws no pixels, so only the snapshot's presence is seen).
	 */
	@Test
	public void tabSwitcherShowsTheLoadedPagesSnapshot() throws Exception {
		ServedPages pages = new ServedPages();
		try {
			LaunchSupport.deliverUrl(LaunchSupport.startToMain(), pages.add("/shot.html", "Shot", "s"));
			WebView platform = ServedPages.currentWebView();
			ServedPages.finishLoad(platform);
			ToolBar toolbar = AppEngine.getInstance().getPageManager().getPageView().getToolbar();
			// Every toolbar item with action 103 is clicked, because the loop does not stop at the
			// first match.
			for (Object item : toolbar.getItems()) {
				if (((ClickableControl) item).actionId == 103) {
					((ClickableControl) item).notifyClick();
				}
			}
			// 1500 ms of looper time lets the switcher's delayed work run before its fields are
			// read.
			LaunchSupport.runLooper(1500);

			TabSwitchView switcher = (TabSwitchView) field(TabSwitchDialog.getInstance(), "mContentView");
			int current = AppEngine.getInstance().getPageManager().getCurrentPageIndex();
			// The item at the current page index belongs to the tab that holds the loaded page.
			PageItem item = (PageItem) ((List) field(switcher, "mItems")).get(current);
			Bitmap cover = (Bitmap) field(item, "cover");
			assertTrue(cover != null && cover.getWidth() > 0);
		} finally {
			pages.stop();
		}
	}

	/**
	 * Looks the field up on the object's own runtime class only, so a field inherited from a
	 * superclass is not found and NoSuchFieldException is thrown.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** The app centre's address, as its start-page card opens it, shows the app centre's start page in the tab. */
	@Test
	public void appCentreAddressOpensTheAppCentresStartPage() {
		LaunchSupport.startToMain();

		AppEngine.getInstance().openUrl("qb://appcenter/startpage#installed", (byte) 6, 33);
		// 1000 ms of looper time lets the tab build its native page before it is read.
		LaunchSupport.runLooper(1000);

		TabPageView page = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();
		// The message shows what nativePage actually is when it is not a PageStackView.
		assertTrue(String.valueOf(page.nativePage), page.nativePage instanceof PageStackView);
		assertTrue(((PageStackView) page.nativePage).getCurrentPage() instanceof StartPageController);
	}

	@Test
	public void longPressOnALinkShowsTheContextMenu() {
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		LaunchSupport.deliverUrl(main, "http://127.0.0.1/links.html");
		TabPageView page = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();
		WebView platform = (WebView) page.getWebView().getWebViewInstance();
		// SRC_ANCHOR_TYPE makes the long press count as one on a link to next.html.
		shadowOf(platform).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://127.0.0.1/next.html"));

		shadowOf(platform).getOnLongClickListener().onLongClick(platform);

		assertTrue(ShadowDialog.getLatestDialog() instanceof WebViewContextMenu);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Dismissed so the dialog does not stay showing once the test ends.
		ShadowDialog.getLatestDialog().dismiss();
	}
}
