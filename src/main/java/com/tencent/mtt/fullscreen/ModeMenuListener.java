/*
 * Handles a pick in the display-mode popup built by DisplayModeManager.showDisplayMenu. It checks
 * only the tapped item and records a usage count under statistic 243. It then maps action ids 0 to
 * 3 to the mode of the same number and asks the manager to apply it with animation, but only when
 * the mode differs from the saved one.
 */
package com.tencent.mtt.fullscreen;

import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.view.dialog2.PopupMenuDialog;

class ModeMenuListener implements ClickListener {
	final DisplayModeManager owner;
	final PopupMenuDialog dlg;

	ModeMenuListener(DisplayModeManager owner, PopupMenuDialog dlg) {
		this.owner = owner;
		this.dlg = dlg;
	}

	@Override
	public void onClick(ClickableControl control) {

		// check item
		dlg.checkExclusive(control);

		int oldValue = owner.settings.getLastPageOffset();
		int newValue = 0;

		switch (control.actionId) {
		case 0:
			EngineManager.getInstance().getStatCollector()
					.setBehaviorCount(243, 1);
			break;
		case 1:
			EngineManager.getInstance().getStatCollector()
					.setBehaviorCount(243, 0);
			newValue = 1;
			break;
		case 2:
			EngineManager.getInstance().getStatCollector()
					.setBehaviorCount(243, 2);
			newValue = 2;
			break;
		case 3:
			EngineManager.getInstance().getStatCollector()
					.setBehaviorCount(243, 3);
			newValue = 3;
			break;
		// Unknown action ids fall back to mode 1.
		default:
			newValue = 1;
			break;
		}

		// For example, with saved mode 1, tapping entry 2 gives applyMode(1, 2, true); tapping the
		// entry that is already saved posts nothing.
		if (oldValue != newValue)
			owner.applyMode(oldValue, newValue, true);
	}

}
