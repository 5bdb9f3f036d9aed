/*
 * Click handler for a popup list box that acts only on controls whose clickCounts entry is 1. For
 * such a control it makes that control the only selection and passes its actionId to setWidth. It
 * then lays out and redraws the container and dismisses the dialog.
 */
package com.tencent.mtt.engine.x5webview;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog2.PopupDialog;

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
		// control.actionId indexes clickCounts, so each id must be within the array bounds.
		if (this.clickCounts[control.actionId] == 1) {
			this.listBox.selectExclusive(control);
			this.listBox.setWidth(control.actionId);
			this.listBox.getContainer().layoutControls();
			this.listBox.getContainer().invalidate();
			this.listBox.dismiss();
		}
	}
}
