/*
 * Implements every IX5WebChromeClient callback so that a subclass overrides only the events it
 * handles. Most methods have an empty body. Where the engine waits for an answer, this class
 * answers at once: through IQuotaUpdater for storage, through the ValueCallback for file choosing,
 * or through a false or null result. No state is kept, so one instance can serve any number of
 * views.
 */
package com.tencent.smtt.export.proxy;

import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;

import com.tencent.smtt.export.interfaces.IConsoleMessage;
import com.tencent.smtt.export.interfaces.IGeolocationPermissionsCallback;
import com.tencent.smtt.export.interfaces.IJniBundle;
import com.tencent.smtt.export.interfaces.IJsPromptResult;
import com.tencent.smtt.export.interfaces.IJsResult;
import com.tencent.smtt.export.interfaces.IQuotaUpdater;
import com.tencent.smtt.export.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.interfaces.IX5WebView;

import java.util.HashMap;

/**
 * Base class of the app's chrome clients. Every callback has the platform's default answer: no
 * own dialogs or windows (false, so the engine handles them), storage quotas stay as they are,
 * and the remaining notifications do nothing.
 */
public class ProxyWebChromeClient implements IX5WebChromeClient {

	public void getVisitedHistory(ValueCallback<String[]> callback) {
	}

	public void onHideCustomView() {
	}

	public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
	}

	public void onShowCustomView(View view, CustomViewCallback callback) {
	}

	public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
			long estimatedDatabaseSize, long totalQuota, IQuotaUpdater quotaUpdater) {
		// Passing back the current quota grants no extra space for the database; quotaUpdater is
		// used without a null check, so it must be non-null.
		quotaUpdater.updateQuota(quota);
	}

	public void onGeolocationPermissionsShowPrompt(String origin, IGeolocationPermissionsCallback callback) {
	}

	public void onGeolocationPermissionsHidePrompt() {
	}

	public boolean onJsTimeout() {
		// True lets the engine interrupt a long-running script.
		return true;
	}

	public void onConsoleMessage(String message, int lineNumber, String sourceID) {
	}

	public boolean onConsoleMessage(IConsoleMessage consoleMessage) {
		// False marks the message as not handled here.
		return false;
	}

	public Bitmap getDefaultVideoPoster() {
		return null;
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		// The callback is answered at once with null, meaning no file was chosen, so the page's
		// upload request does not stay open; uploadMsg must be non-null.
		uploadMsg.onReceiveValue(null);
	}

	public View getVideoLoadingProgressView() {
		return null;
	}

	public boolean onCreateWindow(IX5WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		// False means no window is created and resultMsg is never sent.
		return false;
	}

	public void onReceivedIcon(IX5WebView view, Bitmap icon) {
	}

	public void onReceivedTitle(IX5WebView view, String title) {
	}

	public void onReceivedTouchIconUrl(IX5WebView view, String url, boolean precomposed) {
	}

	public void onCloseWindow(IX5WebView window) {
	}

	public boolean onJsAlert(IX5WebView view, String url, String message, IJsResult result) {
		return false;
	}

	public boolean onJsConfirm(IX5WebView view, String url, String message, IJsResult result) {
		return false;
	}

	public boolean onJsPrompt(IX5WebView view, String url, String message, String defaultValue, IJsPromptResult result) {
		return false;
	}

	public void onRequestFocus(IX5WebView view) {
	}

	public void onAllMetaDataFinished(IX5WebView view, HashMap<String, String> hashMapForMetaData) {
	}

	public void onProgressChanged(IX5WebView view, int newProgress) {
	}

	public void onGeolocationStartUpdating(ValueCallback<Location> callback, ValueCallback<IJniBundle> option) {
	}

	public void onGeolocationStopUpdating() {
	}

	public void onPromptNotScalable(IX5WebView view) {
	}

	public void onPromptScaleSaved(IX5WebView view) {
	}

	public void onX5ReadModeAvailableChecked(boolean value) {
	}

	public void onPrepareX5ReadPageDataFinished(IX5WebView view, HashMap<String, String> hashMapForReadModeData) {
	}

	public void onEnableReadMode(IX5WebView webview) {
	}

	public void onDisableReadMode(IX5WebView webview) {
	}

	public void onReadModeOpenUrl(IX5WebView view, String url) {
	}

	public void onReadModeWebViewCompleted(IX5WebView webview) {
	}

	public void onAudioBufferingProgressChanged(IX5WebView view, int nAudioBufferingProgress) {
	}

	/**
	 * False leaves the long press unconsumed.
	 */
	public boolean onLongClick(IX5WebView view, IX5WebView.HitTestResult hitTest) {
		return false;
	}

	public void onHitTestResultFinished(IX5WebView view, IX5WebView.HitTestResult hitTest) {
	}

	public void onHitTestResultForPluginFinished(IX5WebView view, IX5WebView.HitTestResult hitTest, Bundle nodeDataBundle) {
	}

	public Object getX5WebChromeClientInstance() {
		// The proxy itself is the object handed back as the chrome client instance.
		return this;
	}

	public boolean onJsBeforeUnload(IX5WebView view, String url, String message, IJsResult result) {
		return false;
	}

	public boolean onSavePassword(String schemePlusHost, String username, String password, boolean isAutoSave, Message resumeMsg) {
		return false;
	}

	public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, IQuotaUpdater quotaUpdater) {
		// Granting totalUsedQuota keeps the cache at its current size and refuses spaceNeeded:
		// with 4 MB used and 1 MB more needed, the quota stays 4 MB.
		quotaUpdater.updateQuota(totalUsedQuota);
	}

	public void onBackforwardFinished(int step) {
	}

	public void onReceivedURL(IX5WebView webView, String url) {
	}
}
