/*
 * Text control that, on ACTION_DOWN, first notifies its bound SlidingItem through notifyTouch and
 * then runs the normal hit test. SlidingItem.handleTouch binds it.
 */
package com.tencent.mtt.ui.controls;

import android.view.MotionEvent;

public class TouchNotifier extends TextControl {
	private SlidingItem touchTarget;
	
	@Override
	public UiComponent findTouchTargetAt(MotionEvent event, int x, int y) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.touchTarget != null) {
				this.touchTarget.notifyTouch(this);
			}
		}
		return super.findTouchTargetAt(event, x, y);
	}

	public void setTarget(SlidingItem slidingItem) {
		this.touchTarget = slidingItem;
	}
}
