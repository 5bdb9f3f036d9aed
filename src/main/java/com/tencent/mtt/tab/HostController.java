package com.tencent.mtt.tab;

import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.engine.x5webview.AnimatedToolbarView;

/**
 * Operations a tab host exposes to the rest of the browser: mode, tab index, the cores, toolbar
 * and lifecycle.
 */
public interface HostController {
	byte getMode();

	int getTabCount();

	BrowserCore getBrowserCore();

	AnimatedToolbarView getToolbar();

	TabState getTabState();

	/**
	 * Takes the same byte value that getMode returns.
	 */
	void setMode(byte mode);

	void setCurrentIndex(int index);

	void openUrl(String url, byte type, boolean flag);

	void requestFullScreen(boolean fullScreen);

	boolean hasNativePage();

	int getCurrentIndex();

	BrowserCore getActiveCore();

	void refresh();

	void setTabType(byte type);

	void setViewMode(int mode);

	void setDesktopMode(boolean enabled);

	boolean isSelecting();

	int getColumnCount();

	void clearCache();

	void setAutoScroll(boolean enabled);

	boolean isFirstStart();

	int getLastIndex();

	void onShow();

	void setVisible(boolean visible);

	void onHide();

	void onResume();

	void onDestroy();

	/**
	 * Persists, restores and clears host state.
	 */
	void save();

	void reset();

	void load();

	void dispose();
}
