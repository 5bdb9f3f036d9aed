/*
 * Passes queued messages to the wrapped view: code 0 redraws at once, code 1 redraws the rectangle
 * in obj, and other codes are ignored.
 */
package com.tencent.mtt.ui.view;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

class MttCtrlViewHandler extends Handler {

    final MttCtrlView view;

	MttCtrlViewHandler( MttCtrlView view ) {
        this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch ( msg.what ) {
		/** 刷新页面 */
		case 0:
			view.drawNow();
			break;
		/** 根据参数要求刷新页面 */
		case 1:
			view.drawFrame( (Rect) msg.obj );
			// Drops the message's reference to the rectangle once it has been drawn.
			msg.obj = null;
			break;
		}
	}
}
