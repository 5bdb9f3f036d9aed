/*
 * Handles the cancel button of the analysis dialog: when a callback is set it calls pauseAnimation
 * on it and counts behavior 350, and otherwise does nothing. It never dismisses the dialog.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.engine.entrystat.StatCollector;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class CancelClickListener2 implements ClickListener {
	final SoftAnalyseDialog dialog;
	final StatCollector stats;

	CancelClickListener2(SoftAnalyseDialog dialog, StatCollector stats) {
		this.dialog = dialog;
		this.stats = stats;
	}

	@Override
	public void onClick(ClickableControl control) {
		if(dialog.callback3!=null){
			dialog.callback3.pauseAnimation();
			stats.countBehavior(350);
		}
		
	}
}
