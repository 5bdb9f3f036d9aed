/*
 * Container that asks its FileInfoDialog to recompute layout heights each time its children
 * update, and skips that when no dialog was given.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.ui.controls.ControlGroup;

public class ListPanelView
		extends ControlGroup {
	private FileInfoDialog panel;

	public ListPanelView(FileInfoDialog panel) {
		this.panel = panel;
	}


	@Override
	public void updateChildren() {
		super.updateChildren();
		if (panel != null)
			panel.updateLayoutHeights();
	}
}
