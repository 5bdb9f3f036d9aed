package com.tencent.mtt.view.dialog2;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Popup shown at fixed margins. showing4 tracks visibility across both dismiss paths.
 */
public class PopupDialog extends PopupMenuDialog {

	int bottomMargin;
	int rightMargin;
	int leftMargin;
	int topMargin;
	int offsetY;
	public boolean showing4;
	private boolean dismissed4;
	int width;

	public PopupDialog(Context context, int width, int maxHeight, int gravity) {
		super(context, false, false, true, width, maxHeight, gravity);
		offsetY = 0;
		showing4 = false;
		dismissed4 = false;
	}

	@Override
	public void enableCompactMode() {
		dismissed4 = true;
		super.enableCompactMode();
	}
	
	/**
	 * The argument order is bottom, right, left, top, and show passes the margins in that same
	 * order.
	 */
	public void setBounds(int bottom, int right, int left, int top) {
		bottomMargin = bottom;
		rightMargin = right;
		leftMargin = left;
		topMargin = top;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Cleared in both dismiss and onDismiss, so the flag resets however the popup closes.
		showing4 = false;
	}

	public int getMaxWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		showing4 = false;
	}

	@Override
	public void show() {
		super.showAt(bottomMargin, rightMargin, leftMargin, topMargin);
		showing4 = true;
	}
}
