/*
 * Wipes the whole clipboard history on click, records a usage count, refreshes the dialog's list
 * and then closes the dialog shortly after.
 */
package com.tencent.mtt.engine.clipboard;

import android.os.Handler;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class ClearClickListener implements ClickListener {
	final HistoryDialog dialog;

	ClearClickListener(HistoryDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(ClickableControl control) {
		AppEngine.getInstance().getClipboardManager().clearAll();
		EngineManager.getInstance().getStatCollector().countBehavior(496);
		dialog.loadItems();
		// The close runs 200 ms later through the calling thread's looper, so the reloaded list is
		// laid out and drawn first.
		new Handler().postDelayed(new DismissRunnable(this), 200L);
	}
}
