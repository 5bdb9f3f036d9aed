/*
 * Moves the view's position from a start point to an end point, writing truncated integer
 * coordinates on start, on each update and on end. It adds an exponential ease-out (interpolator
 * 5) and a cubic curve (interpolator 4). applyStart computes the cubic coefficients, so it must
 * follow setPoints and setInterpolator.
 */
package com.tencent.mtt.ui.animation;

public class PathPointAnimation extends AnimationBase {
    private float startX;
    private float endX;
    private float currentX;
    private float startY;
    private float endY;
    private float currentY;
    private float pathCurveFactor;
    private float controlX1;
    private float controlY1;
    private float controlX2;
    private float controlY2;
    private float cubicX1;
    private float cubicX2;
    private float cubicX3;
    private float cubicY1;
    private float cubicY2;
    private float cubicY3;
    
    public PathPointAnimation() {
        pathCurveFactor = 1.0f;
    }
    
    @Override
    public void applyStart() {
        if(view != null)
            view.setPosition((int) startX, (int) startY);
        
        if(interpolator == 4) {
            // Same Bezier power-form coefficients as in the loop animation; at progress 1 the
            // polynomial equals the end point.
            cubicX1 = (controlX1 - startX) * 3;
            cubicX2 = (controlX2 - controlX1) * 3 - cubicX1;
            cubicX3 = endX - startX - cubicX1 - cubicX2;
            cubicY1 = (controlY1 - startY) * 3;
            cubicY2 = (controlY2 - controlY1) * 3 - cubicY1;
            cubicY3 = endY - startY - cubicY1 - cubicY2;
        }
    }
    
    @Override
    public void setCurveFactor(float factor) {
        // The factor goes to pathCurveFactor, which only the easeOut override below reads. The
        // inherited easeIn reads the base class's curveFactor, which this override leaves at its
        // default of 1.
        pathCurveFactor = factor;
    }
    
    public void setPoints(int startX_, int startY_, int endX_, int endY_) {
        this.startX = startX_;
        this.startY = startY_;
        this.currentX = this.startX;
        this.currentY = this.startY;
        this.endX = endX_;
        this.endY = endY_;
    }
    
    @Override
    public void applyEnd() {
        if(view != null)
            view.setPosition((int) endX, (int) endY);
    }
    
    @Override
    public void update(int timeMs, int stepCount) {
        float step = (float) timeMs / stepCount;
        // Progress is clamped to 1 before easing, so frames after the last step hold the final
        // eased value.
        if(step > 1) step = 1;
        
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
        case 5:
            step = easeOutExpo(step);
            break;
        }
        
        if(interpolator == 4) {
            // The cubic result is truncated to an int before being stored, so a value of 10.7
            // becomes 10 even in the float field.
            currentX = (int) (cubicX3 * Math.pow(step, 3) + cubicX2 * Math.pow(step, 2) + cubicX1 * step + startX);
            currentY = (int) (cubicY3 * Math.pow(step, 3) + cubicY2 * Math.pow(step, 2) + cubicY1 * step + startY);
        } else {
            currentX = startX + (endX - startX) * step;
            currentY = startY + (endY - startY) * step;
        }
        
        if(view != null) {
            view.setPosition((int)currentX, (int)currentY);
        }
    }
    
    @Override
    protected float easeOut(float step) {
        if(pathCurveFactor == 1)
            return 1 - (1 - step) * (1 - step);
        return (float) (1 - Math.pow(1 - step, 2 * pathCurveFactor));
    }
    
    protected float easeOutExpo(float step) {
        // Example: progress 0.5 gives 1 - 2^-5 = 0.96875, and progress 1 gives about 0.999, not
        // exactly 1; applyEnd places the view exactly on the end point.
        return (float) (1 - Math.pow(2, -10.0f * step));
    }
}
