/*
 * Text entry of a HistoryListView. On each skin change it reloads the same text colors and pressed
 * background it was given when created, then lets TextControl apply its own update.
 */
package com.tencent.mtt.dialog.download;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.TextControl;

class HistoryEntryItem extends TextControl {

	final HistoryListView owner;

	HistoryEntryItem(HistoryListView view) {
		super();
		owner = view;
	}

	@Override
	public void onSkinChanged(int flag) {
		setTextColor(ResourceUtils.getColor(R.color.menu_no_login_unsel_color));
		setPressedBackground(ResourceUtils.getDrawable(R.drawable.bookmark_item_bg));
		setDisabledTextColor(ResourceUtils.getColor(R.color.menu_unselected_disable_text_color));
		super.onSkinChanged(flag);
	}
}
