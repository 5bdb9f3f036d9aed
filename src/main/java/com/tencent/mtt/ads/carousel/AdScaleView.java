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
            canvas.scale(2.0f, 2.0f, getCurrentIndex() / 2, getHeaderHeight() / 2);
        }
        super.drawContent(canvas);
        if (pressed) {
            // Scaling by 1 does not undo the earlier 2x scale; the canvas stays enlarged for
            // whatever is drawn next unless the caller restores it.
            canvas.scale(1.0f, 1.0f, getCurrentIndex() / 2, getHeaderHeight() / 2);
        }
    }
}
