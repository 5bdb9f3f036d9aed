/*
 * Combines a tab header with a paged area: a TrackIndicator holds the TabBar, and both the track
 * and a PagedContainer are added as children, the track first. A tab click turns the pager to the
 * same index. Pager callbacks, received through the scroll and page-change listeners registered
 * here, update the tab selection or the tab indicator offset and are forwarded to the optional
 * ScrollListener. Tabs and pages stay aligned by index because addTab appends one placeholder page
 * per tab, which setPageAt later replaces.
 */
package com.tencent.mtt.ui.controls;

public class ScrollContainer extends UiComponent implements
		TabSelectListener, RangeListener, ValueListener2 {
	private TabBar tabBar;
	private TrackIndicator trackIndicator;
	private PagedContainer pagedContainer;
	private ScrollListener scrollListener;
	
	/**
	 * indicatorWidth becomes the tab bar's width; the track's own indicator width is set
	 * separately through setIndicatorWidth.
	 */
	public ScrollContainer(int indicatorWidth, int headerHeight) {
		trackIndicator = new TrackIndicator();
		trackIndicator.setSize(2147483646, headerHeight);
		tabBar = new TabBar();
		tabBar.setSize(indicatorWidth, headerHeight);
		pagedContainer = new PagedContainer();
		pagedContainer.setClipToBounds(false);
		pagedContainer.setSize(2147483646, 2147483646);
		pagedContainer.setScrollListener(this);
		pagedContainer.setPageChangeListener(this);
		tabBar.setSelectListener(this);
		this.setOrientation((byte) 1);
		trackIndicator.addChild(tabBar);
		addChild(trackIndicator);
		addChild(pagedContainer);
	}

	private void appendPage(UiComponent control) {
		pagedContainer.appendItem(control);
	}

	public int getTrackWidth() {
		return trackIndicator.getWidth();
	}

	public void scrollToPage(int page, float start) {
		pagedContainer.scrollToPage(page, start);
	}

	/**
	 * Keeps the tab highlight in step with the pager and reports the range as
	 * onScrollStateChanged.
	 */
	@Override
	public void onPageSelected(int firstSelected, int lastSelected) {
		tabBar.setSelectedIndex(firstSelected);
		if (scrollListener != null)
			scrollListener.onScrollStateChanged(firstSelected, lastSelected);
	}

	@Override
	public void onTabSelected(ClickableControl component) {
		// The clicked tab's child index is used as the page index, which relies on addTab creating
		// exactly one page per tab.
		pagedContainer.goToPage(tabBar.indexOfChild(component));
	}

	public void setScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	public void onIndexChanged(int index) {
		if (scrollListener != null)
			scrollListener.onScrollStarted(index);
	}

	/**
	 * Does the same tab sync as onPageSelected, but reports the range as the listener's
	 * onPageSelected.
	 */
	@Override
	public void onRangeEnd(int firstSelected, int lastSelected) {
		tabBar.setSelectedIndex(firstSelected);
		if (scrollListener != null)
			scrollListener.onPageSelected(firstSelected, lastSelected);
	}

	@Override
	public void onSelect(int index) {
		// The pager's value becomes the tab indicator offset, which TabBar stores negated. The
		// whole control is then redrawn so the indicator moves.
		tabBar.setScrollOffset(index);
		if (scrollListener != null)
			scrollListener.onScrolled(index);
		invalidateFull();
	}

	@Override
	public void onSelectRange(int firstSelected, int lastSelected) {
		// Not applicable
	}

	@Override
	public void onRemoveItem(int index) {
		tabBar.setScrollOffset(index);
		invalidateFull();
		if (scrollListener != null)
			scrollListener.onPageScrollFinished(index);
	}

	public void setColors(int indicatorTop, int indicatorBottom, int trackTop, int trackBottom) {
		trackIndicator.setIndicatorColors(indicatorTop, indicatorBottom);
		trackIndicator.setTrackColors(trackTop, trackBottom);
	}

	public void setTrackMargins(int left, int right) {
		this.trackIndicator.setLayoutMarginLeft(left);
		this.trackIndicator.setLayoutMarginRight(right);
	}
	public void setIndicatorWidth(int indicatorWidth) {
		trackIndicator.setIndicatorWidth(indicatorWidth);
	}

	public void addTab(UiComponent button) {
		tabBar.addChild(button);
		// create filler pages
		UiComponent page = new UiComponent();
		page.setSize(2147483646, 2147483646);
		appendPage(page);
	}

	/**
	 * position must be an existing slot, such as one created by addTab. The view is stored
	 * directly in the pager's item list, so its host, parent and attached state are set here by
	 * hand.
	 */
	public void setPageAt(UiComponent view, int position) {
		pagedContainer.getPagedItems().setElementAt(view, position);
		view.setControlHost(getControlHost());
		view.parent = pagedContainer;
		view.updateAttached();
	}

	public void setIndicatorOffset(int offset) {
		trackIndicator.setIndicatorOffset(offset);
	}
}
