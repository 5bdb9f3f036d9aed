/*
 * Chains the two halves of SelectionContextMenu's scale effect. onAnimationStart sets the menu's
 * animating flag, and when the growing scale ends, it resets and starts the settling scale and
 * makes it the menu's current animation, so drawAnimatedFrame switches to it.
 */
package com.tencent.mtt.engine.x5webview;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

class LoopAnimationListener implements Animation.AnimationListener {
	
	final SelectionContextMenu owner;
	final ScaleAnimation reverseAnimation;
	
	LoopAnimationListener(SelectionContextMenu parent, ScaleAnimation reverseAnimation) {
		super();
		this.owner = parent;
		this.reverseAnimation = reverseAnimation;
		return ;
	}
	
	@Override
	public void onAnimationEnd(Animation anim) {
		reverseAnimation.reset();
		reverseAnimation.start();
		owner.animation = reverseAnimation;
		return ;
	}
	
	@Override
	public void onAnimationRepeat(Animation anim) {
		return ;
	}
	
	@Override
	public void onAnimationStart(Animation anim) {
		owner.animating = true;
		return ;
	}
	
}
