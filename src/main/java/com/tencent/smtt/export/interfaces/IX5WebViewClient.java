/*
 * Declares the hooks an engine calls while it loads a page. They cover taking over a url, page
 * start and finish, loaded resources, errors, redirect loops, form resubmission, SSL and HTTP auth
 * prompts, key events and zoom changes.
 */
package com.tencent.smtt.export.interfaces;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;

/**
 * Page-load callbacks of a web view. navigationType and loadType describe how the load came
 * about; the system engine passes 0 for both.
 */
public interface IX5WebViewClient {
	/**
	 * Returning true keeps the url from loading in the view; ProxyWebViewClient returns false.
	 */
	boolean shouldOverrideUrlLoading(IX5WebView view, String url);
	void onPageStarted(IX5WebView view, int navigationType, int loadType, String url, Bitmap favicon);
	void onPageFinished(IX5WebView view, int navigationType, int loadType, String url);
	void onLoadResource(IX5WebView view, String url);
	/**
	 * The client answers by sending one of the two messages; ProxyWebViewClient sends cancelMsg.
	 */
	void onTooManyRedirects(IX5WebView view, Message cancelMsg, Message continueMsg);
	void onReceivedError(IX5WebView view, int errorCode, String description, String failingUrl);
	void onFormResubmission(IX5WebView view, Message dontResend, Message resend);
	void doUpdateVisitedHistory(IX5WebView view, String url, boolean isReload);
	/**
	 * The client decides through the handler; ProxyWebViewClient cancels.
	 */
	void onReceivedSslError(IX5WebView view, ISslErrorHandler handler, ISslError error);
	void onReceivedHttpAuthRequest(IX5WebView view, IHttpAuthHandler handler, String host, String realm);
	boolean shouldOverrideKeyEvent(IX5WebView view, KeyEvent event);
	void onUnhandledKeyEvent(IX5WebView view, KeyEvent event);
	void onScaleChanged(IX5WebView view, float oldScale, float newScale);
}
