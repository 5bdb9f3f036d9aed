/*
 * Completes a dismissal: owner.finishDismiss() runs only once the enter animation has ended, never
 * at its start or on a repeat.
 */
package com.tencent.mtt.barcode;

import android.view.animation.Animation;

/** The page snapshot is back in place: the dialog closes for real. */
class TopEnterListener implements Animation.AnimationListener {
	final QrCodeDialog owner;

	TopEnterListener(final QrCodeDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.finishDismiss();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
