/*
 * Eases a single float from start to end and writes it, truncated to int, as the view's alpha on
 * start, on each update and on end.
 */
package com.tencent.mtt.ui.animation;

public class FloatAnimation extends AnimationBase {
    private float startValue;
    private float endValue;
    private float currentValue;
    
    public float getCurrentValue() {
        return currentValue;
    }
    
    @Override
    public void applyStart() {
        if(view != null)
            view.setAlpha((int)startValue);
    }
    
    public void setRange(int start, int end) {
        startValue = start;
        endValue = end;
        currentValue = startValue;
    }
    
    @Override
    public void applyEnd() {
        if(view != null)
            view.setAlpha((int)endValue);
    }
    
    @Override
    public void update(int timeMs, int stepCount) {
        // Example: frame 3 of 4 steps gives 0.75; frames past the last step clamp to 1.
        float step = (float) timeMs / stepCount;
        if(step > 1) step = 1;
        
        // Interpolators 4 and 5 match no case, so they leave progress linear.
        switch(interpolator) {
            case 0:
                step = linear(step);
                break;
            case 1:
                step = easeIn(step);
                break;
            case 2:
                step = easeOut(step);
                break;
            case 3:
                step = sineEaseInOut(step);
                break;
        }
        
        // Example: range 0 to 255 at linear progress 0.5 gives 127.5, which is sent as alpha 127.
        currentValue = startValue + (endValue - startValue) * step;
        
        if(view != null) {
            view.setAlpha((int)currentValue);
        }
    }
}
