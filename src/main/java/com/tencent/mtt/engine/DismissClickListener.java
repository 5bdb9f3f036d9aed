/*
 * Click handler that dismisses its dialog when the clicked control's action id is 100 or 101 and
 * ignores every other id.
 */
package com.tencent.mtt.engine;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.view.dialog.ActionDialog;

class DismissClickListener  extends Object implements ClickListener {
	final MessageHandler owner;
	final ActionDialog dialog;

	DismissClickListener(MessageHandler ms, ActionDialog ad) {
		super();
		owner = ms;
		dialog = ad;
	}

	public void onClick(com.tencent.mtt.ui.controls.ClickableControl c) {
		switch (c.actionId) {
		// Case 100 falls through into case 101, so both ids take the same dismissal.
		case 100:
		case 101:
			dialog.dismiss();
		}
	}
}
