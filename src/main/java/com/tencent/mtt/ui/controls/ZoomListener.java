/*
 * Callbacks for the start, change, end and reset of a page, each given its index.
 */
package com.tencent.mtt.ui.controls;

public interface ZoomListener {
	public void onPageStart(int nPageIndex);

	public void onPageChanged(int nPageIndex);

	public void onPageEnd(int nPageIndex);

	public void onPageReset(int nPageIndex);
}
