/*
 * Runs AnimatedToolbarView's delayed requests: message 101 calls animateShow with arg1 nonzero as
 * show and arg2 as the offset, 102 calls onDelayedHide, and any other code is ignored.
 */
package com.tencent.mtt.engine.x5webview;

import android.os.Handler;
import android.os.Message;

class ToolbarHandler
extends Handler {
	
	final AnimatedToolbarView owner;
	
	ToolbarHandler(AnimatedToolbarView parent) {
		super();
		this.owner = parent;
		return ;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			boolean show = msg.arg1 != 0;
			int offset = msg.arg2;
			owner.animateShow(show, offset);
			break;
		case 102:
			owner.onDelayedHide();
			break;
		}
		return ;
	}
	
}
