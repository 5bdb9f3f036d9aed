/*
 * When its delayed message fires, clears the ZoomImageView's tap state so the next tap starts
 * fresh.
 */
package com.tencent.mtt.ui.controls;

import android.os.Handler;
import android.os.Message;

class TapResetHandler extends Handler {
	final ZoomImageView	view;

	TapResetHandler(ZoomImageView view) {
		super();
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		view.tapState = -1;
	}
}
