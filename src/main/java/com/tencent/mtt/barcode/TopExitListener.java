/*
 * Moves focus to the owner's bottomPanel only once the exit animation has ended; the start and
 * repeat callbacks do nothing.
 */
package com.tencent.mtt.barcode;

import android.view.animation.Animation;

/** The page snapshot has slid up to make room for the panel: the QR image takes the focus. */
class TopExitListener implements Animation.AnimationListener {
	final QrCodeDialog owner;

	TopExitListener(final QrCodeDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.bottomPanel.requestFocus();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
