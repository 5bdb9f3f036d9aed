/*
 * Handler that, on any message, sets the owner's alpha to 40 in night mode or 255 otherwise, then
 * asks the owner's control host to redraw if one is attached.
 */
package com.tencent.mtt.ui.controls;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mtt.engine.AppEngine;

class AlphaHandler extends Handler {
	final TouchScrollContainer	owner;

	AlphaHandler(TouchScrollContainer owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		/*
		 * 设置开启时降低控件透明度
		 */
		if (AppEngine.getInstance().getSettings().isNightMode()) {
			owner.alpha = 40;
		} else {
			owner.alpha = 255;
		}

		if(owner.getControlHost() != null)
		{
			owner.getControlHost().scheduleDraw();
		}
	}

}
