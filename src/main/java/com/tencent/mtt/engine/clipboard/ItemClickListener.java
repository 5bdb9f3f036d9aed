/*
 * On a history-row tap, records a usage count and hands the row's clip content to the dialog,
 * which notifies its listener and closes; the control must be a HistoryItemView.
 */
package com.tencent.mtt.engine.clipboard;

import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class ItemClickListener implements ClickListener {
	final HistoryDialog dialog;

	ItemClickListener(HistoryDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(ClickableControl control) {
		EngineManager.getInstance().getStatCollector().countBehavior(497);
		dialog.notifySelected(((HistoryItemView) control).item.content);
	}
}
