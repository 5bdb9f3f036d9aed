/*
 * Forwards PageSlider messages to its callback: what 0 ends and what 1 starts a page change, with
 * arg1 the current page and arg2 the target.
 */
package com.tencent.mtt.engine.x5webview;

import android.os.Handler;
import android.os.Message;

class PageHandler extends Handler {
  final PageSlider view;

  PageHandler(PageSlider v) {
    this.view = v;
  }

  public void handleMessage(Message m) {
    switch(m.what) {
    case 0:
      if(this.view.callback != null) {
        this.view.callback.onPageChangeEnd(m.arg1, m.arg2);
      }
      break;
    case 1:
      if(this.view.callback != null) {
        this.view.callback.onPageChangeStart(m.arg1, m.arg2);
      }
    }

  }
}
