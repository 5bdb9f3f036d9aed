/*
 * Header row component that applies its background resource again on each skin change, before the
 * base handling.
 */
package com.tencent.mtt.engine.about;

import com.tencent.mtt.R;
import com.tencent.mtt.ui.controls.UiComponent;

class DetailHeader extends UiComponent
{
	final AppDetailPage page;

	DetailHeader(AppDetailPage page)
	{
		this.page = page;
	}

	@Override
	public void onSkinChanged(int refreshMode) {
		setBackgroundRes(R.drawable.item_background_detail);
		super.onSkinChanged(refreshMode);
	}
}
