/*
 * Routes the two buttons of a ConfirmDialog by action id. Action 100 reads the dialog's check box
 * at click time, calls clearHistory() only when it is ticked, dismisses the dialog and then calls
 * exit() on the app engine. Action 101 only dismisses, and any other id does nothing.
 */
package com.tencent.mtt.view.dialog;

import android.content.Context;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.CheckBoxControl;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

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
				// The ticked box clears the browsing history.
				AppEngine.getInstance().getHistoryManager().clearHistory();
			}
			owner.dialog.dismiss();
			// Then the browser exits.
			AppEngine.getInstance().exit();
		} else if (action == 101) {
			owner.dialog.dismiss();
		}
	}

}
