/*
 * Software-composited layer tree. Each layer holds a type, bounds in its parent's space, a
 * visibility flag and a child list. Any change to structure, bounds, visibility or drawable marks
 * the CompositorSw's tree dirty and schedules a composite. Point mapping climbs to the root layer,
 * where the layer type decides which scroll offsets apply, and each level then adds or subtracts
 * its own bounds.
 */
package com.tencent.smtt.graphics;

import android.graphics.Point;
import android.graphics.Rect;

import com.tencent.smtt.webkit.Compositor;
import com.tencent.smtt.webkit.CompositorSw;

import java.util.Vector;

/**
 * UILayerSw is UILayer implementation for softWare mode composite
 */
public class UILayerSw extends UILayer {
    /**
     * Constructs a new UILayerSw
     * 
     * @param layerType
     *            type
     * @param compositor
     *            composite with this UILayerSw
     */
    public UILayerSw(LayerType layerType, CompositorSw compositor) {
        // The constructor takes a CompositorSw, which the casts in markLayerTreeDirty and
        // schedualPaint rely on.
        super(compositor);
        this.mLayerType = layerType;
    }

    @Override
    public LayerType getLayerType() {
        return mLayerType;
    }

    /**
     * Gets UILayerSw is Visibled or not
     * 
     * @return current visiblity
     */
    public boolean getIsVisible() {
        return mVisible;
    }

    /**
     * Gets UILayerSw's children
     * 
     * @return current children
     */
    public Vector<UILayerSw> getChildren() {
        // Returns the live Vector, not a copy; changes made through it skip markLayerTreeDirty.
        return mChildren;
    }

    @Override
    public void addChild(UILayer child) {
        // The cast is needed to set the child's mParent and to store it in the typed child list.
        if (!(child instanceof UILayerSw)) throw new RuntimeException("Can't add other type of layer to uilayerSw");
        UILayerSw uiLayerSw = (UILayerSw) child;
        // This parent link is what the child's mapping methods climb through.
        uiLayerSw.mParent = this;
        this.mChildren.add(uiLayerSw);
        markLayerTreeDirty();
    }

    @Override
    public void removeChild(UILayer child) {
        if (!(child instanceof UILayerSw)) throw new RuntimeException("Can't remove other type of layer to uilayerSw");
        UILayerSw uiLayerSw = (UILayerSw) child;
        this.mChildren.remove(uiLayerSw);
        uiLayerSw.mParent = null;
        markLayerTreeDirty();
    }

    @Override
    public void setBounds(Rect bounds) {
        // Equal bounds return early, so repeating the same Rect triggers no composite. The values
        // are copied into mBounds, and the caller's Rect is not kept.
        if (!this.mBounds.equals(bounds)) {
            this.mBounds.set(bounds);
            markLayerTreeDirty();
        }
    }

    @Override
    public void setVisible(boolean isVisible) {
        if (this.mVisible != isVisible) {
            this.mVisible = isVisible;
            markLayerTreeDirty();
        }
    }

    /**
     * Every tree change ends here: the compositor is marked dirty, then a composite is scheduled.
     */
    protected void markLayerTreeDirty() {
        ((CompositorSw) getCompositor()).markLayerTreeDirty();
        schedualPaint();
    }

    @Override
    public void schedualPaint() {
        ((CompositorSw) getCompositor()).schedualComposite(null, false);
    }

    @Override
    public void setDrawable(UILayerDrawable drawable) {
        // Compared before super overwrites mDrawable. Only a different reference triggers a
        // redraw, so setting the same drawable again costs nothing.
        boolean isDiff = (drawable != this.mDrawable);
        super.setDrawable(drawable);

        if (isDiff) markLayerTreeDirty();
    }

    @Override
    public void mapLocalToAbsolute(Point inout) {
        // A child first receives its parent's full mapping and then adds its own offset, so only
        // the root applies scroll.
        if (mParent != null) {
            mParent.mapLocalToAbsolute(inout);
        } else {
            Compositor.CompositorClient compositorClient = getCompositor().getCompositorClient();
            switch (mLayerType) {
                case SCROLL: {
                    Point scroll = compositorClient.getScrollPosition();
                    inout.x -= scroll.x;
                    // Scroll y plus the embedded title height, clamped at zero. Example: scroll
                    // (20, 50), title height 30 and bounds left 5, top 10 map local (100, 200) to
                    // (100 - 20 + 5, 200 - 80 + 10) = (85, 130). With scroll y -40 the sum -10
                    // clamps to 0.
                    int actualScrollY = Math.max(0, scroll.y + compositorClient.getEmbTitleHeight());
                    inout.y -= actualScrollY;
                    break;
                }
                case SCROLL_X: {
                    Point scroll = compositorClient.getScrollPosition();
                    inout.x -= scroll.x;
                    break;
                }
                case SCROLL_Y: {
                    Point scroll = compositorClient.getScrollPosition();
                    int actualScrollY = Math.max(0, scroll.y + compositorClient.getEmbTitleHeight());
                    inout.y -= actualScrollY;
                    break;
                }
                // FIXED and WEBVIEW roots ignore scroll and only shift by their bounds.
                default:
                    break;
            }
        }
        // Applied at every level of the chain, so nested bounds offsets add up.
        inout.x += mBounds.left;
        inout.y += mBounds.top;
    }

    @Override
    public void mapAbsoluteToLocal(Point inout) {
        // Inverse of mapLocalToAbsolute, with every sign flipped. Under the same scroll, (85, 130)
        // maps back to (100, 200).
        if (mParent != null) {
            mParent.mapAbsoluteToLocal(inout);
        } else {
            Compositor.CompositorClient compositorClient = getCompositor().getCompositorClient();
            switch (mLayerType) {
                case SCROLL: {
                    Point scroll = compositorClient.getScrollPosition();
                    inout.x += scroll.x;
                    int actualScrollY = Math.max(0, scroll.y + compositorClient.getEmbTitleHeight());
                    inout.y += actualScrollY;
                    break;
                }
                case SCROLL_X: {
                    Point scroll = compositorClient.getScrollPosition();
                    inout.x += scroll.x;
                    break;
                }
                case SCROLL_Y: {
                    Point scroll = compositorClient.getScrollPosition();
                    int actualScrollY = Math.max(0, scroll.y + compositorClient.getEmbTitleHeight());
                    inout.y += actualScrollY;
                    break;
                }
                default:
                    break;
            }
        }
        inout.x -= mBounds.left;
        inout.y -= mBounds.top;
    }

    public String toString(){
        return mLayerType.toString();
    }

    public Rect getBounds() {
        return mBounds;
    }

    protected LayerType mLayerType;
    protected UILayer mParent;
    protected Vector<UILayerSw> mChildren = new Vector<UILayerSw>();
    /**
     * Layers start visible.
     */
    protected boolean mVisible = true;
    /**
     * Starts empty at the origin; setBounds copies values into this object.
     */
    protected Rect mBounds = new Rect();
}
