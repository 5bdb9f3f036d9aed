/*
 * Reacts to a hide animation on a QrCodeDialog: when the animation ends it makes the dialog's
 * bottom panel invisible and then hides its overlay. The start and repeat callbacks do nothing.
 */
package com.tencent.mtt.barcode;

import android.view.View;
import android.view.animation.Animation;


class HideAnimationListener implements Animation.AnimationListener {
	final QrCodeDialog owner;
	
	HideAnimationListener(final QrCodeDialog owner) {
		this.owner = owner;
	}

    @Override
    public void onAnimationEnd(Animation animation) {
    	owner.bottomPanel.setVisibility(View.INVISIBLE);
		owner.hideOverlay();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        
    }

    @Override
    public void onAnimationStart(Animation animation) {
        
    }
}
