/*
 * Listens to a slot's fade-in and hands the slot over to its new tile.
 */
package com.tencent.mtt.ads.carousel;

import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.AnimatorListener;

class SlotAnimationListener implements AnimatorListener {

	final SiteSlot slot;

	SlotAnimationListener(SiteSlot slot) {
		this.slot = slot;
	}

	@Override
	public void onStart(Animator a) {
	}

	@Override
	public void onTick(Animator a) {
		// Removes the old tile and makes pendingTile the current one. Click and long press come
		// back on only when the slot holds an item.
		this.slot.removeChild(this.slot.currentTile);
		this.slot.currentTile = this.slot.pendingTile;
		this.slot.pendingTile = null;
		if (this.slot.item != null) {
			this.slot.setClickableEnabled(true);
			this.slot.setLongPressEnabled(true);
		} else {
			this.slot.setClickableEnabled(false);
			this.slot.setLongPressEnabled(false);
		}
		this.slot.animating = false;
	}
}
