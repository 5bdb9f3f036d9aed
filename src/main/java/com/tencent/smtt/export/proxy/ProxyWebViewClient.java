/*
 * Implements IX5WebViewClient so that a subclass overrides only what it handles. Where the engine
 * waits for a decision, this class answers at once: through the passed Message or handler, or
 * through a false result. The methods after onScaleChanged are not part of the interface shown.
 * They are plain public methods with empty bodies that subclasses may override.
 */
package com.tencent.smtt.export.proxy;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;

import com.tencent.smtt.export.interfaces.IHttpAuthHandler;
import com.tencent.smtt.export.interfaces.ISslError;
import com.tencent.smtt.export.interfaces.ISslErrorHandler;
import com.tencent.smtt.export.interfaces.IX5WebView;
import com.tencent.smtt.export.interfaces.IX5WebViewClient;

/**
 * Base class of the app's web view clients. Every callback has the platform's default answer:
 * links load in the view, redirect loops and form re-posts are cancelled, SSL errors and HTTP
 * auth requests are refused. The engine-only callbacks (scrolling, list boxes, uploads …) do
 * nothing here.
 */
public class ProxyWebViewClient implements IX5WebViewClient {

	public boolean shouldOverrideUrlLoading(IX5WebView view, String url) {
		// False lets the url load in this view.
		return false;
	}

	public void onPageStarted(IX5WebView view, int navigationType, int loadType, String url, Bitmap favicon) {
	}

	public void onPageFinished(IX5WebView view, int navigationType, int loadType, String url) {
	}

	public void onLoadResource(IX5WebView view, String url) {
	}

	public void onTooManyRedirects(IX5WebView view, Message cancelMsg, Message continueMsg) {
		// Sending cancelMsg to its target stops the redirect chain and continueMsg is never sent;
		// cancelMsg is used without a null check.
		cancelMsg.sendToTarget();
	}

	public void onReceivedError(IX5WebView view, int errorCode, String description, String failingUrl) {
	}

	public void onFormResubmission(IX5WebView view, Message dontResend, Message resend) {
		// Only dontResend is sent, so the form data is not posted a second time.
		dontResend.sendToTarget();
	}

	public void doUpdateVisitedHistory(IX5WebView view, String url, boolean isReload) {
	}

	public void onReceivedSslError(IX5WebView view, ISslErrorHandler handler, ISslError error) {
		// Cancelling refuses the page with the bad certificate; a subclass must override this to
		// let such a load continue.
		handler.cancel();
	}

	public void onReceivedHttpAuthRequest(IX5WebView view, IHttpAuthHandler handler, String host, String realm) {
		// Cancelling refuses the auth request; this class never supplies credentials.
		handler.cancel();
	}

	public boolean shouldOverrideKeyEvent(IX5WebView view, KeyEvent event) {
		// False leaves every key to the engine.
		return false;
	}

	public void onUnhandledKeyEvent(IX5WebView view, KeyEvent event) {
	}

	public void onScaleChanged(IX5WebView view, float oldScale, float newScale) {
	}

	public void onContentSizeChanged(IX5WebView view, int newWidth, int newHeight) {
	}

	public void onFlingScrollBegin(int velocityX, int velocityY, IX5WebView.ScrollType scrollType) {
	}

	public void onFlingScrollEnd() {
	}

	public void onInputBoxTextChanged(IX5WebView view, String value) {
	}

	public void onMissingPluginClicked(String clazz, String arg, String pluginUrl, int type) {
	}

	public void onOverScroll(IX5WebView view, IX5WebView.ScrollType fromWhat, int deltaX, int deltaY) {
	}

	public void onPreReadFinished(IX5WebView view) {
	}

	public void onScrollChanged(IX5WebView view, IX5WebView.ScrollType fromWhat, int x, int y, int oldX, int oldY) {
	}

	public void onShowListBox(String[] items, int[] enabled, int selection, int textSize, int paddingStart, int paddingEnd, int padding) {
	}

	public void onTransitionToCommitted() {
	}

	public void onUploadProgressChange(int total, int current, String sizeUnit) {
	}

	public void onUploadProgressStart(int totalSize) {
	}

	public void onVisibilityChanged(IX5WebView view, boolean visibility) {
	}

	public void onPageFrameFinished(IX5WebView view) {
	}

	public void onUrlChange(String oldUrl, String newUrl) {
	}
}
