/*
 * Passes queued messages to the wrapped view on this handler's looper: code 0 redraws at once,
 * code 1 redraws the rectangle in obj, and other codes are ignored.
 */
package com.tencent.mtt.ui.view;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

class MttCtrlNormalViewHandler extends Handler {
	
	final MttCtrlNormalView view;

	MttCtrlNormalViewHandler(MttCtrlNormalView view) {
        this.view = view;
    }

	@Override
	public void handleMessage(Message msg) {
		switch ( msg.what ) {
		case 0:
			view.drawNow();

			break;
		/** 刷新消息 */
		case 1:
			// The cast assumes every code-1 message carries a Rect in obj; any other object there
			// throws ClassCastException.
			view.drawFrame( (Rect) msg.obj );

			break;
		}
	}
}
