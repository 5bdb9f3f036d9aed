/*
 * Software-composited layer tree node that holds its children, a parent link, a visibility flag
 * and bounds relative to its parent. Each effective change to children, bounds, visibility or
 * drawable ends in markLayerTreeDirty. That method flags the compositor's tree as dirty and then
 * schedules a composite. Point mapping recurses up the mParent chain: the root applies its scroll
 * correction, and each layer adds or removes its own bounds origin.
 */
package com.tencent.smtt.export.graphics;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.Vector;

public class UILayerSw extends UILayer {

    /**
     * Live list handed out by getChildren; addChild admits only UILayerSw layers.
     */
    protected Vector<UILayerSw> mChildren = new Vector<UILayerSw>();
    protected LayerType mLayerType;
    /**
     * Set by addChild and cleared by removeChild; null marks the root, where mapping applies the
     * scroll correction.
     */
    protected UILayer mParent;
    protected boolean mVisible = true;
    protected Rect mBounds = new Rect();


    @Override
    public LayerType getLayerType() {
        return mLayerType;
    }

    public Rect getBounds() {
        return mBounds;
    }

    public boolean getIsVisible() {
        return mVisible;
    }

    public UILayerSw(LayerType type, CompositorSw compositor) {
        super(compositor);
        mLayerType = type;
    }

    public Vector<UILayerSw> getChildren() {
        return mChildren;
    }


    @Override
    public void addChild(UILayer child) {
        // Any other layer kind gets a RuntimeException, so the tree holds only UILayerSw nodes.
        if (child instanceof UILayerSw) {
            UILayerSw layer = (UILayerSw) child;
            layer.mParent = this;
            mChildren.add(layer);
            markLayerTreeDirty();
        } else {
            throw new RuntimeException("Can't add other type of layer to uilayerSw");
        }

    }

    @Override
    public void removeChild(UILayer child) {
        if (child instanceof UILayerSw) {
            UILayerSw layer = (UILayerSw) child;
            mChildren.remove(layer);
            layer.mParent = null;
            markLayerTreeDirty();
        } else {
            throw new RuntimeException("Can't remove other type of layer to uilayerSw");
        }

    }

    @Override
    public void setBounds(Rect rect) {
        // Rect.set copies the values, so later edits to rect do not reach the layer; an equal rect
        // schedules nothing.
        if (!mBounds.equals(rect)) {
            mBounds.set(rect);
            markLayerTreeDirty();
        }
    }

    @Override
    public void setVisible(boolean flag) {
        if (mVisible != flag) {
            mVisible = flag;
            markLayerTreeDirty();
        }
    }

    /**
     * Flags the tree before scheduling the paint; the cast expects the CompositorSw that the
     * constructor was given.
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
    public void setDrawable(UILayerDrawable component) {
        // Must be compared before super.setDrawable replaces mDrawable; the check is by reference.
        boolean differernt = (component != mDrawable);

        super.setDrawable(component);

        if (differernt) {
            markLayerTreeDirty();
        }
    }

    @Override
    public void mapLocalToAbsolute(Point point) {
        if (mParent != null) {
            mParent.mapLocalToAbsolute(point);
        } else {
            //根节点需要考虑坐标系问题了
            Compositor.CompositorClient client = getCompositor().getCompositorClient();

            // Only SCROLL, SCROLL_X and SCROLL_Y roots shift for scrolling; other types skip the
            // switch. Example: a SCROLL root at the origin with scroll (0,100), title height 20
            // and a child with bounds at (10,50). Local (5,5) becomes (5,-115) at the root, then
            // (15,-65) after the child adds its offset.
            switch (mLayerType) {

                case SCROLL:
                    Point scrollPoint = client.getScrollPosition();
                    point.x -= scrollPoint.x;
                    // The max floors the shift at zero: a scroll y of -30 with title height 20
                    // would give -10, so nothing is subtracted.
                    point.y -= Math.max(0, scrollPoint.y + client.getEmbTitleHeight());
                    break;

                case SCROLL_X:
                    scrollPoint = client.getScrollPosition();
                    point.x -= scrollPoint.x;
                    break;

                case SCROLL_Y:
                    int scrollPositionY =
                            Math.max(0, client.getScrollPosition().y + client.getEmbTitleHeight());
                    point.y -= scrollPositionY;
                    break;

            }
        }

        // map到父类坐标系
        point.x += mBounds.left;
        point.y += mBounds.top;
    }

    @Override
    public void mapAbsoluteToLocal(Point point) {
        if (mParent != null) {
            mParent.mapAbsoluteToLocal(point);
        } else {
            //根节点需要考虑坐标系问题了
            Compositor.CompositorClient client = getCompositor().getCompositorClient();

            // Inverse of mapLocalToAbsolute. The same example takes (15,-65) to (15,55) at the
            // root by adding 120, then to (5,5) by removing the child's (10,50).
            switch (mLayerType) {

                case SCROLL:
                    Point scrollPoint = client.getScrollPosition();
                    point.x += scrollPoint.x;
                    point.y += Math.max(0, scrollPoint.y + client.getEmbTitleHeight());
                    break;

                case SCROLL_X:
                    scrollPoint = client.getScrollPosition();
                    point.x += scrollPoint.x;
                    break;

                case SCROLL_Y:
                    int scrollPositionY =
                            Math.max(0, client.getScrollPosition().y + client.getEmbTitleHeight());
                    point.y += scrollPositionY;
                    break;

            }
        }

        // map到子类坐标系
        point.x -= mBounds.left;
        point.y -= mBounds.top;
    }

    @Override
    public String toString() {
        return mLayerType.toString();
    }
}
