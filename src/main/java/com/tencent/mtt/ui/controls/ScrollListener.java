/*
 * Receives scroll and page events; ScrollContainer forwards its pager and tab callbacks to these
 * five methods.
 */
package com.tencent.mtt.ui.controls;

public interface ScrollListener {
	void onScrollStateChanged(int firstSelected, int lastSelected);
	void onPageSelected(int firstSelected, int lastSelected);
	void onScrollStarted(int index);
	void onScrolled(int selectedPage);
	void onPageScrollFinished(int itemCount);
}
