/*
 * Runnable that calls fadeOut on the sprite it was built with.
 */
package com.tencent.mtt.cardflow;

class RefreshTask implements Runnable {

	final SpriteItem owner;

	RefreshTask(SpriteItem aView) {
		super();
		this.owner = aView;
		return;
	}

	@Override
	public void run() {
		this.owner.fadeOut();
		return;
	}
}
