/*
 * Runnable that cancels the owner's pending work when it is run.
 */
package com.tencent.mtt.controller;

class RefreshRunnable implements Runnable {
	final WebPageLayout owner;

	RefreshRunnable(WebPageLayout owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.cancelPending();
	}
}
