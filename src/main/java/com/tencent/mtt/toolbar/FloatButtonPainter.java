/*
 * After the image control's own drawing, paints the owning FloatButton's icon at the top-left,
 * using fullAlpha while pressed and dimAlpha otherwise. It adds nothing once the owner has
 * released the icon on hide.
 */
package com.tencent.mtt.toolbar;

import android.graphics.Canvas;

import com.tencent.mtt.ui.controls.ImageControl;

class FloatButtonPainter extends ImageControl {
    final FloatButton owner;

    FloatButtonPainter(FloatButton floatButton) {
        super();
        this.owner = floatButton;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);

        if (owner.icon != null) {
            if (!owner.pressed) {
                paint.setAlpha(owner.dimAlpha);
                canvas.drawBitmap(owner.icon, 0, 0, paint);
            } else {
                paint.setAlpha(owner.fullAlpha);
                canvas.drawBitmap(owner.icon, 0, 0, paint);
            }
        }
    }
}
