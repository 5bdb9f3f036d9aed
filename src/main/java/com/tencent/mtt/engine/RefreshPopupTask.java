/*
 * Runnable posted 50 ms after a dismissal so the watcher re-syncs popup visibility through
 * refreshPopup.
 */
package com.tencent.mtt.engine;

class RefreshPopupTask implements Runnable {
	final SoftKeyboardWatcher host;

	RefreshPopupTask(SoftKeyboardWatcher h) {
		super();
		host = h;
	}

	public void run() {
		host.refreshPopup();
	}
}
