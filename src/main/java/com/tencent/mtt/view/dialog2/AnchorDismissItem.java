/*
 * Menu row that, on a touch-down inside its owning popup, clears every row's selection and selects
 * itself, then does the normal touch-target lookup.
 */
package com.tencent.mtt.view.dialog2;

import android.view.MotionEvent;

import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;

class AnchorDismissItem extends TextControl {
	final PopupMenuDialog owner;

	AnchorDismissItem(PopupMenuDialog owner) {
		this.owner = owner;
	}

	@Override
	public UiComponent findTouchTargetAt(MotionEvent event, int x, int y) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!owner.isOutsideTouch(event)) {
				owner.clearSelection();
				setSelected(true);
			}
		}

		return super.findTouchTargetAt(event, x, y);
	}
}
