/*
 * Listener for the address bar slide started in AnimatedToolbarView.animateShow; on onTick it
 * stops all of the bar's animations and calls dismiss on the toolbar.
 */
package com.tencent.mtt.engine.x5webview;

import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.AnimatorListener;

class ShowAnimationCallback implements AnimatorListener {
	
	final AnimatedToolbarView owner;
	
	ShowAnimationCallback(AnimatedToolbarView parent) {
		owner = parent;
		return ;
	}
	
	@Override
	public void onStart(Animator animation) {
	}
	
	@Override
	public void onTick(Animator animation) {
		owner.barController.stopAllAnimations();
		owner.dismiss();
	}
	
}
