package com.tencent.mtt.ui.controls;

public interface ScrollListener {
	void onRangeStart(int firstSelected, int lastSelected);
	void onRangeEnd(int firstSelected, int lastSelected);
	void onIndexChanged(int index);
	void onSelect(int selectedPage);
	/**
	 * Despite its name, the parameter carries the same value that onRemoveItem receives.
	 */
	void onRemoveItem(int itemCount);
}
