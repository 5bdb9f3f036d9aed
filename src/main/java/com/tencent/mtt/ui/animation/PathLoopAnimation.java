/*
 * Animates a pair of scale values on the view. It goes either straight from start to end or, in
 * loop mode, out to the end and back to the start within one run. Progress is eased by the shared
 * curves, or with interpolator 4 fed into a cubic curve whose coefficients applyStart computes, so
 * applyStart must run after setRange and setInterpolator.
 */
package com.tencent.mtt.ui.animation;

public class PathLoopAnimation extends AnimationBase {
    private float startX;
    private float endX;
    private float currentX;
    private float startY;
    private float endY;
    private float currentY;
    private int xIndex;
    private int yIndex;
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
    private boolean loop;
    
    public PathLoopAnimation() {
        loop = false;
        xIndex = -1;
        yIndex = -1;
    }

    @Override
    public void applyStart() {
        if(view != null)
            view.setScale(startX, startY, xIndex, yIndex);

        if(interpolator == 4) {
            cubicX1 = (controlX1 - startX) * 3;
            cubicX2 = (controlX2 - controlX1) * 3 - cubicX1;
            cubicX3 = endX - startX - cubicX1 - cubicX2;
            cubicY1 = (controlY1 - startY) * 3;
            cubicY2 = (controlY2 - controlY1) * 3 - cubicY1;
            cubicY3 = endY - startY - cubicY1 - cubicY2;
        }
    }

    public void setRange(float startX, float startY, float endX, float endY) {
        setRange(startX, startY, endX, endY, false);
    }

    public void setRange(float startX_, float startY_,
            float endX_, float endY_, boolean loop_) {
        this.startX = startX_;
        this.startY = startY_;
        this.currentX = this.startX;
        this.currentY = this.startY;
        this.endX = endX_;
        this.endY = endY_;
        this.loop = loop_;
    }

    @Override
    public void applyEnd() {
        if(view != null) {
            if (loop)
                view.setScale(startX, startY);
            else
                view.setScale(endX, endY);
        }
    }

    @Override
    public void update(int timeMs, int stepCount) {
        float step;
        if (loop) {
            // goes to the end value in the first half and back in the second
            float halfCount = stepCount / 2f;
            if (timeMs <= halfCount) {
                step = timeMs / halfCount;
            } else {
                step = (stepCount - timeMs) / halfCount;
            }
        } else {
            step = (float) timeMs / stepCount;
        }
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
        }

        // Interpolator 4 matched no case above, so the cubic is evaluated at the unshaped
        // progress.
        if(interpolator == 4) {
            currentX = (float) (cubicX3 * Math.pow(step, 3) + cubicX2 * Math.pow(step, 2) + cubicX1 * step + startX);
            currentY = (float) (cubicY3 * Math.pow(step, 3) + cubicY2 * Math.pow(step, 2) + cubicY1 * step + startY);
        } else {
            currentX = startX + (endX - startX) * step;
            currentY = startY + (endY - startY) * step;
        }

        if(view != null) {
            view.setScale(currentX, currentY);
        }
    }
}
