package com.tencent.mtt.tab;

import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.smtt.export.interfaces.IX5WebView;

import java.util.HashMap;

/**
 * Notifications sent to listeners of a tab host; every call but onPageCreated passes the host so
 * one listener can serve several hosts.
 */
public interface HostCallback {
	/**
	 * Called once a tab page and its web view exist; extras may carry more creation data.
	 */
	void onPageCreated(TabPageView page, IX5WebView webView, HashMap extras);

	void onAttached(HostController host);

	void onTabChanged(HostController host, int index);

	void onTabNavigated(HostController host, int index, String url, String title);

	void onUrlChanged(HostController host, String url);

	void onVisibilityChanged(HostController host, boolean visible);

	void onShown(HostController host);

	void onHidden(HostController host);

	void onDetached(HostController host);
}
