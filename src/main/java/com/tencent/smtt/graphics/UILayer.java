package com.tencent.smtt.graphics;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.tencent.smtt.webkit.Compositor;

/**
 * UILayer represents a layer that can be handled by Compositor
 */
public abstract class UILayer {
    /**
     * UILayer Type
     */
    public enum LayerType {
        /**
         * SCROLL whole scroll type layer
         */
        SCROLL,
        /**
         * FIXED whole fixed type layer
         */
        FIXED,
        /**
         * SCROLL_X for scroll x type layer
         */
        SCROLL_X,
        /**
         * SCROLL_Y for scroll y type layer
         */
        SCROLL_Y,
        /**
         * WEBVIEW for webview layer
         */
        WEBVIEW,
    };

    /**
     * Layer Composite Order All layers in webview should be handled in this order
     */
    public static LayerType[] sCompositeOrders = new LayerType[] {
        UILayer.LayerType.WEBVIEW,
        UILayer.LayerType.SCROLL,
        UILayer.LayerType.SCROLL_Y,
        UILayer.LayerType.SCROLL_X,
        UILayer.LayerType.FIXED };

    protected UILayerDrawable mDrawable = null;

    /**
     * Volatile because the compositor may be read and replaced from different threads.
     */
    private volatile Compositor mCompositor;

    /**
     * Constructs a new UILayer
     * 
     * @param compositor
     *            composite with this UILayer
     */
    public UILayer(Compositor compositor) {
        this.mCompositor = compositor;
    }

    /**
     * Returns the UILayer's compositor
     * 
     * @return the UILayer's compositor
     */
    public Compositor getCompositor() {
        return this.mCompositor;
    }

    protected void setCompositor(Compositor compositor) {
        this.mCompositor = compositor;
    }

    /**
     * Sets drawer for UILayer, should be called just before any drawing operations
     */
    public void setDrawable(UILayerDrawable drawable) {
        this.mDrawable = drawable;
    }

    /**
     * Gets UILayer's drawable operation
     * 
     * @return current drawable
     */
    public UILayerDrawable getDrawable() {
        return mDrawable;
    }

    /**
     * Adds a child UILayerSW in UILayer
     * 
     * @param child
     *            UILayer to be used
     */
    public abstract void addChild(UILayer child);

    /**
     * Removes a child UILayerSW from UILayer
     * 
     * @param child
     *            UILayer to be used
     */
    public abstract void removeChild(UILayer child);

    /**
     * Sets the display bounds of this UILayerSW, Coordinates are in the coordinate space of the parent
     * 
     * @param bounds
     *            The Rect defining this layer's bounds.
     */
    public abstract void setBounds(Rect bounds);

    /**
     * Sets UILayer visible
     * 
     * @param isVisible
     *            make visible if true
     */
    public abstract void setVisible(boolean isVisible);

    /**
     * Gets UILayerSw type
     * 
     * @return current type
     */
    public abstract LayerType getLayerType();

    /**
     * Maps point from local layer coordinates to absolute screen coordinates
     * 
     * @param inout
     *            Local coordinates of point in, and absolute coordinates of point out
     */
    public abstract void mapLocalToAbsolute(Point inout);

    /**
     * Maps point from absolute screen coordinates to local layer coordinates
     * 
     * @param inout
     *            Absolute coordinates of point in, local coordinates of point out
     */
    public abstract void mapAbsoluteToLocal(Point inout);

    /**
     * map rect from local layer coordinates to absolute screen coordinates
     *
     * @param inout
     *            Local coordinates of rect in, and absolute coordinates of rect out
     */
    public final void mapLocalToAbsolute(Rect inout) {
        Point lt = new Point(inout.left, inout.top);
        Point rb = new Point(inout.right, inout.bottom);
        mapLocalToAbsolute(lt);
        mapLocalToAbsolute(rb);
        inout.set(lt.x, lt.y, rb.x, rb.y);
    }

    /**
     * map Rect from absolute screen coordinates to local layer coordinates
     *
     * @param inout
     *            Absolute coordinates of Rect in, local coordinates of Rect out
     */
    public final void mapAbsoluteToLocal(Rect inout) {
        Point lt = new Point(inout.left, inout.top);
        Point rb = new Point(inout.right, inout.bottom);
        mapAbsoluteToLocal(lt);
        mapAbsoluteToLocal(rb);
        inout.set(lt.x, lt.y, rb.x, rb.y);
    }

    /**
     * UILayer goes paint
     */
    public abstract void schedualPaint();

    /**
     * Draw layer via canvas
     */
    public void onPaintLayer(Canvas canvas) {
        // With no drawable set the layer paints nothing.
        if (mDrawable != null)
            mDrawable.drawForUILayer(canvas);
    }
}
