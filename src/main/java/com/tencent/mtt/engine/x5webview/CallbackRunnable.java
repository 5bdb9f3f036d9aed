/*
 * Runnable that, when run, clears the menu state of its TabPageView.
 */
package com.tencent.mtt.engine.x5webview;

class CallbackRunnable implements Runnable {
	CallbackRunnable(TabPageView tabPageView) {
		this.outer = tabPageView;
	}

	final TabPageView outer;

	@Override
	public void run() {
		outer.clearMenuState();
	}
}
