/*
 * Runs the slide animation that SliderControl.animateTo posts. Two Animators move the track and
 * the knob along horizontal paths, using the owner's interpolator and duration, and the host is
 * then marked dirty. The knob animator's tick callback clears owner.animating. When a toggle
 * listener has been set, the same callback also derives the on state from the knob position and
 * reports it if it changed.
 */
package com.tencent.mtt.ui.controls;

import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.AnimatorListener;
import com.tencent.mtt.ui.animation.PathPointAnimation;

class SlideRunnable implements Runnable {
	final int from;
	final int to;
	final SliderControl owner;

	SlideRunnable(SliderControl sliderControl, int from, int to) {
		this.owner = sliderControl;
		this.from = from;
		this.to = to;
	}

	@Override
	public void run() {
		Animator trackAnimator = new Animator();
		final PathPointAnimation trackPathAnimation = new PathPointAnimation();
		trackPathAnimation.setInterpolator(owner.interpolator);
		// Track points are the knob points shifted by the knob width minus fillWidth, the same
		// offset used while dragging. With fillWidth 100 and a knob of 40, a knob moving from 0 to
		// 60 moves the track from -60 to 0.
		trackPathAnimation.setPoints(from + (owner.knobDrawable.getIntrinsicWidth() - owner.fillWidth), 0, to + (owner.knobDrawable.getIntrinsicWidth() - owner.fillWidth), 0);
		trackAnimator.addAnimation(trackPathAnimation);
		trackAnimator.setDuration(owner.duration);
		trackAnimator.setListener(new AnimatorListener() {

			@Override
			public void onTick(Animator animator) {}

			@Override
			public void onStart(Animator animator) {}
			
		});
		
		Animator properties = new Animator();
		final PathPointAnimation pathAnimation = new PathPointAnimation();
		pathAnimation.setInterpolator(owner.interpolator);
		pathAnimation.setPoints(from, 0, to, 0);
		properties.addAnimation(pathAnimation);
		properties.setDuration(owner.duration);
		properties.setListener(new AnimatorListener() {

			@Override
			public void onStart(Animator animator2) {
			}

			@Override
			public void onTick(Animator animator2) {
				owner.animating = false;
				if (owner.notifyToggle) {
					boolean previous = owner.isOn();
					// The knob counts as off only when its left is exactly 0.
					owner.setOn(owner.knobControl.getLeft() == 0 ? false : true);
					if (previous != owner.isOn())
						owner.toggleListener.onToggle(owner.on);
				}
			}

		});
		owner.trackControl.startAnimation(trackAnimator);
		owner.knobControl.startAnimation(properties);
		owner.host.markDirty();
	}
}
