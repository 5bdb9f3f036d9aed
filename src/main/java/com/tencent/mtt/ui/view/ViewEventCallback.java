/*
 * Receives events as x, y, xv and yv, reports whether each is consumed, and is told when scrolling
 * stops.
 */
package com.tencent.mtt.ui.view;

public interface ViewEventCallback {
	
	boolean consumeEvent(int x, int y, int xv, int yv);

	void onScrollStopped();
}
