/*
 * Draws another Drawable through an Animation, applying the animation's transformation matrix for
 * the current animation time on each draw. The canvas state is saved before the matrix is applied
 * and restored afterwards, so the transform does not affect later drawing. With no animation the
 * wrapped drawable is drawn unchanged; with no wrapped drawable nothing is drawn.
 */
package com.tencent.mtt.barcode;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

public class AnimatedDrawableWrapper extends DrawableWrapper {
	private Animation animation;
	private Transformation transformation = new Transformation();

	public AnimatedDrawableWrapper(Drawable drawable, Animation animation) {
		super(drawable);
		this.animation = animation;
	}
	
	@Override
	public void draw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			// The save count is kept so restoreToCount undoes exactly the matrix applied below.
			final int countBeforeTransform = canvas.save();
			if (animation != null) {
				// The transformation is sampled at the current animation clock each time, so its
				// progress depends on how often the wrapper is redrawn.
				animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
				canvas.concat(transformation.getMatrix());
			}
			drawable.draw(canvas);
			canvas.restoreToCount(countBeforeTransform);
		}
	}
}
