package com.tencent.mtt.view.dialog;

import android.content.Context;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.CheckBoxControl;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

/**
 * Handles the confirm dialog buttons: action 100 confirms, action 101 cancels, and any other
 * action is ignored.
 */
class ConfirmClickListener implements ClickListener {
	final ConfirmDialog owner;
	final CheckBoxControl checkBox;

	ConfirmClickListener(ConfirmDialog confirm, CheckBoxControl checkBox) {
		this.owner = confirm;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(ClickableControl control) {
		int action = control.actionId;
		if (action == 100) {
			boolean doClear = checkBox.isChecked();
			if (doClear) {
				// Clears, saves and then flushes, in that order, so the emptied data is what gets
				// written.
				AppEngine.getInstance().getUserData().clearAll();
				AppEngine.getInstance().getUserData().save();
				AppEngine.getInstance().getUserData().flush();
			}
			// The dialog is dismissed on confirm whether or not anything was cleared.
			owner.dialog.dismiss();
			// If the engine is busy it is resumed; otherwise the app restarts with a null context
			// and then finishes.
			if (AppEngine.getInstance().isBusy()) {
				AppEngine.getInstance().resume();
			} else {
				AppEngine.getInstance().restart((Context) null);
				AppEngine.getInstance().finish();
			}
		} else if (action == 101) {
			owner.dialog.dismiss();
		}
	}

}
