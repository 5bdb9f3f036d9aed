/*
 * Description text panel that reads its text color from resources again whenever the skin changes.
 */
package com.tencent.mtt.engine.about;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.TextPanel;

class DetailDescItem extends TextPanel
{
	final AppDetailPage page;

	DetailDescItem(AppDetailPage page)
	{
		this.page = page;
	}

	@Override
	public void onSkinChanged(int refreshMode) {
		setTextColor(ResourceUtils.getColor(R.color.text_detail_desc));
		super.onSkinChanged(refreshMode);
	}
}
