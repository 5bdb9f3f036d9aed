package com.tencent.mtt.tab;

import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.smtt.export.interfaces.IX5WebView;

import java.util.HashMap;

/**
 * Notifications sent to listeners of a tab host; every call but onAllMetaDataFinished passes the
 * host so one listener can serve several hosts.
 */
public interface HostCallback {
	/**
	 * Called once a tab page has read all its meta tags; tags maps each name to its content.
	 */
	void onAllMetaDataFinished(TabPageView page, IX5WebView webView, HashMap tags);

	void onPageLoaded(HostController host);

	void onProgressChanged(HostController host, int progress);

	void onReceivedError(HostController host, int errorCode, String description, String failingUrl);

	void setPageTitle(HostController host, String title);

	void setLoadingState(HostController host, boolean loading);

	void updatePageHost(HostController host);

	void onTabChanged(HostController host);

	void onTabHidden(HostController host);
}
