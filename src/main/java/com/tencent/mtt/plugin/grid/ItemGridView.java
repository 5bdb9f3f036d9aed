package com.tencent.mtt.plugin.grid;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.image.model.Point2;
import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.FloatAnimation;
import com.tencent.mtt.ui.animation.PathLoopAnimation;
import com.tencent.mtt.ui.animation.PathPointAnimation;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.PagedContainer;
import com.tencent.mtt.ui.view.ControlHost;

import java.util.ArrayList;

/**
 * Paged grid of plugin items, eight per page; items holds the whole list, pages are rebuilt from
 * it.
 */
public class ItemGridView extends PagedContainer {
    private static int animDuration = 100;
    private ImageControl highlight;
    private boolean highlighted = false;
    private ArrayList items;
    private int spacingHome;
    private int spacingAlt;
    private int spacingMid;
    private int spacingEdge;
    private int spacingWide;

    public ItemGridView(ControlHost host) {
        super(host);
        setShowIndicator(true);
        setIndicatorBackground((Drawable) null);
        setAlignment((byte) 1);
        this.items = new ArrayList();
        this.spacingHome = ResourceUtils.getDimension(2131362223);
        this.spacingAlt = ResourceUtils.getDimension(2131362224);
        this.spacingMid = ResourceUtils.getDimension(2131362225);
        this.spacingEdge = ResourceUtils.getDimension(2131362226);
        this.spacingWide = ResourceUtils.getDimension(2131362227);
    }

    /**
     * Slides the item in from one item-width right of slot 7, the last slot on a page, to that
     * slot over 300 ms.
     */
    private void animateItemIn(PluginMenuItem paramPluginMenuItem, PluginListView paramPluginListView) {
        paramPluginMenuItem.setVisible(true);
        paramPluginListView.addChild(paramPluginMenuItem);
        Animator localAnimator = new Animator();
        PathPointAnimation localPathPointAnimation = new PathPointAnimation();
        localPathPointAnimation.setCurveFactor(3.0F);
        localPathPointAnimation.setInterpolator((byte) 2);
        // Assumes the page exposes at least eight slot positions.
        int i = ((Point2) paramPluginListView.getRects().get(7)).x;
        localPathPointAnimation.setPoints(i + paramPluginMenuItem.width,
                ((Point2) paramPluginListView.getRects().get(7)).y, ((Point2) paramPluginListView.getRects().get(7)).x,
                ((Point2) paramPluginListView.getRects().get(7)).y);
        localAnimator.addAnimation(localPathPointAnimation);
        localAnimator.setDuration(300);
        paramPluginMenuItem.startTask(localAnimator);
        getHostView().markDirty();
    }

    /**
     * Index of the first item in state 2, or -1 if there is none.
     */
    public int getTitleBar() {
        int i = this.items.size();
        for (int j = 0; ; j++) {
            if (j < i) {
                if (((PluginMenuItem) this.items.get(j)).getState() == 2)
                    return j;
            } else {
                return -1;
            }
        }
    }

    /**
     * Returns (0, 0) when no item is in state 2; y adds the parent's top so the point is in this
     * view's space.
     */
    public Point2 getSelected() {
        Point2 localPoint2 = new Point2(0, 0);
        int i = this.items.size();
        for (int j = 0; ; j++) {
            PluginMenuItem localPluginMenuItem;
            if (j < i) {
                localPluginMenuItem = (PluginMenuItem) this.items.get(j);
                if (localPluginMenuItem.getState() == 2) {
                    localPoint2.x = localPluginMenuItem.getLeft();
                    int k = localPluginMenuItem.getParent().getTop();
                    localPoint2.y = (k + localPluginMenuItem.getTop());
                    return localPoint2;
                }
            } else {
                return localPoint2;
            }
        }
    }

