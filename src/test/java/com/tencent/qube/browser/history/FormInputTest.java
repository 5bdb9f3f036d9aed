/*
 * Calls the ProxyWebViewClient that the tab registered directly. onInputBoxTextChanged hands it
 * the typed text, onTransitionToCommitted marks the next page committing, and the newest input
 * history entry is then checked. The second test lays the tab out at 320 by 100 between the two
 * calls, the size change a keyboard makes, and the text must still be saved.
 */
package com.tencent.qube.browser.history;

import static org.junit.Assert.assertEquals;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.history.HistoryItem;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.qbx.LaunchSupport;
import com.tencent.smtt.export.interfaces.IX5WebView;
import com.tencent.smtt.export.proxy.ProxyWebViewClient;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Text typed into a page's input box is kept for the tab and, once the form is sent (the next page
 * commits), saved in the input history that the address bar's suggestions list.
 */
@RunWith(RobolectricTestRunner.class)
public class FormInputTest {

	@Test
	public void typedTextIsSavedWhenTheFormIsSent() {
		LaunchSupport.deliverUrl(LaunchSupport.startToMain(), "http://127.0.0.1/form.html");
		TabPageView page = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();
		IX5WebView view = page.getWebView();
		// The engine's input-box callbacks have no system WebView counterpart: the test calls the
		// client the tab registered, as the engine calls its proxy.
		ProxyWebViewClient client = (ProxyWebViewClient) view.getWebViewClient();

		// The text change comes before the commit, the order of typing and then sending a form.
		client.onInputBoxTextChanged(view, "blue shoes");
		client.onTransitionToCommitted();

		List entries = AppEngine.getInstance().getHistoryManager().getInputHistoryList();
		// Entry 0 is the newest, so the check does not depend on what earlier tests saved.
		assertEquals("blue shoes", ((HistoryItem) entries.get(0)).getName());
	}

	@Test
	public void typedTextOutlivesTheKeyboardResizingTheTab() {
		LaunchSupport.deliverUrl(LaunchSupport.startToMain(), "http://127.0.0.1/form.html");
		TabPageView page = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();
		ProxyWebViewClient client = (ProxyWebViewClient) page.getWebView().getWebViewClient();

		client.onInputBoxTextChanged(page.getWebView(), "red hat");
		// Resizing between the text change and the commit shows that the kept text survives a
		// layout change.
		page.layout(0, 0, 320, 100);
		client.onTransitionToCommitted();

		// Newest first (the database outlives one test of the class).
		assertEquals("red hat", ((HistoryItem) AppEngine.getInstance().getHistoryManager().getInputHistoryList().get(0)).getName());
	}
}
