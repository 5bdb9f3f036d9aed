/*
 * Notified when a page change starts and ends, with source and target page.
 */
package com.tencent.mtt.engine.x5webview;

public interface PageCallback {
  void onPageChangeStart(int currentPage, int targetPage);

  void onPageChangeEnd(int currentPage, int targetPage);
}
