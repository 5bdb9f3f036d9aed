/*
 * Keeps a reference to a PagedContainer and implements the animator start and tick callbacks as
 * empty methods, so they react to nothing.
 */
package com.tencent.mtt.ui.controls;

import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.AnimatorListener;

class AnimationListener implements AnimatorListener {
	final PagedContainer owner;

	AnimationListener(PagedContainer container) {
		owner = container;
	}

	@Override
	public void onStart(Animator animator) {
	}

	@Override
	public void onTick(Animator animator) {
	}
}
