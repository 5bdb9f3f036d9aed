/*
 * Info text control whose position field holds a color resource id, as passed by createInfoItem,
 * and resolves its text color from it again on skin change.
 */
package com.tencent.mtt.engine.about;

import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.TextControl;

class DetailInfoItem extends TextControl
{
	final AppDetailPage page;
	final int position;

	DetailInfoItem(AppDetailPage page, int position)
	{
		this.page = page;
		this.position = position;
	}

	@Override
	public void onSkinChanged(int refreshMode) {
		setTextColor(ResourceUtils.getColor(position));
		super.onSkinChanged(refreshMode);
	}
}
