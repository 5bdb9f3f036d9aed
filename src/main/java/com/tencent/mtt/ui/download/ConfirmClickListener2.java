/*
 * Handles the confirm button of the analysis dialog: only when a callback is set does it dismiss
 * the dialog, ask the callback to refresh its content and count behavior 349.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.engine.entrystat.StatCollector;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class ConfirmClickListener2 implements ClickListener{

	final SoftAnalyseDialog dialog;
	final StatCollector stats;

	ConfirmClickListener2(SoftAnalyseDialog dialog,StatCollector stats) {
		this.dialog = dialog;
		this.stats = stats;
	}

	@Override
	public void onClick(ClickableControl control) {
			if(dialog.callback3!=null){
				// Dismissing first also reports the close to the page manager, through the
				// dialog's dismiss override.
				dialog.dismiss();
				dialog.callback3.refreshContent();
				stats.countBehavior(349);
			}
		}
	}
