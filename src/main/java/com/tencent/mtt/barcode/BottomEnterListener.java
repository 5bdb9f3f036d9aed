/*
 * Listens to the panel's enter animation and acts only when the animation starts.
 */
package com.tencent.mtt.barcode;

import android.view.View;
import android.view.animation.Animation;

/** The save/share panel becomes visible as it starts to slide in (HideAnimationListener hides it). */
class BottomEnterListener implements Animation.AnimationListener {
	final QrCodeDialog owner;

	BottomEnterListener(final QrCodeDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// The panel is made visible at the start, not at the end, so it is drawn while it slides
		// in.
		owner.bottomPanel.setVisibility(View.VISIBLE);
	}
}
