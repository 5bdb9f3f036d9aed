/*
 * Attached to the dialog's close button: records a usage count and closes the dialog, which also
 * drops its selection listener.
 */
package com.tencent.mtt.engine.clipboard;

import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class ManageClickListener implements ClickListener {
	final HistoryDialog dialog;

	ManageClickListener(HistoryDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(ClickableControl control) {
		EngineManager.getInstance().getStatCollector().countBehavior(498);
		dialog.dismiss();
	}
}
