/*
 * Click listener that dismisses the ActionDialog it was built with on every click it receives.
 */
package com.tencent.mtt.device;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;

final class DismissClickListener implements ClickListener {
	final ActionDialog dialog;
	
	DismissClickListener(ActionDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(ClickableControl view) {
		dialog.dismiss();
	}
}
