/*
 * The base type for layers in a tree owned by a Compositor. It holds the owning compositor and an
 * optional UILayerDrawable, and declares the tree, bounds, visibility and coordinate-mapping
 * operations. It also fixes the order in which root layer types are painted. onPaintLayer hands
 * painting to the drawable, and the Rect mapping helpers reuse the Point mapping.
 */
package com.tencent.smtt.export.graphics;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * UILayer用来组织元素在UI线程的绘制过程。每个需要单独绘制的元素都应维护一个UILayer，
 * 并通过子类化或直接使用UILayerDrawable对象来处理具体的绘制逻辑。
 */
public abstract class UILayer {
    protected UILayerDrawable mDrawable = null;
    /**
     * volatile, so a compositor set on one thread is seen by others.
     */
    private volatile Compositor mCompositor;

    public UILayer(Compositor cmp) {
        mCompositor = cmp;
    }

    /**
     * 获取该UILayer所属于的Compositor。
     */
    public Compositor getCompositor() {
        return mCompositor;
    }

    protected void setCompositor(Compositor cmp) {
        mCompositor = cmp;
    }

    public void setDrawable(UILayerDrawable drawable) {
        mDrawable = drawable;
    }

    public UILayerDrawable getDrawable() {
        return mDrawable;
    }

    /**
     * 根结点的UILayer可以通过 {@link Compositor#obtainRootLayer(LayerType) } 获得，
     * 子结点的UILayer用compositor的 {@link Compositor#createLayer(LayerType) } 来创建。
     */
    public enum LayerType {
        SCROLL, // drawing scrollbar 
        FIXED, // drawing fixed portion of webpage
        SCROLL_X,
        SCROLL_Y,
        WEBVIEW, // drawing web content
    }
    
    /**
     * CompositorSw.doComposite walks this array in order, so earlier types are painted underneath
     * later ones.
     */
    public static LayerType[] sCompositeOrders = new LayerType[] {
                LayerType.WEBVIEW,
                LayerType.SCROLL,
                LayerType.SCROLL_Y,
                LayerType.SCROLL_X,
                LayerType.FIXED,
            }; 
    
    /** 
     * 获取 LayerType
     */    
    public abstract LayerType getLayerType();
    
    /**
     * 请求重绘该UILayer
     */    
    public abstract void schedualPaint();
    
    public abstract void setBounds(Rect bounds);
    
    public abstract void setVisible(boolean visible);
    
    
    public abstract void addChild(UILayer child);
    
    public abstract void removeChild(UILayer child);
    
    /**
     *转换UILayer的坐标到absolute的坐标
     * @param pt : 需要转化的坐标
     */
    public abstract void mapLocalToAbsolute(Point pt);
    
    /**
     *转换absolute的坐标到相对于layer的坐标
     * @param pt : 需要转化的坐标
     */
    public abstract void mapAbsoluteToLocal(Point pt);
    
    /**
     * The whole rectangle moves and keeps its size. Example: (0,0,100,50) with offset (10,20)
     * becomes (10,20,110,70).
     */
    public final void mapLocalToAbsolute(Rect rc) {
        // Only the top-left corner is mapped; offsetTo moves the rectangle and keeps its width and
        // height.
        Point pt = new Point(rc.left, rc.top);
        mapLocalToAbsolute(pt);
        rc.offsetTo(pt.x, pt.y);
    }
    
    public final void mapAbsoluteToLocal(Rect rc) {
        // Works like the Rect form above in reverse: only the top-left corner is mapped back, and
        // the size is kept.
        Point pt = new Point(rc.left, rc.top);
        mapAbsoluteToLocal(pt);
        rc.offsetTo(pt.x, pt.y);
    }
    
    /** 
     * 请勿覆盖这个方法。如需自定义绘制，请通过UILayerDrawable
     */
    public void onPaintLayer(Canvas canvas) {
        // Without a drawable, nothing is painted for this layer.
        if (mDrawable != null) {
            mDrawable.drawForUILayer(canvas);
        }
    }
}
