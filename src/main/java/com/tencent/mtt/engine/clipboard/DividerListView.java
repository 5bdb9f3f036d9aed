/*
 * Scrolling list for the clipboard dialog. When its items do not fill the view, it draws extra
 * divider lines in the empty space before drawing the items. The divider drawable is loaded on
 * first draw, and reloadDivider refreshes it when the list is refilled.
 */
package com.tencent.mtt.engine.clipboard;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.ScrollLoadList;

class DividerListView extends ScrollLoadList {
	private int dividerGap = ResourceUtils.getDimen(R.dimen.divider_list_view_divider_gap);
	final HistoryDialog dialog;
	private Drawable dividerDrawable = null;

	public DividerListView(HistoryDialog dialog) {
		super();
		this.dialog = dialog;
	}

	private void drawDivider(Canvas canvas, int top) {
		if (dividerDrawable == null) {
			dividerDrawable = ResourceUtils.getDrawable(R.drawable.theme_setting_item_line_fg_normal);
		}
		dividerDrawable.setBounds(0, top, (0) + this.getWidth(),
				top + 2);
		dividerDrawable.draw(canvas);
	}

	@Override
	public void drawContent(Canvas canvas) {
		int headerHeight = this.getHeight();
		int contentHeight = this.getScrollContentHeight();
		// Fill the empty space below the last item with divider lines
		if (headerHeight > contentHeight) {
			int scrollY = this.getScrollY();
			// Example: view height 400, content height 100 and gap 50 draw lines at 150, 200, 250,
			// 300 and 350, each shifted by scrollY into the scrolled canvas space.
			for (int y = contentHeight + this.dividerGap; y < headerHeight; y += this.dividerGap) {
				this.drawDivider(canvas, y + scrollY);
			}
		}
		super.drawContent(canvas);
	}

	public void reloadDivider() {
		if (dividerDrawable != null) {
			dividerDrawable = ResourceUtils.getDrawable(R.drawable.theme_setting_item_line_fg_normal);
		}
	}
}
