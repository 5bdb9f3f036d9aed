/*
 * Listener for the indicator slide started in AnimatedToolbarView.animateShow; on onTick it
 * re-enables touch, stops the indicator's animations and calls dismiss on the toolbar.
 */
package com.tencent.mtt.engine.x5webview;

import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.AnimatorListener;

class HideAnimationCallback implements AnimatorListener {
	
	final AnimatedToolbarView owner;
	
	HideAnimationCallback(AnimatedToolbarView parent) {
		owner = parent;
		return ;
	}
	
	@Override
	public void onStart(Animator animation) {
		return ;
	}
	
	@Override
	public void onTick(Animator anim) {
		owner.setTouchEnabled(true);
		owner.menuView.stopAllAnimations();
		owner.dismiss();
		return ;
	}
	
}
