/*
 * Top-level container of the detail page that, during layout, stretches the page's contentLayout
 * to fill the space between the description and the action button.
 */
package com.tencent.mtt.engine.about;

import com.tencent.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.ControlGroup;

class DetailContainer extends ControlGroup
{
	final AppDetailPage page;

	DetailContainer(AppDetailPage page)
	{
		this.page = page;
	}

	@Override
	public void layoutChildren()
	{
		// The first pass sets the positions that are read here, and the second applies the new
		// size. Example: button top 900, description top 400 and height 300, divider 2, margin 20
		// gives 178; a result of zero or less becomes gap/2.
		super.layoutChildren();
		int feature = page.descView.getHeight() + page.descView.getTop() + page.dividerItem.getHeight();
		int boxToTap = page.actionButton.getTop() - feature - ResourceUtils.getDimen(R.dimen.detail_gridtap_margin_top);
		if (boxToTap <= 0)
			boxToTap = page.gap / 2;
		page.contentLayout.setSize(2147483646, boxToTap);
		super.layoutChildren();
	}

	@Override
	public void onSkinChanged(int refreshMode) {
		AppEngine.getInstance().getSkinManager().applyToControl(this);
		super.onSkinChanged(refreshMode);
	}
}
