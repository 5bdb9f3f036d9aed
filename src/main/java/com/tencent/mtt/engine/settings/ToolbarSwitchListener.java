/*
 * Handles a settings switch by storing its state through setNotifyEnabled, showing or hiding the
 * notification bar to match, and recording behaviour count 7102.
 */
package com.tencent.mtt.engine.settings;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.ui.controls.ToggleListener;

class ToolbarSwitchListener implements ToggleListener {
	final SettingsPage page;

	ToolbarSwitchListener(SettingsPage page) {
		this.page = page;
	}

	@Override
	public void onToggle(boolean isChecked) {
		page.prefs.setNotifyEnabled(isChecked);
		if (isChecked) {
			AppEngine.getInstance().showNotificationBar(null);
		} else {
			AppEngine.getInstance().hideNotificationBar(null);
		}
		// The recorded value is inverted: checked records 0 and unchecked records 1.
		EngineManager.getInstance().getStatCollector().setBehaviorCount(7102, isChecked ? 0 : 1);
	}
}
