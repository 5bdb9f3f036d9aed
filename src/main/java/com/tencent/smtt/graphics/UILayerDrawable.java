package com.tencent.smtt.graphics;

import android.graphics.Canvas;

/**
 * UILayerDrawable represent how to paint this layer
 */
public interface UILayerDrawable {
    /*-JAVA API-*/

    /**
     * clone a copy of this drawer
     * 
     * @return the cloned drawable
     */
    UILayerDrawable cloneDrawable();

    /**
     * Called when the layer is draw to a nodraw UILayer
     * 
     * @param canvas
     *            layer can be drawn on
     */
    void drawForUILayer(Canvas canvas);
}
