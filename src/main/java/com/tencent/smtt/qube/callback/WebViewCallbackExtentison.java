/*
 * Declares a callback that receives the WebView on its first page draw.
 */
package com.tencent.smtt.qube.callback;

import com.tencent.smtt.webkit.WebView;

public abstract interface WebViewCallbackExtentison
{
  public abstract void onPageFirstDraw(WebView webView);
}
