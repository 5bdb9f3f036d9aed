/*
 * Base for animations that carry a view property from a start value to an end value. An Animator
 * feeds each subclass the current frame and step count through update. The protected curve helpers
 * map progress in 0..1 to an eased fraction, and the curve factor can sharpen that curve.
 */
package com.tencent.mtt.ui.animation;

import com.tencent.mtt.ui.controls.UiComponent;

public abstract class AnimationBase {
    // 0 linear, 1 ease-in, 2 ease-out, 3 sine ease-in-out, 4 cubic curve, 5 exponential ease-out
    protected byte interpolator;
    /**
     * Exponent scale for easeIn and easeOut; at its default of 1 both use the plain squared curve.
     */
    private float curveFactor;
    protected UiComponent view;
    
    public AnimationBase() {
        interpolator = 0;
        curveFactor = 1.0f;
    }
    
    protected float linear(float step) {
        return step;
    }
    
    public abstract void applyStart();

    public void setInterpolator(byte interpolator) {
        this.interpolator = interpolator;
    }

    public void setCurveFactor(float factor) {
        curveFactor = factor;
    }
    
    public void setView(UiComponent view) {
        this.view = view;
    }
    
    protected float easeIn(float step) {
        if(curveFactor == 1)
            return step * step;
        // Example: with factor 1.5, progress 0.5 gives 0.5^3 = 0.125.
        return (float) Math.pow(step, 2 * curveFactor);
    }
    
    public abstract void applyEnd();

    public abstract void update(int time, int stepCount);

    protected float easeOut(float step) {
        if(curveFactor == 1)
            return 1 - (1 - step) * (1 - step);
        return (float) (1 - Math.pow(1 - step, 2 * curveFactor));
    }

    protected float sineEaseInOut(float step) {
        // Maps progress 0, 0.5 and 1 to 0, 0.5 and 1 along half a cosine wave, so it moves slowly
        // at both ends.
        return 0.5f + (float) (Math.cos(Math.PI * (1 + step)) / 2);
    }
}