    /**
     * Rebuilds every page from items; a trailing partial page (size not a multiple of 8) gets no
     * page.
     */
    public void relayout(int paramInt, boolean cleanEnd) {
        updateTasks();
        removeAllItems();
        int i = this.items.size();
        if (cleanEnd) {
            // drop the last page when all of its items are in state 2
            boolean flag;
            // Scans the last eight items; with fewer than eight items, get throws on a negative
            // index.
            int j = i - 1;
            while (true) {
                if (j < i - 8) {
                    flag = true;
                    break;
                }
                if (((PluginMenuItem) this.items.get(j)).getState() != 2) {
                    flag = false;
                    break;
                }
                j--;
            }
            // Keeps at least one page: the last eight are dropped only when more than eight remain
            // before removal.
            if ((flag) && (this.items.size() > 8)) {
                for (int l = 0; l < 8; l++)
                    this.items.remove(-1 + this.items.size());
            }
            i = this.items.size();
        }
        int i2;
        int i1 = i / 8;
        for (int m = 0; ; m++) {
            if (m >= i1) {
                break;
            }
            PluginListView localPluginListView = new PluginListView();
            for (i2 = 0; i2 < 8; i2++) {
                localPluginListView.addItem((PluginMenuItem) this.items.get(m * 8 + i2));
            }
            localPluginListView.canGoBack2();
            localPluginListView.setAllStatus(PluginMenuItem.MODE_THIRD);
            // Height is twice the item size, matching two rows per page.
            localPluginListView.setSize(2147483646, paramInt * 2);
            localPluginListView.resetItems();
            localPluginListView.setItemSize(paramInt);
            localPluginListView.isBookmarked();
            appendItem(localPluginListView);
        }
    }

    /**
     * Appends the item and starts its icon load; no page is built until relayout.
     */
    public void setLeftEdgeListener(PluginMenuItem paramPluginMenuItem) {
        this.items.add(paramPluginMenuItem);
        paramPluginMenuItem.loadIconImage();
    }


    public void insertItem(PluginMenuItem item, int index) {
        this.items.add(index, item);
        item.loadIconImage();
    }


    /**
     * Throws if the old item is absent, since indexOf gives -1; the page index is its position
     * divided by 8.
     */
    public void replaceItem(PluginMenuItem paramPluginMenuItem1, PluginMenuItem paramPluginMenuItem2) {
        int i = this.items.indexOf(paramPluginMenuItem1);
        this.items.remove(i);
        this.items.add(i, paramPluginMenuItem2);
        PluginListView localPluginListView = (PluginListView) getItem(i / 8);
        localPluginListView.replaceItem(paramPluginMenuItem1, paramPluginMenuItem2);
    }

    @Override
    protected boolean drawChildren(Canvas paramCanvas, Rect paramRect, boolean paramBoolean) {
        boolean bool = super.drawChildren(paramCanvas, paramRect, paramBoolean);
        return bool;
    }

    /**
     * Removes the first state-2 item by shifting later items back one slot, each vacated slot
     * getting a fresh default item.
     */
    public void setRightEdgeListener(PluginMenuItem paramPluginMenuItem) {
        PluginListView localPluginListView = (PluginListView) getItem(getContentHeight());
        localPluginListView.clearTasks();
        localPluginListView.setDesktopMode(false);
        localPluginListView.reflowItems();
        int i = getTitleBar();
        int j = this.items.size();
        // shift the following items one slot back, filling with new default items
        for (int k = i + 1; k < j; k++) {
            PluginMenuItem tempItem = (PluginMenuItem) this.items.get(k);
            this.items.set(k, ItemCache.createDefaultItem());
            this.items.set(k - 1, tempItem);
        }
        // Moves the freed slot to position 7, the end of the page, to match the shift in items.
        localPluginListView.moveItem(i % 8, 7);
        boolean flag;
        int i1 = j - 1;
        while (true) {
            if (i1 < j - 8) {
                flag = true;
                break;
            }
            if (((PluginMenuItem) this.items.get(i1)).getState() != 2) {
                flag = false;
                break;
            }
            i1--;
        }
        // Same trailing-page trim as relayout, keeping at least eight items.
        if ((flag) && (this.items.size() > 8)) {
            for (int i2 = 0; i2 < 8; i2++)
                this.items.remove(-1 + this.items.size());
        }
        int i2 = this.items.size() / 8;
        // Only when the current page is still inside the list, animates in its last item if that
        // item is in state 0.
        if (getContentHeight() <= i2 - 1) {
            PluginMenuItem menuItem = (PluginMenuItem) this.items.get(8 * (1 + getContentHeight()) - 1);
            if ((menuItem != null) && (menuItem.getState() == 0)) {
                animateItemIn(menuItem, localPluginListView);
            }
        }
    }

