/*
 * Handles a choice in NavBar's page-turning options dialog. Value 2 turns volume-key paging on and
 * sets the index to -1. Any other value (-1, 0 or 1) turns volume paging off and stores that value
 * as the index. It then sets needUpdate so that NavBar re-places its buttons.
 */
package com.tencent.mtt.fullscreen;

import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.view.dialog.CheckItem;
import com.tencent.mtt.view.dialog.SelectionCallback;

class ModeSelectListener implements SelectionCallback {
	final NavBar owner;

	ModeSelectListener(NavBar owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(UiComponent sender) {

		if (!(sender instanceof CheckItem))
			return;

		CheckItem item = (CheckItem) sender;
		int value = item.getTitleBar().getItemValue();

		if (value == 2) {
			owner.settings.setVolumeTurnPage(true);
			owner.settings.setCurrentIndex(-1);
		} else {
			owner.settings.setVolumeTurnPage(false);
			owner.settings.setCurrentIndex(value);
		}

		owner.needUpdate = true;
		owner.update();
	}

}
