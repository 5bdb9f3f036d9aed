/*
 * Darkens a view's background on touch down and removes the tint on up or cancel, keeping the
 * view's pressed state in step.
 */
package com.tencent.mtt.share;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pressed-state feedback for text buttons: the background darkens while the finger is down. The
 * touch is not consumed, so the click still happens.
 */
public class ButtonTouchListener implements View.OnTouchListener {

	public ButtonTouchListener() {
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		Drawable background = v.getBackground();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.setPressed(true);
			if (background != null) {
				// SRC_ATOP paints the filter colour only where the background has pixels, so
				// transparent areas stay clear.
				background.setColorFilter(0x33000000, PorterDuff.Mode.SRC_ATOP);
			}
			break;
		// Cancel also falls through to the ACTION_UP branch, so the tint is cleared there as well.
		case MotionEvent.ACTION_CANCEL:
			v.setPressed(false);
			// the view unpresses itself on ACTION_UP, after its click
		case MotionEvent.ACTION_UP:
			if (background != null) {
				background.clearColorFilter();
			}
			break;
		default:
			break;
		}
		// Returning false leaves the event to the view's own handling, which is what produces the
		// click.
		return false;
	}
}