    public void updatePageForOffset(int paramInt) {
        relayout(paramInt, true);
    }

    public void clearItems2() {
        removeAllItems();
        this.items.clear();
    }

    /**
     * If a state-2 item exists, jumps to its page; otherwise appends eight placeholder items,
     * rebuilds and shows the new last page.
     */
    public void showMore(int paramInt) {
        int i = getTitleBar();
        if (i != -1) {
            int j = i / 8;
            onScrollStart();
            goToPage(j);
            return;
        }
        for (int k = 0; ; k++) {
            if (k >= 8) {
                relayout(paramInt, false);
                onScrollStart();
                goToPage(getItemCount() - 1);
                return;
            }
            PluginMenuItem localPluginMenuItem = ItemCache.createDefaultItem();
            localPluginMenuItem.setIcon(ResourceUtils.getBitmap(2130837836));
            // 2147483646 is passed as the size for both width and height, as in relayout's page
            // width.
            localPluginMenuItem.setSize(2147483646, 2147483646);
            localPluginMenuItem.setOrientation((byte) 1);
            localPluginMenuItem.setTextSize(ResourceUtils.getDimen(2131362041));
            localPluginMenuItem.setTextColor(ResourceUtils.getColor(2131492895));
            setLeftEdgeListener(localPluginMenuItem);
        }
    }

    /**
     * Reverses highlightItem: removes the overlay and scales the grid from 0.9 back to 1.0.
     */
    public void showHighlight() {
        if (!this.highlighted)
            return;
        this.highlighted = false;
        getParent().removeChild(this.highlight);
        onScrollStart();
        Animator localAnimator = new Animator();
        PathLoopAnimation localPathLoopAnimation = new PathLoopAnimation();
        localPathLoopAnimation.setRange(0.9F, 0.9F, 1.0F, 1.0F);
        localAnimator.addAnimation(localPathLoopAnimation);
        localAnimator.setDuration(animDuration);
        startTask(localAnimator);
        getHostView().markDirty();
    }

    /**
     * Guarded by highlighted so repeated calls add the overlay only once; the control is created
     * lazily and reused.
     */
    public void highlightItem() {
        if (this.highlighted)
            return;
        this.highlighted = true;
        if (this.highlight == null) {
            this.highlight = new ImageControl();
            this.highlight.setVisible(true);
            this.highlight.setStretchToBounds(true);
            this.highlight.setDrawableResource(2130837904);
            this.highlight.setClickableEnabled(false);
        }

        // Overlay offsets differ by orientation, taken from the dimensions loaded in the
        // constructor.
        if (!AppEngine.getInstance().isLandscape()) {
            this.highlight.setPosition(left, top + this.spacingHome);
            this.highlight.setSize(width, height + this.spacingMid);
        } else {
            this.highlight.setPosition(left, top + this.spacingAlt);
            this.highlight.setSize(width - this.spacingWide, height + this.spacingEdge);
        }

        // Inserts the overlay two below the top of the parent's children.
        getParent().addChild(this.highlight, -2 + getParent().getChildCount());
        Animator localAnimator1 = new Animator();
        FloatAnimation localFloatAnimation = new FloatAnimation();
        // Fades the overlay in over half the grid's scale-down time.
        localFloatAnimation.setRange(0, 255);
        localAnimator1.addAnimation(localFloatAnimation);
        localAnimator1.setDuration(animDuration / 2);
        this.highlight.startTask(localAnimator1);
        onScrollStart();
        Animator localAnimator2 = new Animator();
        PathLoopAnimation localPathLoopAnimation = new PathLoopAnimation();
        localPathLoopAnimation.setRange(1.0F, 1.0F, 0.9F, 0.9F);
        localAnimator2.addAnimation(localPathLoopAnimation);
        localAnimator2.setDuration(animDuration);
        startTask(localAnimator2);
        getHostView().markDirty();
    }

    public void removeItemAt(int paramInt) {
        this.items.remove(paramInt);
    }
}
