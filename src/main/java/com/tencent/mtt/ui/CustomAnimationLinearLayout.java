/*
 * A LinearLayout that plays an Animation on its own drawing. playAnimation stores and starts the
 * animation. Each dispatchDraw applies its current transformation matrix to the canvas and
 * invalidates until the animation ends, then drops it. With fixedSize set, measuring keeps the
 * current size.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class CustomAnimationLinearLayout extends LinearLayout
{
    private Animation animation;
    private Transformation transformation = new Transformation();
    private boolean fixedSize = false;

    public CustomAnimationLinearLayout(Context context)
    {
        this(context, null);
    }

    public CustomAnimationLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void playAnimation(Animation anim)
    {
        animation = anim;
        // Resetting and starting makes a reused animation begin again from now.
        animation.reset();
        animation.start();
        invalidate();
    }
    
    public void setFixedSize(boolean fixed){
    	fixedSize = fixed;
    }
    @Override
    public void dispatchDraw(Canvas canvas)
    {
        if (animation != null)
        {
            if (!animation.isInitialized())
            {
                // Initialized on first draw with this view's own size as both object and parent
                // size.
                animation.initialize(getWidth(), getHeight(), getWidth(), getHeight());
            }

            // When getTransformation returns false the animation is over: children are drawn once
            // without the matrix and the animation is dropped.
            if (animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation))
            {
                int savedCount = canvas.save();
                canvas.concat(transformation.getMatrix());
                super.dispatchDraw(canvas);
                canvas.restoreToCount(savedCount);
                // Requesting another draw is what advances the animation to its next frame.
                invalidate();
            }
            else
            {
                super.dispatchDraw(canvas);
                animation = null;
            }
        }
        else
        {
            super.dispatchDraw(canvas);
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
    	if(!fixedSize){
    		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	}else{
    		// Ignores the measure specs and keeps the current width and height, which are 0 by 0
    		// before the first layout.
    		setMeasuredDimension(getWidth(), getHeight());
    	}
    }
}
