/*
 * Callback that receives the total page count and the current page index of a paged scroller.
 */
package com.tencent.mtt.ui;

public interface ScreenScrollView$PageChangeListener {
	void onPageChanged(int pageCount,int currentPage);
}
