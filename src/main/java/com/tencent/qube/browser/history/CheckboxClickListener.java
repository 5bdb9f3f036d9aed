/*
 * Click listener for the remember-permission checkbox in the geolocation prompt. Each click calls
 * setDesktopMode with the inverse of the box's current checked state, and counts behavior 7155
 * when the box ends up unchecked.
 */
package com.tencent.qube.browser.history;

import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.ui.controls.CheckBoxControl;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class CheckboxClickListener implements ClickListener {

	final QubeWebChromeClient owner;
	final CheckBoxControl checkBox;

	CheckboxClickListener(QubeWebChromeClient owner, CheckBoxControl control) {
		this.owner = owner;
		this.checkBox = control;
	}

	@Override
	public void onClick(ClickableControl v) {
		checkBox.setDesktopMode(!checkBox.isChecked());
		if (!checkBox.isChecked()) {
			EngineManager.getInstance().getStatCollector().countBehavior(7155);
		}
	}

}
