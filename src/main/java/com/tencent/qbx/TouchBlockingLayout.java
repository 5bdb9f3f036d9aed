/*
 * Full-screen container for MainActivity's custom view. onTouchEvent always returns true, so
 * touches no child handles stop here instead of reaching views beneath.
 */
package com.tencent.qbx;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

class TouchBlockingLayout extends FrameLayout {
	public TouchBlockingLayout(Context c) {
		super(c);
		setBackgroundColor(c.getResources().getColor(R.color.full_screen_view_background));
	}

	@Override
	public boolean onTouchEvent(MotionEvent _ev) {
		return true;
	}
}
