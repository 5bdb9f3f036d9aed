/*
 * Routes the WebChromeClient callbacks it overrides to an IX5WebChromeClient, converting platform
 * types into the interface's own on the way. Callbacks that carry a WebView first point one shared
 * AndroidWebView at that view, then hand that shared wrapper on. setAndroidWebView must therefore
 * be called before such callbacks arrive, or they fail on a null field. Result, prompt, quota,
 * geolocation and custom-view objects are each wrapped in a small inner class that forwards calls
 * back to the platform object. All file-chooser entry points end in the interface's single
 * openFileChooser.
 */
package com.tencent.smtt.export.adapter;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.tencent.smtt.export.interfaces.IConsoleMessage;
import com.tencent.smtt.export.interfaces.IGeolocationPermissionsCallback;
import com.tencent.smtt.export.interfaces.IJsPromptResult;
import com.tencent.smtt.export.interfaces.IJsResult;
import com.tencent.smtt.export.interfaces.IQuotaUpdater;
import com.tencent.smtt.export.interfaces.IX5WebChromeClient;

public class AndroidWebChromeClient extends WebChromeClient {

    /**
     * Receiver of all forwarded calls, fixed at construction.
     */
    private final IX5WebChromeClient mWebChromeClientImpl;
    /**
     * One wrapper reused across callbacks and retargeted at each incoming WebView, so the
     * interface always receives the same object, whichever WebView raised the event.
     */
    private AndroidWebView mAndroidWebView;

    public AndroidWebChromeClient(IX5WebChromeClient webChromeClient) {
        mWebChromeClientImpl = webChromeClient;
    }

