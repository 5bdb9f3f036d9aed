/*
 * On each message, runs one step of the ZoomImageView animation that animState selects (scale, pan
 * or fit); state 0 does nothing.
 */
package com.tencent.mtt.ui.controls;

import android.os.Handler;
import android.os.Message;

class AnimationHandler extends Handler {
	final ZoomImageView	view;

	AnimationHandler(ZoomImageView view) {
		super();
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (view.animState == 1)
			view.stepScaleAnimation();
		else if (view.animState == 2)
			view.stepPanAnimation();
		else if (view.animState == 3)
			view.stepFitAnimation();
	}
}
