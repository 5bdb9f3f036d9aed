/*
 * Final stage of SelectionContextMenu's scale effect: when the settling scale ends, it clears the
 * animating flag and the current animation, then recycles and drops the cached snapshot, so the
 * menu draws normally again.
 */
package com.tencent.mtt.engine.x5webview;

import android.view.animation.Animation;

class AnimationCleanupListener implements Animation.AnimationListener {
	
	final SelectionContextMenu owner;
	
	AnimationCleanupListener(SelectionContextMenu parent) {
		super();
		owner = parent;
		return ;
	}
	
	@Override
	public void onAnimationEnd(Animation anim) {
		owner.animating = false;
		owner.animation = null;
		owner.cachedBitmap.recycle();
		owner.cachedBitmap = null;
		return ;
	}
	
	@Override
	public void onAnimationRepeat(Animation anim) {
		return ;
	}
	
	@Override
	public void onAnimationStart(Animation anim) {
		return ;
	}
	
}
