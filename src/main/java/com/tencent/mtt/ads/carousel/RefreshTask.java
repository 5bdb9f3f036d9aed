/*
 * Runnable that calls the owner's refreshViews; the owner reuses one instance so postRefresh can
 * remove and repost it.
 */
package com.tencent.mtt.ads.carousel;

class RefreshTask implements Runnable {
	final PushNavigationView owner;

	RefreshTask(PushNavigationView pushNavigationView) {
		owner = pushNavigationView;
	}

	@Override
	public void run() {
		owner.refreshViews();
	}

}
