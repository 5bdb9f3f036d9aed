/*
 * Divider control that, on skin change, sets the page's shared shadow drawable to alpha 178 in
 * night mode or 255 otherwise and applies it again.
 */
package com.tencent.mtt.engine.about;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.TextControl;

class DetailShadowItem extends TextControl
{
	final AppDetailPage page;

	DetailShadowItem(AppDetailPage page)
	{
		this.page = page;
	}

	@Override
	public void onSkinChanged(int refreshMode) {
		page.shadowDrawable.setAlpha(AppEngine.getInstance().getSettings().isNightMode() ? 178 : 255);
		setBackgroundDrawable(page.shadowDrawable);
		super.onSkinChanged(refreshMode);
	}
}
