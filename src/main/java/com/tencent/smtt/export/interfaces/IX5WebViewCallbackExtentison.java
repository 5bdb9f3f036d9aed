/*
 * Adds one host callback, apart from IX5WebViewCallback, naming which web view first drew.
 */
package com.tencent.smtt.export.interfaces;

/**
 * Further host callbacks: the first time a page is drawn.
 */
public interface IX5WebViewCallbackExtentison {
	void onPageFirstDraw(IX5WebView webview);
}
