/*
 * Eases four values together from their start set to their end set. It hands them, truncated to
 * int, to the view's setBounds along with the enabled flag, on start, on each update and on end.
 */
package com.tencent.mtt.ui.animation;

public class RectAnimation extends AnimationBase {
    
    private float startX;
    private float endX;
    private float currentX;
    private float startY;
    private float endY;
    private float currentY;
    private float startZ;
    private float endZ;
    private float currentZ;
    private float startW;
    private float endW;
    private float currentW;
    /**
     * Passed unchanged as the last setBounds argument; false until setEnabled is called.
     */
    private boolean enabled;
    
    public RectAnimation() {
        enabled = false;
    }

    @Override
    public void applyStart() {
        if(view != null)
            view.setBounds((int)startX, (int)startY, (int)startZ, (int)startW, enabled);
    }

    public void setValues(float startX_, float startY_, float startZ_, float startW_,
            float endX_, float endY_, float endZ_, float endW_) {
        this.startX = startX_;
        this.currentX = this.startX;
        this.endX = endX_;
        this.startY = startY_;
        this.currentY = this.startY;
        this.endY = endY_;
        this.startZ = startZ_;
        this.currentZ = this.startZ;
        this.endZ = endZ_;
        this.startW = startW_;
        this.currentW = this.startW;
        this.endW = endW_;
    }

    public void setEnabled(boolean enabled_) {
        enabled = enabled_;
    }

    @Override
    public void applyEnd() {
        if(view != null)
            view.setBounds((int)endX, (int)endY, (int)endZ, (int)endW, enabled);
    }

    @Override
    public void update(int timeMs, int stepCount) {
        float step = (float) timeMs / stepCount;
        if(step > 1) step = 1;

        // Interpolators 4 and 5 match no case here, so progress stays linear.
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

        // All four values share one eased progress. Example: with ease-out at progress 0.5, 1 -
        // 0.25 = 0.75, so X going from 0 to 100 is at 75.
        currentX = startX + (endX - startX) * step;
        currentY = startY + (endY - startY) * step;
        currentZ = startZ + (endZ - startZ) * step;
        currentW = startW + (endW - startW) * step;
        
        if(view != null)
            view.setBounds((int)currentX, (int)currentY, (int)currentZ, (int)currentW, enabled);
    }
}
