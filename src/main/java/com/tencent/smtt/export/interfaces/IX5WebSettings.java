/*
 * Engine-neutral settings contract: each method maps to one setting of the page engine, and the
 * three enums replace the engine's own text-size, layout and plugin types so callers need no
 * engine imports.
 */
package com.tencent.smtt.export.interfaces;

/**
 * The settings of one web view. With the system engine, adapter.AndroidWebSettings maps them onto
 * android.webkit.WebSettings.
 */
public interface IX5WebSettings {

	/**
	 * Declared from smallest to largest, so ordinal() rises with the size.
	 */
	public enum TextSize {
		SMALLEST,
		SMALLER,
		NORMAL,
		LARGER,
		LARGEST
	}

	public enum LayoutAlgorithm {
		NORMAL,
		SINGLE_COLUMN,
		NARROW_COLUMNS
	}

	public enum PluginState {
		ON,
		ON_DEMAND,
		OFF
	}

	String getUserAgentString();
	void setLoadsImagesAutomatically(boolean flag);
	void setSavePassword(boolean save);
	void setUserAgentString(String ua);
	void setJavaScriptEnabled(boolean flag);
	void setAllowFileAccess(boolean allow);
	void setSupportZoom(boolean support);
	void setBuiltInZoomControls(boolean enabled);
	void setUseWideViewPort(boolean use);
	void setLayoutAlgorithm(LayoutAlgorithm l);
	void setPluginState(PluginState state);
	void setSupportMultipleWindows(boolean support);
	void setTextSize(TextSize t);
	/**
	 * Apart from the two user-agent strings, TextSize is the only setting readable back through
	 * this interface; all others are write-only here.
	 */
	TextSize getTextSize();
	void setJavaScriptCanOpenWindowsAutomatically(boolean flag);
	void setDefaultTextEncodingName(String encoding);
	void setMinimumFontSize(int size);
	void setMinimumLogicalFontSize(int size);
	void setDefaultFontSize(int size);
	void setDefaultFixedFontSize(int size);
	void setNavDump(boolean enabled);
	void setLightTouchEnabled(boolean enabled);
	void setSaveFormData(boolean save);
	void setNeedInitialFocus(boolean flag);
	void setOnlyDomTreeBuild(boolean onlyDom);
	void setLoadWithOverviewMode(boolean overview);
	void setAppCacheEnabled(boolean flag);
	void setAppCacheMaxSize(long appCacheMaxSize);
	void setAppCachePath(String appCachePath);
	void setDatabaseEnabled(boolean flag);
	void setDatabasePath(String databasePath);
	void setDomStorageEnabled(boolean flag);
	void setGeolocationEnabled(boolean flag);
	void setAllowUniversalAccessFromFileURLs(boolean flag);
	void setAllowFileAccessFromFileURLs(boolean flag);
	void setGeolocationDatabasePath(String databasePath);
	void setEnableUnderLine(boolean flag);
	/**
	 * A second user-agent pair, separate from getUserAgentString and setUserAgentString above.
	 */
	String getX5UserAgentString();
	void setX5UserAgentString(String s);
	void setPreFectch(boolean bPreFetch);
	void setRememberScaleValue(boolean bRemember);
	void setDayOrNight(boolean mode);
	void setPageCacheCapacity(int n);
}
