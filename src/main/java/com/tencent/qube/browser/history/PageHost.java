/*
 * Wraps one browser page: its X5 web view, the IQubeBusiness interface queried from it, a snapshot
 * bitmap, load progress, a state code and a per-process id. bindWebView attaches a view and
 * applies the full settings once. Each later onAttach, when the page is shown again, reapplies the
 * preference-driven subset through refreshSettings. reset is the teardown path: it recycles the
 * snapshot and destroys the view, and bindWebView must run again before the settings methods are
 * used. The static storage directories are shared by every instance.
 */
package com.tencent.qube.browser.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.smtt.export.interfaces.IQubeBusiness;
import com.tencent.smtt.export.interfaces.IX5WebSettings;
import com.tencent.smtt.export.interfaces.IX5WebView;

public class PageHost {
    /**
     * Shared counter that the constructor pre-increments, so the first PageHost gets id 101, the
     * next 102, and so on.
     */
    private static int instanceCount = 100;
    /**
     * These three directories are resolved once, when the class is first loaded, from the
     * AppEngine context, so AppEngine must already hold a context by then. getDir creates each
     * directory if it is absent.
     */
    private static String appCachePath = AppEngine.getInstance().getContext().getDir("appcache", Context.MODE_PRIVATE).getPath();
    private static String databasePath = AppEngine.getInstance().getContext().getDir("databases", Context.MODE_PRIVATE).getPath();
    private static String geolocationPath = AppEngine.getInstance().getContext().getDir("geolocation", Context.MODE_PRIVATE).getPath();
    public IQubeBusiness business;
    public IX5WebView webView;
    private int instanceId = 0;
    private String url = null;
    private String title = null;
    public boolean active = true;
    private boolean isWebViewAttached = false;
    private int webViewType = 0;
    public int progress = 0;
    /**
     * -1 after reset; the constructor sets 1.
     */
    public int state = -1;
    private Bundle savedState = null;
    public Bitmap snapshot = null;
    /**
     * Created once per page and installed on the platform WebView in bindWebView; it reaches back
     * to this object's webView when focus arrives.
     */
    private final View.OnFocusChangeListener focusListener = new ZoomFocusListener(this);

    public PageHost() {
        instanceId = ++instanceCount;
        state = 1;
    }

    /**
     * Maps the font-size preference step to platform text sizes: 0 is SMALLER, 2 LARGER, 3
     * LARGEST, and 1 or any other value NORMAL. Used only when a platform WebView is wrapped.
     */
    private WebSettings.TextSize toTextSize(int sizeStep) {
        WebSettings.TextSize size = WebSettings.TextSize.NORMAL;
        switch (sizeStep) {
            case 0:
                size = WebSettings.TextSize.SMALLER;
                break;
            case 2:
                size = WebSettings.TextSize.LARGER;
                break;
            case 3:
                size = WebSettings.TextSize.LARGEST;
                break;
            default:
                break;
        }
        return size;
    }

    /**
     * Same step mapping as toTextSize, for the X5 settings object used when no platform WebView is
     * wrapped.
     */
    private IX5WebSettings.TextSize toIX5TextSize(int sizeStep) {
        IX5WebSettings.TextSize size = IX5WebSettings.TextSize.NORMAL;
        switch (sizeStep) {
            case 0:
                size = IX5WebSettings.TextSize.SMALLER;
                break;
            case 2:
                size = IX5WebSettings.TextSize.LARGER;
                break;
            case 3:
                size = IX5WebSettings.TextSize.LARGEST;
                break;
            default:
                break;
        }
        return size;
    }