    /**
     * Not marked as an override; the missing capture argument is passed on as null.
     */
    @TargetApi(7)
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        mWebChromeClientImpl.openFileChooser(uploadFile, acceptType, null);
    }

    @Override
    @TargetApi(7)
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        mWebChromeClientImpl.openFileChooser(uploadFile, acceptType, capture);
    }

    /**
     * Form that has only the callback; accept type and capture both go on as null.
     */
    @TargetApi(7)
    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        mWebChromeClientImpl.openFileChooser(uploadFile, null, null);
    }

    /**
     * Since API 21 the platform asks here, for an array of Uris, instead of openFileChooser.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The chosen single Uri is wrapped as a one-element array, and a null Uri reaches the
        // platform as null. FileChooserParams is not consulted, so accept type and capture are
        // passed as null.
        mWebChromeClientImpl.openFileChooser(new ValueCallback<Uri>() {
            public void onReceiveValue(Uri uri) {
                filePathCallback.onReceiveValue(uri == null ? null : new Uri[] { uri });
            }
        }, null, null);
        // Returning true tells the platform that filePathCallback will be invoked, which here
        // depends on the interface calling the wrapper above.
        return true;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // Retarget the shared wrapper before forwarding, so calls the interface makes on it during
        // this callback reach the WebView that raised it.
        mAndroidWebView.setWebView(webView);
        mWebChromeClientImpl.onProgressChanged(mAndroidWebView, newProgress);
    }

    @Override
    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        mAndroidWebView.setWebView(webView);
        // The interface's boolean answer is returned to the platform unchanged, and resultMsg is
        // passed through as received.
        return mWebChromeClientImpl.onCreateWindow(mAndroidWebView, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onCloseWindow(WebView webView) {
        mAndroidWebView.setWebView(webView);
        mWebChromeClientImpl.onCloseWindow(mAndroidWebView);
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        mAndroidWebView.setWebView(webView);
        // A fresh JsResultImpl per dialog lets the interface confirm or cancel this exact platform
        // result.
        return mWebChromeClientImpl.onJsConfirm(mAndroidWebView, url, message, new JsResultImpl(result));
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        mAndroidWebView.setWebView(webView);
        // The wrapper's confirm(String) carries the entered text back to the platform
        // JsPromptResult.
        return mWebChromeClientImpl.onJsPrompt(mAndroidWebView, url, message, defaultValue, new JsPromptResultImpl(result));
    }

    @Override
    public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult result) {
        mAndroidWebView.setWebView(webView);
        return mWebChromeClientImpl.onJsBeforeUnload(mAndroidWebView, url, message, new JsResultImpl(result));
    }

    @Override
    public boolean onJsTimeout() {
        return mWebChromeClientImpl.onJsTimeout();
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // Older overload that forwards the raw fields, while the ConsoleMessage overload below
        // wraps the message object instead.
        mWebChromeClientImpl.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // The wrapped message reports its text, source and line, but its level is always null.
        return mWebChromeClientImpl.onConsoleMessage(new ConsoleMessageImpl(consoleMessage));
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return mWebChromeClientImpl.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return mWebChromeClientImpl.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        mWebChromeClientImpl.getVisitedHistory(callback);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Each quota request gets its own QuotaUpdaterImpl, so the interface answers this request
        // through updateQuota.
        mWebChromeClientImpl.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, new QuotaUpdaterImpl(quotaUpdater));
    }

    @Override
    public void onHideCustomView() {
        mWebChromeClientImpl.onHideCustomView();
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        mAndroidWebView.setWebView(webView);
        return mWebChromeClientImpl.onJsAlert(mAndroidWebView, url, message, new JsResultImpl(result));
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Logs at error level under the tag adapter_dev on every prompt, before forwarding.
        Log.e("adapter_dev", "onGeolocationPermissionsShowPrompt system core");
        // The wrapper lets the interface grant or deny this origin through the platform callback.
        mWebChromeClientImpl.onGeolocationPermissionsShowPrompt(origin, new GeolocationPermissionsCallbackImpl(callback));
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        mWebChromeClientImpl.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        // Same wrapping as the database quota case, for the app cache limit.
        mWebChromeClientImpl.onReachedMaxAppCacheSize(requiredStorage, quota, new QuotaUpdaterImpl(quotaUpdater));
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        mAndroidWebView.setWebView(webView);
        mWebChromeClientImpl.onReceivedTitle(mAndroidWebView, title);
    }

    @Override
    public void onReceivedIcon(WebView webView, Bitmap icon) {
        mAndroidWebView.setWebView(webView);
        mWebChromeClientImpl.onReceivedIcon(mAndroidWebView, icon);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
        mAndroidWebView.setWebView(webView);
        mWebChromeClientImpl.onReceivedTouchIconUrl(mAndroidWebView, url, precomposed);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
       // The wrapper lets the interface tell the platform the custom view was hidden.
       mWebChromeClientImpl.onShowCustomView(view, new CustomViewCallbackImpl(customViewCallback));
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback customViewCallback) {
        // Same as the two-argument form, with the requested orientation passed through unchanged.
        mWebChromeClientImpl.onShowCustomView(view, requestedOrientation, new CustomViewCallbackImpl(customViewCallback));
    }

    @Override
    public void onRequestFocus(WebView webView) {
        mAndroidWebView.setWebView(webView);
        mWebChromeClientImpl.onRequestFocus(mAndroidWebView);
    }

    /**
     * Exposes the wrapped interface client within the package.
     */
    IX5WebChromeClient getWebChromeClient() {
        return mWebChromeClientImpl;
    }

    /**
     * Must be called before any WebView-carrying callback, since those dereference this field
     * without a null check.
     */
    void setAndroidWebView(AndroidWebView webView) {
        mAndroidWebView = webView;
    }

    /**
     * Forwards cancel and confirm to the single platform JsResult it wraps and keeps no state of
     * its own.
     */
    private class JsResultImpl implements IJsResult {

        JsResult mJsResult;

        JsResultImpl(JsResult jsResult) {
            mJsResult = jsResult;
        }

        @Override
        public void cancel() {
            mJsResult.cancel();
        }

        @Override
        public void confirm() {
            mJsResult.confirm();
        }
    }

    /**
     * Adds confirm(String) so a JavaScript prompt can be answered with a value, besides plain
     * confirm and cancel.
     */
    private class JsPromptResultImpl implements IJsPromptResult {

        JsPromptResult mJsPromptResult;

        JsPromptResultImpl(JsPromptResult jsPromptResult) {
            mJsPromptResult = jsPromptResult;
        }

        @Override
        public void cancel() {
            mJsPromptResult.cancel();
        }

        @Override
        public void confirm() {
            mJsPromptResult.confirm();
        }

        @Override
        public void confirm(String value) {
            mJsPromptResult.confirm(value);
        }
    }

    /**
     * Reads message, source and line from the platform ConsoleMessage on every call instead of
     * copying them.
     */
    private class ConsoleMessageImpl implements IConsoleMessage {

        ConsoleMessage mConsoleMessage;

        ConsoleMessageImpl(ConsoleMessage consoleMessage) {
            mConsoleMessage = consoleMessage;
        }

        // The message level is not mapped from the system core.
        @Override
        public IConsoleMessage.MessageLevel messageLevel() {
        	IConsoleMessage.MessageLevel messageLevel =  null;
        	return messageLevel;
        }

        @Override
        public String message() {
            return mConsoleMessage.message();
        }

        @Override
        public String sourceId() {
            return mConsoleMessage.sourceId();
        }

        @Override
        public int lineNumber() {
            return mConsoleMessage.lineNumber();
        }
    }

    /**
     * Passes the quota value unchanged to the platform updater.
     */
    class QuotaUpdaterImpl implements IQuotaUpdater {

        WebStorage.QuotaUpdater mQuotaUpdater;

        QuotaUpdaterImpl(WebStorage.QuotaUpdater quotaUpdater) {
            mQuotaUpdater = quotaUpdater;
        }

        @Override
        public void updateQuota(long quota) {
            mQuotaUpdater.updateQuota(quota);
        }

    }

    /**
     * Forwards the hide notification to the platform callback it wraps.
     */
    class CustomViewCallbackImpl implements IX5WebChromeClient.CustomViewCallback {

        CustomViewCallback mCustomViewCallback;

        CustomViewCallbackImpl(CustomViewCallback customViewCallback) {
            mCustomViewCallback = customViewCallback;
        }

        @Override
        public void onCustomViewHidden() {
            mCustomViewCallback.onCustomViewHidden();
        }
    }

    class GeolocationPermissionsCallbackImpl implements IGeolocationPermissionsCallback {

        GeolocationPermissions.Callback mCallback;

        GeolocationPermissionsCallbackImpl(GeolocationPermissions.Callback callback) {
            mCallback = callback;
        }

        @Override
        public void invoke(String origin, boolean allow, boolean remember) {
            // The origin, allow and remember values pass unchanged to the platform callback.
            mCallback.invoke(origin, allow, remember);
        }
    }
}
