/*
 * State for one tab of the start page. Each tab combines a tab label, a search-suggest result
 * panel and a paged ad container. An optional badge is added to the label. The controller drives
 * the tab through setId, setName, setMode and setState. ScrollListener records page selections in
 * lastTouchTime, which PageHandler reads to pause auto page turns.
 */
package com.tencent.mtt.startpage;

import com.tencent.mtt.R;
import com.tencent.mtt.appcenter.view.SearchSuggestPanel;
import com.tencent.mtt.appcenter.view.TextIconView;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.PagedContainer;
import com.tencent.mtt.ui.controls.RangeListener;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.view.ControlHost;

class PageTab {
	private final int smallGap = ResourceUtils.getDimen(R.dimen.page_tab_small_gap);
	private final int fullWidth = ResourceUtils.getDimen(R.dimen.page_tab_full_width);

	private final int topGap = ResourceUtils.getDimen(R.dimen.page_tab_top_gap);
	private final int bottomGap = ResourceUtils.getDimen(R.dimen.page_tab_bottom_gap);

	/**
	 * Updated by ScrollListener on each page selection. Starting at 100 keeps the first auto-turn
	 * from being delayed.
	 */
	long lastTouchTime = 100;

	private PagedContainer listView = null;

	private RangeListener scrollCallback = new ScrollListener(this);

	private TextControl pageView = new TextControl();

	private int state = 0;

	private int mode = 0;

	private int id = -1;

	private int tabIndex = 0;

	protected SearchSuggestPanel list;

	private TextIconView badgeView;

	final StartPageController host;

	public PageTab(final StartPageController controller, ControlHost controlHost) {
		host = controller;

		StartPageController.applyRecommendTabColors(pageView, controller.getType());

		pageView.setIconGap(ResourceUtils.getDimen(R.dimen.app_item_view_icon_margin));
		// The second size value is fullWidth minus both small gaps; for example, 48 and 4 give 40.
		pageView.setSize(2147483646, fullWidth - smallGap * 2);
		pageView.setMargins(topGap, smallGap, bottomGap, smallGap);
		pageView.setTextSize(ResourceUtils.getDimen(R.dimen.app_item_view_title_text_size));

		StartPageController.populateTab(pageView, controller.getType());

		// 创建结果UI
		list = new SearchSuggestPanel(controlHost);
		list.setSourceType(controller.getType());

		// The badge exists only when badges are enabled at construction. If not, it stays null and
		// setMode cannot show it later.
		if (AppEngine.getInstance().getSettings().isBadgeEnabled()) {
			badgeView = new TextIconView(StartPageController.emptyHint);

			pageView.setGravity((byte) 3);

			// The badge starts hidden and untouchable; only mode 3 makes it visible.
			badgeView.setMargins(0, 1, 0, 0);
			badgeView.setTouchable(false);
			badgeView.setVisible(false);

			pageView.addChild(badgeView);
		}

		initListView(controlHost);
	}

	private void initListView(ControlHost controlHost) {
		listView = new PagedContainer(controlHost);
		listView.enableKeepAnimating();
		listView.setSize(2147483646, 0);
		listView.setClipPadding(0, 0, 0, 0);

		// Page changes reach ScrollListener, which stamps lastTouchTime.
		listView.setPageChangeListener(scrollCallback);

		listView.setShowIndicator(true);
	}

	public int getMode() {
		return mode;
	}

	/** The tab's id: info.id for an app list, the column id for a category grid. */
	public int getPageId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
		// The label view is tagged with the boxed id, so the view can be mapped back to this tab.
		pageView.setTag(Integer.valueOf(id));
	}

	/** 1-based position of the tab view in the tab bar, compared with its selected index. */
	public int getTabIndex() {
		return tabIndex;
	}

	public void setTabIndex(int index) {
		tabIndex = index;
	}

	public long getLastTouchTime() {
		return lastTouchTime;
	}

	public TextIconView getNewMark() {
		return badgeView;
	}

	public PagedContainer getAdList() {
		return listView;
	}

	public TextControl getTabView() {
		return pageView;
	}

	public String getName() {
		return pageView.getText();
	}

	public void setName(String title) {
		pageView.setText(title);

		// The same title is also set as the result panel's query text.
		list.setQueryText(title);
	}

	public void setMode(int mode) {
		this.mode = mode;

		if (mode == 3) {
			// Badges are checked again here, because the setting may have changed since
			// construction.
			if (AppEngine.getInstance().getSettings().isBadgeEnabled() && badgeView != null) {
				badgeView.setVisible(true);
			}
		}
	}

	public int getCurrentMode() {
		return mode;
	}

	public void onSkinChanged(int source) {
		StartPageController.applyRecommendTabColors(pageView, host.getType());

		if (list != null) {
			list.onSkinChanged(source);
		}

		if (listView != null) {
			listView.onSkinChanged(source);
		}
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		// Negative states are ignored. State 1 uses topGap as the first margin, and every other
		// state uses bottomGap.
		if (state >= 0) {
			this.state = state;

			if (1 == state) {
				pageView.setMargins(topGap, smallGap, bottomGap, smallGap);
			} else {
				pageView.setMargins(bottomGap, smallGap, bottomGap, smallGap);
			}
		}
	}
}
