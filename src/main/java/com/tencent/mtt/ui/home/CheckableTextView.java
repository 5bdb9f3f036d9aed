/*
 * A TextView that keeps a checked flag and exposes it as the platform state_checked drawable
 * state, so state-list drawables and colors can react to it. setChecked and toggle refresh the
 * drawable state only when the flag actually changes.
 */
package com.tencent.mtt.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

public class CheckableTextView extends TextView implements Checkable {
	private boolean checked;

	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	public CheckableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckableTextView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public CheckableTextView(Context context) {
		super(context);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	/**
	 * One extra slot is requested from super so that mergeDrawableStates has room to add
	 * state_checked to the array.
	 */
	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// getting default states first
		int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

		if (isChecked()) {
			// merging custom states
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	public void setChecked(boolean checked) {
		// Skipping equal values avoids a needless drawable refresh; refreshDrawableState leads to
		// onCreateDrawableState reading the new flag.
		if (this.checked != checked) {
			// changing checked state
			this.checked = checked;
			// update the drawable state to reflect the new checked state
			refreshDrawableState();
		}
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
