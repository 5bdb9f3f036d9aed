/*
 * Closes the analysis dialog from its title bar button; the dialog's dismiss override also
 * notifies the page manager.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class DialogCloseListener implements ClickListener {

	final SoftAnalyseDialog dialog;

	DialogCloseListener(SoftAnalyseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(ClickableControl control) {
		dialog.dismiss();
	}
}
