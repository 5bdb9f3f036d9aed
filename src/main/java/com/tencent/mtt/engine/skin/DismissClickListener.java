/*
 * Click handler for a skin dialog: action 100 closes the dialog and asks the owner's manager to
 * apply the skin at the stored position, passing 2; action 101 only closes it.
 */
package com.tencent.mtt.engine.skin;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;

class DismissClickListener implements ClickListener {
	final ActionDialog dialog;
	final SkinUpdateRunnable owner;

	DismissClickListener(SkinUpdateRunnable run, ActionDialog dlg) {
		owner = run;
		dialog = dlg;
	}

	@Override
	public void onClick(ClickableControl ctrl) {
		// Any other action id is ignored and the dialog stays open.
		switch (ctrl.actionId) {
		case 100: {
			// close the dialog, then let the manager continue with the stored position
			dialog.dismiss();
			owner.mManager.applySkin(owner.position, 2);
		}
			break;
		case 101:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
}
