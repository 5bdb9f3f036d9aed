package com.tencent.mtt.engine.x5webview;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog2.PopupDialog;

/**
 * Commits a list box choice only for items whose click-count entry is 1.
 */
class ListBoxClickListener implements ClickListener {
	ListBoxClickListener(TabPageView tabPageView, int[] ints, PopupDialog dialog) {
		this.outer = tabPageView;
		this.clickCounts = ints;
		this.listBox = dialog;
	}

	final TabPageView outer;
	final int[] clickCounts;
	final PopupDialog listBox;

	@Override
	public void onClick(ClickableControl control) {
		// control.id indexes clickCounts, so each id must be within the array bounds.
		if (this.clickCounts[control.id] == 1) {
			this.listBox.selectItem(control);
			// The item id is passed to setWidth, then the content is laid out again before
			// dismissing.
			this.listBox.setWidth(control.id);
			this.listBox.getContentView().relayout();
			this.listBox.getContentView().invalidate();
			this.listBox.dismiss();
		}
	}
}
