/*
 * Runnable posted to the main thread to run the watcher's hidePopup when the keyboard disappears.
 */
package com.tencent.mtt.engine;

class HidePopupTask implements Runnable {
	final SoftKeyboardWatcher host;

	HidePopupTask(SoftKeyboardWatcher h) {
		super();
		host = h;
	}

	public void run() {
		host.hidePopup();
	}
}
