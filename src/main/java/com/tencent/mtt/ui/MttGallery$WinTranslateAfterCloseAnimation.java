/*
 * A TranslateAnimation that also keeps its end offsets and the view it moves. MttGallery reads the
 * horizontal end offset through getDeltaX and adds it to the view's layout x once the animation
 * ends.
 */
package com.tencent.mtt.ui;

import android.view.View;
import android.view.animation.TranslateAnimation;

public class MttGallery$WinTranslateAfterCloseAnimation extends TranslateAnimation
{

    private float deltaX;
    private float deltaY;
    final MttGallery gallery;
    private View target;

    public MttGallery$WinTranslateAfterCloseAnimation(MttGallery gallery, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, View closeTarget)
    {
        super(fromXDelta, toXDelta, fromYDelta, toYDelta);
        this.gallery = gallery;
        deltaX = toXDelta;
        deltaY = toYDelta;
        target = closeTarget;
    }

    public float getDeltaX()
    {
        return deltaX;
    }
}