    /**
     * Applies the full setting set to a freshly bound view; it is called only from bindWebView, so
     * webView is non-null here. Storage paths come from the static directories.
     */
    private void applySettings() {
        final IX5WebSettings settings = webView.getSettings();
        if (settings != null) {
            settings.setDatabaseEnabled(true);
            settings.setJavaScriptEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setSupportZoom(true);
            settings.setLoadWithOverviewMode(true);
            settings.setAppCacheEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setGeolocationEnabled(true);
            settings.setAppCacheMaxSize(Long.MAX_VALUE);
            settings.setAppCachePath(appCachePath);
            settings.setDatabasePath(databasePath);
            settings.setGeolocationDatabasePath(geolocationPath);
            settings.setLoadsImagesAutomatically(true);
            settings.setPageCacheCapacity(15);
            settings.setUseWideViewPort(true);
            settings.setPreFectch(AppEngine.getInstance().getSettings().isPreloadEnabled());
            settings.setBuiltInZoomControls(false);
            // This runs after the unconditional true set above, so the image-loading preference
            // decides the final value.
            settings.setLoadsImagesAutomatically(AppEngine.getInstance().getSettings().isImageLoadEnabled());
            settings.setPageCacheCapacity(15);
            // Text size goes through the platform WebView settings when bindWebView found one,
            // otherwise through the X5 settings, each with its own enum mapping.
            if (isWebViewAttached()) {
                WebView webview = (WebView) webView.getWebViewInstance();
                webview.getSettings().setTextSize(toTextSize(AppEngine.getInstance().getSettings().getFontSize()));
            } else {
                settings.setTextSize(toIX5TextSize(AppEngine.getInstance().getSettings().getFontSize()));
            }
        }
    }

    /**
     * A failure in freeMemory is printed and does not stop destroy from running; business is
     * cleared even when no view was bound.
     */
    private void destroyWebView() {
        if (webView != null) {
            try {
                webView.freeMemory();
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
            webView.destroy();
            webView = null;
        }
        business = null;
    }

    public int getInstanceId() {
        return instanceId;
    }

    /**
     * A null snapshot is a no-op; otherwise the bitmap is recycled unless already recycled, and
     * the field is cleared while holding the bitmap's lock.
     */
    public void recycleSnapshot() {
        if (snapshot != null) {
            synchronized (snapshot) {
                if (snapshot != null && !snapshot.isRecycled()) {
                    snapshot.recycle();
                }
                snapshot = null;
            }
        }
    }

    /**
     * The view must be non-null, since queryInterface is called on it at once. The attached flag
     * is recorded before applySettings reads it, and the zoom focus listener goes only on a
     * wrapped platform WebView.
     */
    public void bindWebView(IX5WebView webview) {
        webView = webview;
        business = webView.queryInterface(IQubeBusiness.class);
        if (webView.getWebViewInstance() instanceof WebView) {
            isWebViewAttached = true;
            ((WebView) webView.getWebViewInstance()).setOnFocusChangeListener(focusListener);
        } else {
            isWebViewAttached = false;
        }
        applySettings();
    }

    public boolean isWebViewAttached() {
        return isWebViewAttached;
    }

    /**
     * Afterwards webView and business are null, so refreshSettings must not run until bindWebView
     * binds a new view.
     */
    public void reset() {
        state = -1;
        savedState = null;
        recycleSnapshot();
        destroyWebView();
    }

    /**
     * True only for webViewType 3, 5 or 8; WebViewTabManager gives such pages the full screen
     * width.
     */
    public boolean isSpecialType() {
        return (webViewType == 3 ||
                webViewType == 5 ||
                webViewType == 8);
    }

    /**
     * Reapplies the preference-driven settings plus night mode, and dereferences webView without a
     * check, so callers must ensure a view is bound (onAttach does). Page cache capacity becomes 9
     * here, replacing the 15 set by applySettings.
     */
    public void refreshSettings() {
        IX5WebSettings setting = webView.getSettings();
        if (setting != null) {
            setting.setPreFectch(AppEngine.getInstance().getSettings().isPreloadEnabled());
            setting.setBuiltInZoomControls(false);
            setting.setLoadsImagesAutomatically(AppEngine.getInstance().getSettings().isImageLoadEnabled());
            setting.setDayOrNight(AppEngine.getInstance().getSettings().isNightMode());
            setting.setPageCacheCapacity(9);
        }
    }

    /**
     * Called by QubeWebViewContainer when this page's web view is put into the container (the
     * page is shown): the current preferences (image loading, night mode, preload) are applied
     * again, since they may have changed while the page was hidden.
     */
    public void onAttach() {
        if (webView != null) {
            refreshSettings();
        }
    }

    /**
     * Called by QubeWebViewContainer when the web view leaves the container. The container itself
     * pauses the web view, so the page keeps its state and snapshot for the next attach.
     */
    public void onDetach() {
    }
}
