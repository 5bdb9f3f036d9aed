/*
 * Handles a settings switch by storing its state with setMessageFlag and recording behaviour count
 * 483 as 1 when switched on and 0 when switched off.
 */
package com.tencent.mtt.engine.settings;

import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.ui.controls.ToggleListener;

class StatusBarSwitchListener implements ToggleListener {
	final SettingsPage page;

	StatusBarSwitchListener(SettingsPage page) {
		this.page = page;
	}

	@Override
	public void onToggle(boolean isChecked) {
		page.prefs.setMessageFlag(isChecked);
		EngineManager.getInstance().getStatCollector().setBehaviorCount(483, isChecked ? 1 : 0);
	}
}
