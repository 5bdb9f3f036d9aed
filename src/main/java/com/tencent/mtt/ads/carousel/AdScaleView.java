package com.tencent.mtt.ads.carousel;

import android.graphics.Canvas;

import com.tencent.mtt.ui.controls.ImageControl;

/**
 * Close button that draws itself at double scale around its centre while pressed.
 */
class AdScaleView extends ImageControl {

    final AdBannerView owner;

    AdScaleView(AdBannerView adBannerView) {
        super();
        owner = adBannerView;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (pressed) {
            canvas.save();
            canvas.scale(2.0f, 2.0f, getWidth() / 2, getHeight() / 2);
        }
        super.drawContent(canvas);
        if (pressed) {
            // Restore the canvas state saved before the 2x scale so later drawing is unaffected.
            canvas.restore();
        }
    }
}
