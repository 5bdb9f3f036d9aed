/*
 * The painting callback for a UILayer, plus a copy method used for composite-side layers.
 */
package com.tencent.smtt.export.graphics;

import android.graphics.Canvas;

public interface UILayerDrawable {
    public void drawForUILayer(Canvas canvas);
    
    public UILayerDrawable cloneDrawable();
}
