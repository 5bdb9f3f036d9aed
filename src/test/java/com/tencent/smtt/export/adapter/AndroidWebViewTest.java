/*
 * Builds an IX5WebView with WebViewWizard on the application context and unwraps the android
 * WebView underneath it, so the Robolectric shadow can stand in for the engine. Calls on the
 * IX5WebView are checked where they land in the shadow: the last URL, extra headers, history and
 * back calls. Callbacks driven through the shadow are checked where they reach the Proxy clients.
 * Those clients must receive the same IX5WebView object, not the platform view. Each test gets a
 * fresh view from @Before.
 */
package com.tencent.smtt.export.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.tencent.smtt.export.WebViewWizard;
import com.tencent.smtt.export.interfaces.IX5WebView;
import com.tencent.smtt.export.proxy.ProxyWebChromeClient;
import com.tencent.smtt.export.proxy.ProxyWebViewClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web view a tab gets from the wizard: loads reach the platform WebView, the platform's
 * callbacks reach the app's clients with the IX5WebView, and history is read through it.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidWebViewTest {

	private IX5WebView view;
	private WebView platform;
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		view = new WebViewWizard().createWebview(RuntimeEnvironment.getApplication(), null, true, (byte) 0);
		// The platform WebView is needed for shadowOf; every shadow check below goes through it.
		platform = (WebView) view.getWebViewInstance();
	}

	@Test
	public void loadedUrlReportsStartTitleAndFinishToTheAppClients() {
		view.setWebViewClient(new ProxyWebViewClient() {
			public void onPageStarted(IX5WebView v, int nav, int load, String url, Bitmap icon) {
				// assertSame shows that the adapter passes itself to the app client, not the
				// wrapped platform view.
				assertSame(view, v);
				events.add("start " + url);
			}

			public void onPageFinished(IX5WebView v, int nav, int load, String url) {
				events.add("finish " + url);
			}
		});
		view.setWebChromeClient(new ProxyWebChromeClient() {
			public void onReceivedTitle(IX5WebView v, String title) {
				assertSame(view, v);
				events.add("title");
			}
		});
		// Makes the shadow invoke the clients' load callbacks whenever a URL is loaded.
		shadowOf(platform).performSuccessfulPageLoadClientCallbacks();

		view.loadUrl("http://example.test/a");
		// Runs the callbacks posted to the main looper before the events are checked.
		ShadowLooper.idleMainLooper();

		assertEquals("http://example.test/a", shadowOf(platform).getLastLoadedUrl());
		// Exactly three events, in this order: started, title, finished; any extra or missing
		// callback breaks the count.
		assertEquals(3, events.size());
		assertEquals("start http://example.test/a", events.get(0));
		assertEquals("title", events.get(1));
		assertEquals("finish http://example.test/a", events.get(2));
	}

	@Test
	public void historyItemsCountFromTheCurrentEntry() {
		ShadowWebView shadow = shadowOf(platform);
		// After two pushes the history holds /1 then /2, and the current entry is /2.
		shadow.pushEntryToHistory("http://example.test/1");
		shadow.pushEntryToHistory("http://example.test/2");

		// Indexes count from the current entry: 0 is /2, -1 is /1, and +1 lies past the end, so it
		// gives null.
		assertEquals("http://example.test/2", view.getHistoryItem(0).getUrl());
		assertEquals("http://example.test/1", view.getHistoryItem(-1).getUrl());
		assertNull(view.getHistoryItem(1));
		assertTrue(view.canGoBack());
		// The shadow only counts the call, which is why the check reads getGoBackInvocations.
		view.goBack();
		assertEquals(1, shadow.getGoBackInvocations());
	}

	@Test
	public void longPressHandsTheHitToTheChromeClient() {
		// A one-element array lets the anonymous client store the result it receives.
		final IX5WebView.HitTestResult[] hit = new IX5WebView.HitTestResult[1];
		view.setWebChromeClient(new ProxyWebChromeClient() {
			public boolean onLongClick(IX5WebView v, IX5WebView.HitTestResult result) {
				hit[0] = result;
				return true;
			}
		});
		shadowOf(platform).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "http://example.test/p.png"));

		// The platform hands a long press to the view's long-click listener.
		assertTrue(shadowOf(platform).getOnLongClickListener().onLongClick(platform));
		assertEquals(WebView.HitTestResult.IMAGE_TYPE, hit[0].getType());
		// The type and the extra must pass through unchanged from the platform hit result.
		assertEquals("http://example.test/p.png", hit[0].getExtra());
	}

	@Test
	public void loadWithHeadersKeepsTheHeaders() {
		view.loadUrl("http://example.test/b", Collections.singletonMap("Referer", "http://example.test/a"));

		// The header map must reach the platform's loadUrl untouched.
		assertEquals("http://example.test/a", shadowOf(platform).getLastAdditionalHttpHeaders().get("Referer"));
	}
}
