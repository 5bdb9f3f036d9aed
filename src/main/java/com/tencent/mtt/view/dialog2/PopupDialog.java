/*
 * Popup menu dialog that opens at four stored margins and tracks whether it is showing. setBounds
 * must be called before show, which passes bottom, right, left and top to showAt in that order and
 * then sets popupShowing. Both dismiss and onDismiss clear popupShowing.
 */
package com.tencent.mtt.view.dialog2;

import android.content.Context;
import android.content.DialogInterface;

public class PopupDialog extends PopupMenuDialog {

	int bottomMargin;
	int rightMargin;
	int leftMargin;
	int topMargin;
	int offsetY;
	public boolean popupShowing;
	private boolean popupDismissed;
	int width;

	public PopupDialog(Context context, int width, int maxHeight, int gravity) {
		super(context, false, false, true, width, maxHeight, gravity);
		offsetY = 0;
		popupShowing = false;
		popupDismissed = false;
	}

	@Override
	public void enableCompactMode() {
		popupDismissed = true;
		super.enableCompactMode();
	}
	
	public void setBounds(int bottom, int right, int left, int top) {
		bottomMargin = bottom;
		rightMargin = right;
		leftMargin = left;
		topMargin = top;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		popupShowing = false;
	}

	/**
	 * Returns the value given to setWidth, or 0 until it is set.
	 */
	public int getMaxWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		popupShowing = false;
	}

	@Override
	public void show() {
		super.showAt(bottomMargin, rightMargin, leftMargin, topMargin);
		popupShowing = true;
	}
}
