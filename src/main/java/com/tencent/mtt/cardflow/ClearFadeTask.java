/*
 * Delayed runnable that ends an icon's cross-fade by calling its stopFade.
 */
package com.tencent.mtt.cardflow;

class ClearFadeTask implements Runnable {

	final AppIconView owner;

	ClearFadeTask(AppIconView aView) {
		super();
		this.owner = aView;
		return;
	}

	@Override
	public void run() {
		this.owner.stopFade();
		return;
	}
}
