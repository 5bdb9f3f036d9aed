/*
 * Handles the panel's delayed fade message: restores the resting scrollbar alpha (dim in night
 * mode, full otherwise) and then requests a full redraw.
 */
package com.tencent.mtt.ui.controls;

import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.engine.AppEngine;

class ScrollbarFadeHandler extends Handler {
	final HorizontalScrollPanel owner;

	ScrollbarFadeHandler(HorizontalScrollPanel scrollingPanel) {
		owner = scrollingPanel;
	}

	@Override
	public void handleMessage(Message msg) {
		if(AppEngine.getInstance().getSettings().isNightMode()) owner.scrollbarAlpha = owner.dimAlpha;
		else
		owner.scrollbarAlpha = owner.fullAlpha;
		owner.invalidateFull();
	}
}
