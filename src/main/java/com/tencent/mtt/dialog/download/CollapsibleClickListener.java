/*
 * Click handler put on a CollapsibleItem's arrow. It forwards the tap to the item's arrowListener
 * and does nothing while that listener is null.
 */
package com.tencent.mtt.dialog.download;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class CollapsibleClickListener implements ClickListener {

	final CollapsibleItem owner;

	CollapsibleClickListener(CollapsibleItem view) {
		owner = view;
	}

	@Override
	public void onClick(ClickableControl view) {
		if (owner.arrowListener != null) {
			owner.arrowListener.onItemClicked(owner);
		}
	}

}
