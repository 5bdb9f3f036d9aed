/*
 * Shows the four most frequently visited history entries as one row of FrequentVisitItem children
 * in an absolute layout. The children are created once, empty and at the origin. setItemLayout
 * places them, and refreshItems binds history entries to them. A "recent" event refreshes the row
 * through a RefreshTask when the home window (id 100) is the current tab. Otherwise it only raises
 * needsRefresh, which refreshIfNeeded acts on later.
 */
package com.tencent.mtt.ui.home;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.history.HistoryEntry;
import com.tencent.mtt.event.EventCenter;
import com.tencent.mtt.event.EventListener;

import java.util.List;

public class FrequentVisit extends AbsoluteLayout implements EventListener {
	private int itemWidth;
	private int itemHeight;
	private int lineSpace;
	private int startX;
	private boolean needsRefresh;

	public FrequentVisit(Context context) {
		super(context);
		initViews(context);
	}

	public FrequentVisit(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		Resources res = getResources();
		itemWidth = res.getDimensionPixelSize(R.dimen.fast_link_item_width);
		itemHeight = res.getDimensionPixelSize(R.dimen.fast_link_item_height);
		lineSpace = res.getDimensionPixelSize(R.dimen.fast_link_item_line_space);

		addItems(context);
		needsRefresh = true;
		EventCenter.getInstance().addEventListener("recent", this);
	}

	/**
	 * Child i gets entry i, and any child past the end of the list is bound to null, which gives
	 * the empty look. For example, two entries fill children 0 and 1 and clear children 2 and 3.
	 * The cast assumes that every child is a FrequentVisitItem.
	 */
	final void refreshItems() {
		List<HistoryEntry> historys = AppEngine.getInstance().getHistoryManager()
				.getFrequentEntries(4);
		int count = 0;
		if (historys != null) {
			count = historys.size();
		}
		int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++) {
			FrequentVisitItem visitItem = (FrequentVisitItem) getChildAt(i);
			if (i < count) {
				visitItem.bindEntry(historys.get(i));
			} else {
				visitItem.bindEntry(null);
			}
		}
		needsRefresh = false;
	}

	private void addItems(Context context) {
        int width = itemWidth;
        int height = itemHeight;
		// The count of four matches the limit passed to getFrequentEntries. The real positions are
		// assigned later by setItemLayout.
		for (int i = 0; i < 4; i++) {
			FrequentVisitItem item = new FrequentVisitItem(context);
            item.setItemSize(width, height);
			item.bindEntry(null);
			addView(item, new AbsoluteLayout.LayoutParams(width,
                    AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0));
		}
	}

	public void refreshIfNeeded() {
		if (needsRefresh) {
			refreshItems();
		}
	}

	// Places the items in one row, starting at sx and separated by ls.
	public void setItemLayout(int w, int h, int sx, int ls) {
		// Nothing is moved unless one of the four values changes. Items share the y at the top
		// padding and step right by w + ls. For example, w=100, sx=10 and ls=20 put them at x =
		// 10, 130, 250 and 370.
		boolean layoutChanged = itemWidth != w || itemHeight != h
				|| sx != startX || ls != lineSpace;
		if (layoutChanged) {
			itemWidth = w;
			itemHeight = h;
			startX = sx;
			lineSpace = ls;

			int count = getChildCount();
			if (count >= 1) {
				int y = getPaddingTop();
				int x = sx;
				for (int i = 0; i < count; i++) {
					FrequentVisitItem item = (FrequentVisitItem) getChildAt(i);
					LayoutParams params = (LayoutParams) item.getLayoutParams();
					if (params == null) {
						params = new LayoutParams(w,
								LayoutParams.WRAP_CONTENT, x, y);
					} else {
						params.x = x;
						params.y = y;
						params.width = w;
						params.height = LayoutParams.WRAP_CONTENT;
					}

					x += w + ls;
                    item.setItemSize(w, h);
					item.setLayoutParams(params);
				}
			}
		}
	}

	@Override
	public void onEvent(String key) {
		// 100 is the window id that Home assigns to itself. getHandler returns null while the view
		// is not attached to a window, and then nothing is posted.
		boolean shouldUpdate = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab()
				.getWindowId() == 100;
		if (!shouldUpdate) {
			needsRefresh = true;
		} else {
			Handler handler = this.getHandler();
			if (handler != null) {
                handler.post(new RefreshTask(this));
			}
		}
	}

}
