package com.tencent.qube.browser.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.toolbar.ToolBar;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.qbx.LaunchSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The tab's back/forward history: when the web view reports a history change, the toolbar's back
 * and forward buttons follow it, and pressing them steps the web view back and forward.
 */
@RunWith(RobolectricTestRunner.class)
public class BackForwardTest {

	private ClickableControl button(int actionId) {
		ToolBar toolbar = AppEngine.getInstance().getPageManager().getPageView().getToolbar();
		for (Object item : toolbar.getItems()) {
			if (((ClickableControl) item).actionId == actionId) {
				return (ClickableControl) item;
			}
		}
		throw new AssertionError("no toolbar button " + actionId);
	}

	@Test
	public void toolbarStepsThroughTheVisitedPages() {
		LaunchSupport.deliverUrl(LaunchSupport.startToMain(), "http://127.0.0.1/a.html");
		// The next page is opened inside the program (a tab's first page from another app steps
		// back to that app instead).
		AppEngine.getInstance().getPageManager().openUrlWithType("http://127.0.0.1/b.html", (byte) 0);
		LaunchSupport.runLooper(1000);
		TabPageView page = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();
		WebView platform = (WebView) page.getWebView().getWebViewInstance();
		ShadowWebView shadow = shadowOf(platform);
		shadow.pushEntryToHistory("http://127.0.0.1/a.html");
		shadow.pushEntryToHistory("http://127.0.0.1/b.html");
		shadow.getWebViewClient().doUpdateVisitedHistory(platform, "http://127.0.0.1/b.html", false);
		LaunchSupport.runLooper(300);
		assertFalse(button(101).isClickableEnabled());

		button(100).notifyClick();
		assertEquals(1, shadow.getGoBackInvocations());
		shadow.getWebViewClient().doUpdateVisitedHistory(platform, "http://127.0.0.1/a.html", false);
		LaunchSupport.runLooper(300);
		assertTrue(button(101).isClickableEnabled());

		button(101).notifyClick();
		assertEquals(1, shadow.getGoForwardInvocations());
	}
}
