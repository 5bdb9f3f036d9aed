package com.tencent.mtt.ui.controls;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 *  Handles the message that resets the progress and hides the host view.
 */
class HideHandler extends Handler {

	final FadeImageView owner;

	HideHandler(FadeImageView fadeImageView) {
		super();
		this.owner = fadeImageView;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 100:
			if (owner != null)
					owner.setFillPercent(0);
			// This runs even when owner is null and would then throw. It hides the whole host
			// view, not just this control.
			owner.getControlHost().setVisibility(View.GONE);
			break;
		default:
			break;
		}         
	}

}
