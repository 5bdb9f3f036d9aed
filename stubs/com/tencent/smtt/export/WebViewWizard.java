/*
 * Stand-in, written for this project, for the web engine's factory and set-up entry point. The
 * engine core (a renderer loaded from a dex file and native libraries) is not part of this build,
 * so every web view handed out is the system-WebView adapter (adapter.AndroidWebView), which is
 * what TabPageView.isSystemWebView() tests for. The core's own set-up calls (dex loader, context
 * holder, host services) have nothing to set up and return. Cookies, form data and passwords are
 * those of the system WebView (android.webkit.CookieManager and WebViewDatabase); the host service
 * handed to the core is asked for the proxy list once, as the core does when it starts; page icons stay
 * inside the system WebView, which hands out no icon by URL.
 */
package com.tencent.smtt.export;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.WebViewDatabase;

import com.tencent.smtt.export.adapter.AndroidWebView;
import com.tencent.smtt.export.interfaces.ISmttService;
import com.tencent.smtt.export.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.interfaces.IX5WebView;
import com.tencent.smtt.export.interfaces.IX5WebViewCallback;
import com.tencent.smtt.export.interfaces.IX5WebViewClient;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class WebViewWizard {

	/** Seconds the core keeps a proxy list before asking again. */
	static final int IP_LIST_TTL = 600;

	private WeakReference<AndroidWebView> lastView;

	/** x5 asks for the engine core; without it the system WebView serves either way. */
	public void setWizardMode(boolean x5, boolean reserved) {
	}

	/** Where the core's dex and native libraries lie: there is no core to load in this build. */
	public void setDexLoader(Context context, String dexPath, String libraryPath) {
	}

	public void setContextHolderParams(Context context, String libraryPath) {
	}

	/**
	 * The core's network stack asks the service it is handed for its proxy list once, as it starts
	 * (the service fetches it from the program's server, at most once per IP_LIST_TTL seconds);
	 * headers and proxies themselves the system WebView does not ask for.
	 */
	public void requestQueueSetExtendHttpSerivceManager(ISmttService service) {
		if (service != null)
			service.getIPList(IP_LIST_TTL);
	}

	public void setJNISmttService(ISmttService service) {
	}

	public void initCookieModule(Context context) {
		CookieManager.getInstance().setAcceptCookie(true);
	}

	public IX5WebView createWebview(Context context, IX5WebViewCallback callback, boolean hasTitleBar, byte loadMode) {
		return createWebview(context, callback);
	}

	public IX5WebView createWebview(Context context, IX5WebViewCallback callback) {
		AndroidWebView view = new AndroidWebView(context);
		lastView = new WeakReference<AndroidWebView>(view);
		return view;
	}

	/** The adapter wraps the client itself when it is set, so the client is handed back as it is. */
	public IX5WebViewClient createWebViewClient(IX5WebViewClient client) {
		return client;
	}

	public IX5WebChromeClient createWebChromeClient(IX5WebChromeClient client) {
		return client;
	}

	public String getCookie(String url) {
		return CookieManager.getInstance().getCookie(url);
	}

	/** Stores every Set-Cookie header of a response for its URL. */
	public void setCookie(URL url, Map<String, List<String>> headers) {
		if (url == null || headers == null)
			return;
		CookieManager cookieManager = CookieManager.getInstance();
		for (Map.Entry<String, List<String>> header : headers.entrySet()) {
			if (header.getKey() == null || !header.getKey().equalsIgnoreCase("Set-Cookie") || header.getValue() == null)
				continue;
			for (String cookie : header.getValue())
				cookieManager.setCookie(url.toString(), cookie);
		}
	}

	/** The proxy cookie lives in the engine core's own store; the system WebView has none. */
	public String getQCookie(String url) {
		return null;
	}

	public void clearCookie(Context context) {
		CookieManager.getInstance().removeAllCookies(null);
	}

	public void clearFormData(Context context) {
		WebViewDatabase.getInstance(context).clearFormData();
	}

	public void clearPasswords(Context context) {
		WebViewDatabase database = WebViewDatabase.getInstance(context);
		database.clearUsernamePassword();
		database.clearHttpAuthUsernamePassword();
	}

	/** The system WebView's cache is shared by all its views; any live one clears it, on the UI thread. */
	public void clearCache() {
		final AndroidWebView view = lastView == null ? null : lastView.get();
		if (view == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				view.clearCache(true);
			}
		});
	}

	/** The system WebView keeps its page icons inside itself: there is no database to open or close. */
	public void openIconDB(String path) {
	}

	public void closeIconDB() {
	}

	/** The system WebView reports page icons only to a live view's chrome client, not by URL. */
	public Bitmap getIconForPageUrl(String url) {
		return null;
	}
}
