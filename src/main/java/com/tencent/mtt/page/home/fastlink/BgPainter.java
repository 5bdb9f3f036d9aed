/*
 * Frame layout that hosts a full-size PainterView and keeps background, shadow and overlay bitmaps
 * plus scale factors in package-visible fields, which the PainterView, built with this instance,
 * can reach.
 */
package com.tencent.mtt.page.home.fastlink;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BgPainter extends FrameLayout {

    Bitmap backgroundBitmap;

    Bitmap shadowBitmap;

    Bitmap overlayBitmap;

    private PainterView contentView;

    float scaleX = 1.0f;

    float scaleY = 1.0f;

    public BgPainter(Context context) {
        this(context, null);
    }

    public BgPainter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The child gets this instance and MATCH_PARENT in both directions, so it fills the frame.
        contentView = new PainterView(this, context);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    }

    public void recycleBitmaps() {
        // Each bitmap is recycled and then nulled, so a repeated call skips it instead of
        // recycling it twice.
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }

        if (overlayBitmap != null) {
            overlayBitmap.recycle();
            overlayBitmap = null;
        }

        if (shadowBitmap != null) {
            shadowBitmap.recycle();
            shadowBitmap = null;
        }
    }

    public void setScale(float x, float y) {
        scaleX = x;
        scaleY = x;

    }

    public void setPaintStyle(int style) {
        // Forwards the style to the child view; nothing is kept here.
        contentView.setPaintStyle(style);

    }
}
