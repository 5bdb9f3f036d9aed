/*
 * Reports a selected page index and the end of a range, each together with a second index.
 */
package com.tencent.mtt.ui.controls;

public interface RangeListener
{
	void onPageSelected(int index, int from);
	void onRangeEnd(int index, int to);
}
