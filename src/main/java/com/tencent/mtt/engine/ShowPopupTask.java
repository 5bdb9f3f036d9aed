/*
 * Runnable posted to the main thread to run the watcher's showPopup when the keyboard appears.
 */
package com.tencent.mtt.engine;

class ShowPopupTask implements Runnable {
	final SoftKeyboardWatcher host;

	ShowPopupTask(SoftKeyboardWatcher h) {
		super();
		host = h;
	}

	public void run() {
		host.showPopup();
	}
}
