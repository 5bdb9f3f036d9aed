/*
 * Runnable that SoftKeyboardWatcher posts after a layout change to call show(false) on its popup.
 */
package com.tencent.mtt.engine;

class ClearPopupTask implements Runnable {
	final SoftKeyboardWatcher host;

	ClearPopupTask(SoftKeyboardWatcher h) {
		super();
		host = h;
	}

	public void run() {
		host.popup.show(false);
	}
}
