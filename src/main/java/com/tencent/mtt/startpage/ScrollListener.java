/*
 * Page-change listener for a tab's ad container. Each selected page stores the current time in the
 * tab's lastTouchTime, which delays PageHandler's auto page turn.
 */
package com.tencent.mtt.startpage;

import com.tencent.mtt.ui.controls.RangeListener;

class ScrollListener implements RangeListener {
	final PageTab owner;

	ScrollListener(final PageTab tab) {
		owner = tab;
	}

	@Override
	public void onRangeEnd(int start, int end) {
	}

	@Override
	public void onPageSelected(int start, int end) {
		owner.lastTouchTime = System.currentTimeMillis();
	}
}
