/*
 * Edit field for the search page. After the normal editor action, any non-blank text is submitted
 * through the page's click listener. That listener only searches when the passed control's
 * actionId is 100.
 */
package com.tencent.mtt.startpage;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.ui.controls.EditField;

class PageItemView extends EditField {
	final AppSearchPage host;

	PageItemView(final AppSearchPage page, Context context, ViewGroup parent) {
		super(context, parent);
		host = page;
	}

	@Override
	public void onEditorAction(int which) {
		super.onEditorAction(which);

		if (!TextUtils2.isBlank(getText())) {
			// loadMoreButton is passed as the control, so the same checks and statistics run as
			// for a tap.
			host.clickListener.onClick(host.loadMoreButton);
		}
	}
}
