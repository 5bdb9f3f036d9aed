/*
 * Closes the owning dialog on click; the dialog attaches it to the footer-high strip added after
 * the list.
 */
package com.tencent.mtt.engine.clipboard;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class DismissClickListener implements ClickListener {
	final HistoryDialog dialog;

	DismissClickListener(HistoryDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(ClickableControl control) {
		dialog.dismiss();
	}
}
