package com.tencent.mtt.ui.controls;

/**
 * Listener used to notify OverScroll event
 */
public interface OverScrollListener {

	/**
	 * Called when panel overscroll in left direction
	 */
	void onLeftOverScroll(int value);
	/**
	 * Called when panel overscroll in right direction
	 */
	void onRightOverScroll(int value);
	/**
	 * Called when overscrolled panel is released in left direction
	 */
	void onLeftOverScrollRelease(int value);
	/**
	 * Called when overscrolled panel is released in right direction
	 */
	void onRightOverScrollRelease(int value);
}
