/*
 * When its message arrives, runs the ZoomImageView's deferred superclass click handling.
 */
package com.tencent.mtt.ui.controls;

import android.os.Handler;
import android.os.Message;

class ScrollStopHandler extends Handler {
	final ZoomImageView	view;

	ScrollStopHandler(ZoomImageView view) {
		super();
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		view.superPerformClick();
	}
}
