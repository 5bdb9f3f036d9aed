/*
 * Icon control that fetches a fresh icon drawable from the page on skin change, so its alpha
 * follows night mode.
 */
package com.tencent.mtt.engine.about;

import com.tencent.mtt.ui.controls.TextControl;

class DetailIconItem extends TextControl
{
	final AppDetailPage page;

	DetailIconItem(AppDetailPage page)
	{
		this.page = page;
	}

	@Override
	public void onSkinChanged(int refreshMode) {
		setBackgroundDrawable(page.getIconDrawable());
		super.onSkinChanged(refreshMode);
	}
}
