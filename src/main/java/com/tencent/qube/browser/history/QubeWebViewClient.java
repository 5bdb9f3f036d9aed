/*
 * Receives X5 web view events for one TabPageView and forwards them to that tab, its window and
 * navigation callbacks and the AppEngine managers. onPageStarted and onPageFinished both store the
 * navigation type, load type and URL, which shouldRecordHistory reads to decide whether a visit is
 * written to history. onPageStarted also sets the tab's loadMode to 0, so the next onPageFinished
 * runs its first-finish work once and flips it to 1. Scroll, scale, upload progress, HTTP
 * authentication, URL overrides and list boxes are routed to the tab, and missing-plugin handling
 * builds a download prompt only when a URL is known.
 */
package com.tencent.qube.browser.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

import com.tencent.mtt.R;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.clipboard.ClipboardManagerImpl;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.hosts.HostWhitelist;
import com.tencent.mtt.controller.WebPageLayout;
import com.tencent.qube.popup.QubeDialog;
import com.tencent.smtt.export.interfaces.IHttpAuthHandler;
import com.tencent.smtt.export.interfaces.IX5WebView;
import com.tencent.smtt.export.proxy.ProxyWebViewClient;

public class QubeWebViewClient
        extends ProxyWebViewClient {
    /**
     * Most callbacks dereference tab without a check, so the constructor needs a non-null tab;
     * only getTabUrl and onShowListBox tolerate null.
     */
    private TabPageView tab;
    /**
     * These three fields hold the values from whichever of onPageStarted or onPageFinished ran
     * last, and shouldRecordHistory judges by them.
     */
    private int loadType;
    private int navigationType;
    private String currentUrl;

    public QubeWebViewClient(TabPageView tab) {
        super();
        this.tab = tab;
    }

    /**
     * Returns the tab's key (TabPageView.getUrlHash). With no tab, null is passed on to
     * lastSegment.
     */
    private String getTabUrl() {
        String tabUrl = null;
        if (tab != null) {
            tabUrl = tab.getUrlHash();
        }
        return ClipboardManagerImpl.lastSegment(tabUrl);
    }

    /**
     * Callers check the no-trace setting and shouldRecordHistory before calling.
     */
    private void reportPageVisit(String title, String url) {
        AppEngine.getInstance().getHistoryManager().addHistory(title, url);
    }

    // Internal schemes and back/forward or reload navigations are not recorded.
    public boolean shouldRecordHistory() {
        // Types 1 and 2 are excluded only when loadType is non-zero; type 3 is excluded for any
        // loadType. Example: loadType 0 and navigationType 1 with an https URL returns true, while
        // loadType 1 and navigationType 2 returns false.
        if (loadType != 0) {
            if (1 == navigationType || 2 == navigationType) {
                return false;
            }
        }
        if (3 == navigationType) {
            return false;
        }
        if (currentUrl != null) {
            // The prefix test is case-sensitive, and a null currentUrl passes it.
            if (currentUrl.startsWith("qb://") || currentUrl.startsWith("tencent://") || currentUrl.startsWith("file://")) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void doUpdateVisitedHistory(IX5WebView webview, String updatedUrl, boolean isReload) {
        // Acts only for tabs on the system web view; the URL and reload flag are ignored.
        if (tab.isSystemWebView()) {
            tab.notifyWindowClosed();
        }
    }

    @Override
    public void onContentSizeChanged(IX5WebView webview, int newWidth, int newHeight) {
        super.onContentSizeChanged(webview, newWidth, newHeight);
        tab.onScrollBarChanged(newWidth, newHeight);
    }

    @Override
    public void onFlingScrollBegin(int velocityX, int velocityY, IX5WebView.ScrollType scrollType) {
        super.onFlingScrollBegin(velocityX, velocityY, scrollType);
        tab.onScrollTypeChanged(velocityX, velocityY, scrollType);
    }

    @Override
    public void onFlingScrollEnd() {
        super.onFlingScrollEnd();
        tab.onTabDeactivated();
    }

    @Override
    public void onFormResubmission(IX5WebView webView, Message dontResend, Message resend) {
        super.onFormResubmission(webView, dontResend, resend);
    }

    @Override
    public void onInputBoxTextChanged(IX5WebView webview, String value) {
        // Input-box text is recorded under the key from getTabUrl, so with no tab null is what
        // reaches lastSegment.
        String tabUrl = getTabUrl();
        AppEngine.getInstance().getHistoryRecorder().record(value, tabUrl);
    }

    @Override
    public void onMissingPluginClicked(String clazz, String arg, String pluginUrl, int type) {
        Context context = AppEngine.getInstance().getContext();
        String url = null;
        // No component maps a plugin type to a download URL, so url stays null for every type.
        switch (type) {
            case 1:
            case 2:
                break;
            case 3:
            case 4:
                break;
            default:
                break;
        }
        // Returns before any dialog is built whenever no download URL was found.
        if (url == null || url.length() == 0) {
            return;
        }
        QubeDialog dialog = QubeDialog.create(context, 133);
        dialog.setTitleText(R.string.ssl_error_title);
        dialog.setMessageText(R.string.ssl_error_message);
        dialog.setButtonTexts(android.R.string.ok, new int[]{android.R.string.cancel});
        // OK runs PluginDownloadClickListener, which loads url and dismisses; the single cancel
        // button only dismisses.
        dialog.setButtonListeners(new PluginDownloadClickListener(this, url, dialog),
                new View.OnClickListener[]{new DismissClickListener(this, dialog)});
        dialog.show();
    }

    @Override
    public void onOverScroll(IX5WebView webview, IX5WebView.ScrollType fromWhat, int deltaX, int deltaY) {
        tab.onSwipeScroll(fromWhat, deltaX, deltaY);
    }

    @Override
    public void onPageFinished(IX5WebView webview, int navigationType, int loadType, String url) {
        // The fields are refreshed first so that shouldRecordHistory below judges this finished
        // load.
        this.navigationType = navigationType;
        this.loadType = loadType;
        this.currentUrl = url;
        tab.dismissPopups();
        // Without a native page the title shown is the web page title, or the URL when that title
        // is blank.
        if (!tab.hasNativePage()) {
            String title = webview.getTitle();
            if (TextUtils2.isBlank(title)) {
                title = url;
            }
            if (tab.getWindowCallback() != null) {
                tab.getWindowCallback().setPageTitle(tab.pageHost, title);
            }
            tab.setCurrentUrl(title);
        }
        // loadMode 0 comes from onPageStarted for recorded starts whose loadType is not 2. This
        // branch then runs once and sets loadMode to 1, so later finishes skip the page-loaded
        // callback and the history write.
        if (tab.loadMode == 0) {
            if (this.loadType != 2) {
                tab.onPageStarted(url);
            }
            if (tab.getWindowCallback() != null) {
                tab.getWindowCallback().onPageLoaded(tab.pageHost);
            }
            if (!AppEngine.getInstance().getSettings().isNoTraceEnabled()) {
                if (shouldRecordHistory()) {
                    reportPageVisit(webview.getTitle(), url);
                }
            }
            tab.loadMode = 1;
        } else if (3 == this.navigationType) {
            tab.onAttach();
        }
        tab.pageHost.onPageLoaded(tab, url, null);
        // The bookmark flag is looked up by exact URL and pushed to the navigation callback and
        // the address bar when each is present.
        boolean isFav = AppEngine.getInstance().getBookmarkManager().findBookmarkByUrl(url) != null;
        if (tab.getNavCallback() != null) {
            tab.getNavCallback().setBookmarked(isFav);
        }
        if (tab.getAddressBar() != null) {
            tab.getAddressBar().getController().setBookmarked(isFav);
        }
        tab.setUrlBarText(url);
        AppEngine.getInstance().resetToolbar();
    }

    @Override
    public void onPageStarted(IX5WebView webview, int navigationType, int loadType, String url, Bitmap favicon) {
        super.onPageStarted(webview, navigationType, loadType, url, favicon);
        this.navigationType = navigationType;
        this.loadType = loadType;
        this.currentUrl = url;
        // Recorded starts reset the tab to the URL and mark the window as loading with the home
        // title. pageHost.onPageStarted runs only when a window callback exists.
        if (shouldRecordHistory()) {
            if (this.loadType != 2) {
                tab.loadMode = 0;
            }
            tab.resetToUrl(url);
            if (tab.getWindowCallback() != null) {
                tab.getWindowCallback().setLoadingState(tab.pageHost, true);
                tab.getWindowCallback().setPageTitle(tab.pageHost, WebPageLayout.HOME_TITLE);
                tab.pageHost.onPageStarted(tab, url);
            }
        } else {
            // Non-recorded starts with navigationType 3 detach the tab and pause the page view
            // timer until the matching finish.
            if (3 == this.navigationType) {
                tab.onDetach();
                AppEngine.getInstance().getPageManager().getPageView().pauseTimer();
            }
        }
        // These steps run for every start: the title is emptied, text entry cleared, progress
        // hidden and the page view resumed.
        tab.pageHost.fetchTitle("");
        if (tab.getWebView() != null) {
            tab.getWebView().clearTextEntry();
        }
        tab.hideProgress();
        AppEngine.getInstance().getPageManager().getPageView().onPageResume();
    }

    @Override
    public void onPreReadFinished(IX5WebView webview) {
        // The tab-changed notice always goes out. A history entry is written only when tracing is
        // allowed, the load is recordable, the view has a URL and it cannot go forward.
        if (tab.getWindowCallback() != null) {
            tab.getWindowCallback().onTabChanged(tab.pageHost);
        }
        if (!AppEngine.getInstance().getSettings().isNoTraceEnabled()) {
            if (shouldRecordHistory()) {
                if (webview != null) {
                    if (webview.getUrl() != null) {
                        if (!webview.canGoForward()) {
                            reportPageVisit(webview.getTitle(), webview.getUrl());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onReceivedError(IX5WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (tab.getWindowCallback() != null) {
            tab.getWindowCallback().onReceivedError(tab.pageHost, errorCode, description, failingUrl);
        }
        // The title refresh and saved-entry clearing happen whether or not a window callback
        // exists; load state is reset only while a load is active.
        tab.pageHost.refreshTitle();
        tab.pageHost.clearSavedEntry();
        if (tab.isLoadingActive()) {
            tab.resetLoadState();
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(IX5WebView webview, IHttpAuthHandler authHandler, String host, String realm) {
        // Stored credentials are reused only when the handler allows it and exactly two values
        // come back, both non-null. Any other case falls through to the dialog with empty fields,
        // for example a null username or a one-element array.
        if (authHandler.useHttpAuthUsernamePassword() && webview != null) {
            String[] up = webview.getHttpAuthUsernamePassword(host, realm);
            if (up != null && up.length == 2) {
                String username = up[0];
                String password = up[1];
                if (username == null || password == null) {
                    tab.showHttpAuthDialog(authHandler, host, realm, null, null, null, 0);
                    return;
                } else {
                    authHandler.proceed(username, password);
                    return;
                }
            }
        }
        tab.showHttpAuthDialog(authHandler, host, realm, null, null, null, 0);
    }

    @Override
    public void onScaleChanged(IX5WebView webview, float fromScale, float toScale) {
        super.onScaleChanged(webview, fromScale, toScale);
        tab.setScale(toScale);
    }

    @Override
    public void onScrollChanged(IX5WebView webview, IX5WebView.ScrollType fromWhat, int x, int y, int oldX, int oldY) {
        tab.onScrollAccumulate(fromWhat, x, y, oldX, oldY);
    }

    @Override
    public void onShowListBox(String[] items, int[] enabled, int selection, int textSize, int paddingStart, int paddingEnd, int padding) {
        if (tab != null) {
            // The selected index moves to the last argument of showListBox.
            tab.showListBox(items, enabled, textSize, paddingStart, paddingEnd, padding, selection);
        }
    }

    @Override
    public void onTransitionToCommitted() {
        String tabUrl = this.getTabUrl();
        AppEngine.getInstance().getHistoryRecorder().onCommitted(tabUrl);
    }

    @Override
    public void onUploadProgressChange(int total, int current, String sizeUnit) {
        tab.onLoadProgress(total, current, sizeUnit);
    }

    @Override
    public void onUploadProgressStart(int totalSize) {
        tab.startProgress(totalSize);
    }

    @Override
    public void onVisibilityChanged(IX5WebView webview, boolean visibility) {
        // The visibility flag is passed on unchanged as onNightModeChanged's argument.
        tab.onNightModeChanged(visibility);
    }

    @Override
    public boolean shouldOverrideUrlLoading(IX5WebView webview, String url) {
        // The tab's own special-URL handling wins first. Listed hosts in an X5 view are reopened
        // through the page manager instead; returning false lets the web view load the URL itself.
        if (tab.handleSpecialUrl(url)) {
            return true;
        }
        if (HostWhitelist.isListed(url)) {
            if (tab.isX5WebView()) {
                AppEngine.getInstance().getPageManager().openUrl(url, (byte) 0, false, false);
                return true;
            }
        }
        return false;
    }
}
