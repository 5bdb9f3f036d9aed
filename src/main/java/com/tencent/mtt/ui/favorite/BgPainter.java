/*
 * Hosts one full-size BgView, which it creates with a reference back to itself, and forwards
 * background mode changes to that view. The three package-visible bitmaps are not assigned in this
 * class; recycleBitmaps frees whichever of them are set.
 */
package com.tencent.mtt.ui.favorite;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BgPainter extends FrameLayout {
    Bitmap thirdBitmap;
    Bitmap firstBitmap;
    Bitmap secondBitmap;

    private BgView bgView;

    public BgPainter(Context context) {
        this(context, null);
    }

    public BgPainter(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgView = new BgView(this, context);
        this.addView(bgView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    /**
     * Each field is nulled after recycling, so a repeated call skips it instead of recycling
     * twice, and readers see null rather than a recycled bitmap.
     */
    public void recycleBitmaps() {
        if (thirdBitmap != null) {
            thirdBitmap.recycle();
            thirdBitmap = null;
        }
        if (firstBitmap != null) {
            firstBitmap.recycle();
            firstBitmap = null;
        }
        if (secondBitmap != null) {
            secondBitmap.recycle();
            secondBitmap = null;
        }
    }

    public void setBackgroundMode(int mode) {
        this.bgView.setMode(mode);
    }
}
