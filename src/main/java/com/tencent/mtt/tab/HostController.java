package com.tencent.mtt.tab;

import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.engine.x5webview.AnimatedToolbarView;

/**
 * Operations a tab host exposes to the rest of the browser: page type, tab id, the cores, toolbar
 * and lifecycle.
 */
public interface HostController {
	byte getPageType();

	int getMode();

	BrowserCore getBrowserCore();

	AnimatedToolbarView getToolbarView();

	TabState getTabState();

	/**
	 * Reloads the start page of the given home type in this tab.
	 */
	void openStartPage(byte mode);

	void setPageMode(int mode);

	void loadUrl(String url, byte type, boolean flag);

	void goBack(boolean flag);

	boolean canGoBack();

	int getTabId();

	/**
	 * The native page shown over the web page when there is one, else the web page.
	 */
	BrowserCore getCurrentView();

	void hideKeyboard();

	void setPageType(byte type);

	void setParentTabId(int id);

	void setAutoHide(boolean enabled);

	boolean canGoForward();

	int getPageMode();

	void destroy();

	void setZoomEnabled(boolean enabled);

	boolean isSelectable();

	int getParentTabId();

	void goForward();

	void applyFullScreen(boolean fullScreen);

	void onHide();

	void onPageShown();

	void dismissMenu();

	void exitSelection();

	void showHomeTab();

	void onResume();

	void onPause();
}
