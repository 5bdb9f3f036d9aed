/*
 * Runs ProgressTracker.tick for each message with what 100, which tick itself posts every 25 ms;
 * other messages are ignored.
 */
package com.tencent.mtt.engine.x5webview;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
  final ProgressTracker owner;

  ProgressHandler(ProgressTracker owner) {
    this.owner = owner;
  }

  public void handleMessage(Message msg) {
    switch(msg.what) {
    case 100:
      this.owner.tick();
      break;
    default:
        break;
    }
  }
}
