/*
 * Forwards every click on the menu's button bar to the owning dialog's hideOverlay, whichever
 * control was clicked.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class MenuDialogClickListener implements ClickListener {

	final MenuDialog dialog;

	MenuDialogClickListener(MenuDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(ClickableControl control) {
		this.dialog.hideOverlay();
	}
}
