/*
 * Runnable that calls the owner's isBookmarked when run; the owner's scheduleDeferredLoad posts it
 * with a 400 ms delay.
 */
package com.tencent.mtt.ads.carousel;

class DelayedLoadTask implements Runnable {
	final PushNavigationView owner;

	DelayedLoadTask(PushNavigationView pushNavigationView) {
		owner = pushNavigationView;
	}

	@Override
	public void run() {
		owner.isBookmarked();
	}

}
