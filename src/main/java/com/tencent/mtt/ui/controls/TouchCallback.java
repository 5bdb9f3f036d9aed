package com.tencent.mtt.ui.controls;

/**
 * Defines callback when touch events are delivered.
 * 
 */
public interface TouchCallback {
	// Called when the notifier bound to an item receives a touch down.
	void onTouch(TouchNotifier notifier);
}
