/*
 * Easing curve for the ScrollController's Scroller: at tension 1.3 it overshoots past the end and
 * settles back, and after resetTension it is a plain cubic ease-out.
 */
package com.tencent.mtt.ui.view;

import android.view.animation.Interpolator;

class BackEaseInterpolator implements Interpolator {
    final ScrollController owner;
    private float tension;

    public BackEaseInterpolator(ScrollController controller) {
        this.owner = controller;
        this.tension = 1.3F;
    }

    public void resetTension() {
        this.tension = 0.0F;
    }

    @Override
    public float getInterpolation(float progress) {
        float offset = progress - 1.0F;
        // With t = progress - 1 running from -1 to 0, the result goes from 0 to 1 whatever the
        // tension is.
        return offset * offset * ((this.tension + 1.0F) * offset + this.tension) + 1.0F;
    }
}
