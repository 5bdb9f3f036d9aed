/*
 * Plays a view Animation over the whole table by drawing the table through the animation's
 * transformation matrix. playAnimation resets and starts the animation and asks for a redraw. draw
 * then samples it at the current animation clock and keeps invalidating until it ends. After that
 * the animation is dropped and plain drawing resumes.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TableLayout;

public class CustomAnimationTableLayout extends TableLayout {
    /**
     * Reused on every frame, so drawing allocates nothing; getTransformation writes the sampled
     * matrix into it.
     */
    private Transformation transformation;
    private Animation animation;

    public CustomAnimationTableLayout(Context context) {
        this(context, null);
    }

    public CustomAnimationTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        transformation = new Transformation();
    }

    public void playAnimation(Animation animation) {
        this.animation = animation;
        animation.reset();
        animation.start();
        invalidate();
    }


    @Override
    public void draw(Canvas canvas) {
        if (animation != null) {
            if (!animation.isInitialized()) {
                // Initialized here rather than in playAnimation because the size is only known
                // after layout; the view's own size serves as both object and parent size.
                animation.initialize(getWidth(), getHeight(), getWidth(), getHeight());
            }

            if (animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation)) {
                // Saving and restoring around concat keeps the matrix confined to this view's
                // drawing.
                int count = canvas.save();
                canvas.concat(transformation.getMatrix());
                super.draw(canvas);
                canvas.restoreToCount(count);
                invalidate();
            } else {
                super.draw(canvas);
                // The last frame is drawn untransformed and the field is cleared, so later draws
                // take the plain path.
                animation = null;
            }

        } else {
            super.draw(canvas);
        }
    }

}
