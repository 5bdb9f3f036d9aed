/*
 * Presents an Android WebSettings through IX5WebSettings. Each setter is forwarded unchanged to
 * the wrapped WebSettings, accepted and ignored, or routed to throwUnsupportedException, which
 * throws only when the exception flag is on. With the flag off, callers cannot tell an ignored or
 * unsupported setting from an applied one. The getters here return null or throw, and never read a
 * value back from the platform.
 */
package com.tencent.smtt.export.adapter;

import android.webkit.WebSettings;

import com.tencent.smtt.export.interfaces.IX5WebSettings;

public class AndroidWebSettings extends AndroidAdapter implements IX5WebSettings {

    /**
     * Platform settings object; forwarded setters write straight through, with no copy kept in
     * this adapter.
     */
    private final WebSettings mWebSettingsImpl;

    public AndroidWebSettings(WebSettings webSettings) {
        mWebSettingsImpl = webSettings;
    }

    @Override
    public String getUserAgentString() {
        // setUserAgentString does forward, but the value cannot be read back through this adapter;
        // with exceptions off the result is null.
        throwUnsupportedException();
        return null;
    }


    @Override
    public void setLoadsImagesAutomatically(boolean flag) {
        mWebSettingsImpl.setLoadsImagesAutomatically(flag);
    }


    @Override
    public void setSavePassword(boolean save) {
        mWebSettingsImpl.setSavePassword(save);
    }

    @Override
    public void setUserAgentString(String ua) {
        mWebSettingsImpl.setUserAgentString(ua);
    }


    @Override
    public void setJavaScriptEnabled(boolean flag) {
        mWebSettingsImpl.setJavaScriptEnabled(flag);
    }

    @Override
    public void setAllowFileAccess(boolean allow) {
        mWebSettingsImpl.setAllowFileAccess(allow);
    }

    @Override
    public void setSupportZoom(boolean support) {
        mWebSettingsImpl.setSupportZoom(support);
    }

    @Override
    public void setBuiltInZoomControls(boolean enabled) {
        mWebSettingsImpl.setBuiltInZoomControls(enabled);
    }

    @Override
    public void setUseWideViewPort(boolean use) {
        mWebSettingsImpl.setUseWideViewPort(use);
    }

    @Override
    public void setLayoutAlgorithm(LayoutAlgorithm l) {
        // We do nothing if call setLayoutAlgorithm;
    }

    @Override
    public void setPluginState(PluginState state) {
        // We do nothing if call setPluginState;
    }

    @Override
    public void setSupportMultipleWindows(boolean support) {
        // Forwarded as given; whether a window actually opens also depends on onCreateWindow in
        // AndroidWebChromeClient.
        mWebSettingsImpl.setSupportMultipleWindows(support);
    }

    @Override
    public void setTextSize(TextSize t) {
        // We do nothing if call setTextSize;
    }

    /**
     * Returns null rather than any TextSize value, so callers must allow for null.
     */
    @Override
    public TextSize getTextSize() {
        // We do nothing if call getTextSize;
        return null;
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        // We do nothing if call setJavaScriptCanOpenWindowsAutomatically;
    }

    @Override
    public void setDefaultTextEncodingName(String encoding) {
        // We do nothing if call setDefaultTextEncodingName;
    }

    @Override
    public void setMinimumFontSize(int size) {
        // We do nothing if call setMinimumFontSize;
    }

    /**
     * Accepted and ignored, like the other font-size setters.
     */
    @Override
    public void setMinimumLogicalFontSize(int size) {

    }

    @Override
    public void setDefaultFontSize(int size) {
        // We do nothing if call setDefaultFontSize;
    }

    @Override
    public void setDefaultFixedFontSize(int size) {
        // We do nothing if call setDefaultFixedFontSize;
    }

    @Override
    public void setNavDump(boolean enabled) {
        // We do nothing if call setNavDump;
    }

    @Override
    public void setLightTouchEnabled(boolean enabled) {
        // We do nothing if call setLightTouchEnabled;
    }

    @Override
    public void setSaveFormData(boolean save) {
        // We do nothing if call setSaveFormData;
    }

    @Override
    public void setNeedInitialFocus(boolean flag) {
        // We do nothing if call setNeedInitialFocus;
    }

    @Override
    public void setOnlyDomTreeBuild(boolean onlyDom) {
        // We do nothing if call setOnlyDomTreeBuild;
    }


    @Override
    public void setLoadWithOverviewMode(boolean overview) {
        mWebSettingsImpl.setLoadWithOverviewMode(overview);
    }

    @Override
    public void setAppCacheEnabled(boolean flag) {
        mWebSettingsImpl.setAppCacheEnabled(flag);
    }

    @Override
    public void setAppCacheMaxSize(long appCacheMaxSize) {
        // The size is passed through as given, with no range check here.
        mWebSettingsImpl.setAppCacheMaxSize(appCacheMaxSize);
    }

    @Override
    public void setAppCachePath(String appCachePath) {
        mWebSettingsImpl.setAppCachePath(appCachePath);
    }

    @Override
    public void setDatabaseEnabled(boolean flag) {
        mWebSettingsImpl.setDatabaseEnabled(flag);
    }

    @Override
    public void setDatabasePath(String databasePath) {
        mWebSettingsImpl.setDatabasePath(databasePath);
    }

    @Override
    public void setDomStorageEnabled(boolean flag) {
        mWebSettingsImpl.setDomStorageEnabled(flag);
    }

    @Override
    public void setGeolocationEnabled(boolean flag) {
        mWebSettingsImpl.setGeolocationEnabled(flag);
    }

    @Override
    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
        // We do nothing if call setAllowUniversalAccessFromFileURLs;
    }

    @Override
    public void setAllowFileAccessFromFileURLs(boolean flag) {
        // We do nothing if call setAllowFileAccessFromFileURLs;
    }

    @Override
    public void setGeolocationDatabasePath(String databasePath) {
        mWebSettingsImpl.setGeolocationDatabasePath(databasePath);
    }

    @Override
    public void setEnableUnderLine(boolean flag) {
        // With exceptions off the call is dropped silently; with them on, it throws naming
        // setEnableUnderLine.
        throwUnsupportedException();

    }

    @Override
    public String getX5UserAgentString() {
        // Both X5 user-agent accessors are unsupported, so neither returns a value that was set.
        throwUnsupportedException();
        return null;
    }

    @Override
    public void setX5UserAgentString(String s) {
        throwUnsupportedException();
    }

    public void setDisplayZoomControls(boolean isZoomControlls) {
        mWebSettingsImpl.setDisplayZoomControls(isZoomControlls);
    }

    @Override
    public void setPreFectch(boolean bPreFetch) {
        throwUnsupportedException();
    }

    @Override
    public void setRememberScaleValue(boolean bRemember) {
        throwUnsupportedException();
    }

    @Override
    public void setDayOrNight(boolean mode) {
        throwUnsupportedException();
    }

    /**
     * Like the other unsupported setters from setPreFectch on, the argument is discarded, and the
     * call throws only if the flag is set.
     */
    @Override
    public void setPageCacheCapacity(int n) {
        throwUnsupportedException();
    }
}
