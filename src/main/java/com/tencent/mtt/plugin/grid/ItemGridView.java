/*
 * Lays out plugin menu items as swipeable pages of eight. Every item is kept in one ordered list,
 * and each full group of eight becomes a PluginListView page. Adding, inserting and removing
 * change only the list, so relayout or rebuildPages must run afterwards to rebuild the pages.
 * Items in state 2 act as free default slots: showMore appends a page of them when none exists,
 * removeDefaultItem closes one up, and trimming drops a trailing page made only of them.
 * highlightItem and showHighlight add an overlay while shrinking this view, then remove it and
 * restore the size.
 */
package com.tencent.mtt.plugin.grid;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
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

public class ItemGridView extends PagedContainer {
    /**
     * Duration of both scale animations; the fade in highlightItem uses half of it, which is 50.
     */
    private static int animDuration = 100;
    /**
     * Overlay added to the parent while highlighted; it is created on the first highlight and
     * reused afterwards.
     */
    private ImageControl highlight;
    /**
     * True between highlightItem and showHighlight. Each method returns early when the flag
     * already holds the value it would set, so repeated calls add or remove the overlay only once.
     */
    private boolean highlighted = false;
    /**
     * Holds all items in page order: the item at index i sits on page i / 8 in slot i % 8, so
     * index 13 is page 1, slot 5.
     */
    private ArrayList items;
    /**
     * These offsets are read once from dimension resources and used only by highlightItem, with
     * separate ones for portrait and landscape.
     */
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
        this.spacingHome = ResourceUtils.getDimension(R.dimen.item_grid_view_spacing_home);
        this.spacingAlt = ResourceUtils.getDimension(R.dimen.item_grid_view_spacing_alt);
        this.spacingMid = ResourceUtils.getDimension(R.dimen.item_grid_view_spacing_mid);
        this.spacingEdge = ResourceUtils.getDimension(R.dimen.item_grid_view_spacing_edge);
        this.spacingWide = ResourceUtils.getDimension(R.dimen.item_grid_view_spacing_wide);
    }

    /**
     * Adds the item to the page and slides it into the position of the page's rect at index 7,
     * starting one item width to its right, over a duration of 300.
     */
    private void animateItemIn(PluginMenuItem item, PluginListView page) {
        item.setVisible(true);
        page.addChild(item);
        Animator animator = new Animator();
        PathPointAnimation path = new PathPointAnimation();
        path.setCurveFactor(3.0F);
        path.setInterpolator((byte) 2);
        int startX = ((Point2) page.getRects().get(7)).x;
        // The start and end points share the same y, so the motion is purely horizontal.
        path.setPoints(startX + item.width,
                ((Point2) page.getRects().get(7)).y, ((Point2) page.getRects().get(7)).x,
                ((Point2) page.getRects().get(7)).y);
        animator.addAnimation(path);
        animator.setDuration(300);
        item.startAnimation(animator);
        getControlHost().markDirty();
    }

    /**
     * Index of the first item in state 2, or -1 if there is none.
     */
    public int indexOfDefaultItem() {
        int count = this.items.size();
        // Linear scan from the front, so when several items are in state 2 the lowest index wins.
        for (int j = 0; ; j++) {
            if (j < count) {
                if (((PluginMenuItem) this.items.get(j)).getState() == 2)
                    return j;
            } else {
                return -1;
            }
        }
    }

    /**
     * Finds the first state-2 item and returns its left and its top, offset by its parent's top.
     * When there is none it returns (0, 0), which looks the same as an item sitting at the origin.
     */
    public Point2 getDefaultItemPoint() {
        Point2 point = new Point2(0, 0);
        int count = this.items.size();
        for (int j = 0; ; j++) {
            PluginMenuItem item;
            if (j < count) {
                item = (PluginMenuItem) this.items.get(j);
                if (item.getState() == 2) {
                    point.x = item.getLeft();
                    int parentTop = item.getParent().getTop();
                    point.y = (parentTop + item.getTop());
                    return point;
                }
            } else {
                return point;
            }
        }
    }

    public void relayout(int itemSize, boolean cleanEnd) {
        // Steps the animations and removes every existing page, then rebuilds all pages from the
        // list.
        stepAnimations();
        removeAllItems();
        int count = this.items.size();
        if (cleanEnd) {
            // drop the last page when all of its items are in state 2
            boolean flag;
            // Scans indices count-1 down to count-8. For example, with 24 items where 16 to 23 are
            // all in state 2, the flag stays true and the list shrinks to 16.
            int j = count - 1;
            while (true) {
                if (j < count - 8) {
                    flag = true;
                    break;
                }
                if (((PluginMenuItem) this.items.get(j)).getState() != 2) {
                    flag = false;
                    break;
                }
                j--;
            }
            // Removal also requires more than eight items, so a single remaining page is never
            // dropped.
            if ((flag) && (this.items.size() > 8)) {
                for (int l = 0; l < 8; l++)
                    this.items.remove(-1 + this.items.size());
            }
            count = this.items.size();
        }
        int slot;
        // Integer division means only full groups of eight become pages. With 19 items, two pages
        // are built and items 16 to 18 get no page.
        int pageCount = count / 8;
        for (int pageIndex = 0; ; pageIndex++) {
            if (pageIndex >= pageCount) {
                break;
            }
            PluginListView page = new PluginListView();
            for (slot = 0; slot < 8; slot++) {
                page.addItem((PluginMenuItem) this.items.get(pageIndex * 8 + slot));
            }
            page.rebuildRows();
            page.setAllStatus(PluginMenuItem.MODE_THIRD);
            // Each page is given the height of two rows of itemSize and a width of
            // Integer.MAX_VALUE - 1.
            page.setSize(2147483646, itemSize * 2);
            page.resetItems();
            page.setItemSize(itemSize);
            page.applyTheme();
            appendItem(page);
        }
    }

    public void addItem(PluginMenuItem item) {
        // Only appends to the list and starts loading the icon; the item shows up after the next
        // relayout.
        this.items.add(item);
        item.loadIconImage();
    }


    public void insertItem(PluginMenuItem item, int index) {
        // Later items move to higher indices. The index may equal the size, which appends, while
        // anything larger throws.
        this.items.add(index, item);
        item.loadIconImage();
    }


    public void replaceItem(PluginMenuItem oldItem, PluginMenuItem newItem) {
        // oldItem must be in the list, because indexOf returns -1 otherwise and remove(-1) throws.
        // The swap is also applied to the already built page index / 8, so no relayout is needed
        // afterwards.
        int index = this.items.indexOf(oldItem);
        this.items.remove(index);
        this.items.add(index, newItem);
        PluginListView page = (PluginListView) getItem(index / 8);
        page.replaceItem(oldItem, newItem);
    }

    @Override
    protected boolean drawChildren(Canvas canvas, Rect clipRect, boolean isTop) {
        return super.drawChildren(canvas, clipRect, isTop);
    }

    public void removeDefaultItem(PluginMenuItem item) {
        // Works on the page whose index getContentHeight() returns.
        PluginListView page = (PluginListView) getItem(getContentHeight());
        page.stopAllAnimations();
        page.setDesktopMode(false);
        page.reflowItems();
        int freeIndex = indexOfDefaultItem();
        int count = this.items.size();
        // shift the following items one slot back, filling with new default items
        for (int k = freeIndex + 1; k < count; k++) {
            // Trace with [A, D, B, C] where D is the free item at 1. k=2 gives [A, B, new, C] and
            // k=3 gives [A, B, C, new]. The free item is dropped, a fresh default fills the end,
            // and the size stays the same.
            PluginMenuItem tempItem = (PluginMenuItem) this.items.get(k);
            this.items.set(k, ItemCache.createDefaultItem());
            this.items.set(k - 1, tempItem);
        }
        // Repeats the list change on screen by moving the freed slot to the page's last position.
        page.moveItem(freeIndex % 8, 7);
        boolean flag;
        // Same trailing-page trim as relayout: the last eight items are dropped when all of them
        // are in state 2 and more than eight exist.
        int last = count - 1;
        while (true) {
            if (last < count - 8) {
                flag = true;
                break;
            }
            if (((PluginMenuItem) this.items.get(last)).getState() != 2) {
                flag = false;
                break;
            }
            last--;
        }
        if ((flag) && (this.items.size() > 8)) {
            for (int removed = 0; removed < 8; removed++)
                this.items.remove(-1 + this.items.size());
        }
        int pageCount = this.items.size() / 8;
        if (getContentHeight() <= pageCount - 1) {
            // Takes the last slot of the current page, for example index 7 for page 0, and slides
            // it in only when its state is 0.
            PluginMenuItem menuItem = (PluginMenuItem) this.items.get(8 * (1 + getContentHeight()) - 1);
            if ((menuItem != null) && (menuItem.getState() == 0)) {
                animateItemIn(menuItem, page);
            }
        }
    }

    public void rebuildPages(int itemSize) {
        // Rebuilds with trimming on, unlike showMore, which keeps its freshly added all-default
        // page.
        relayout(itemSize, true);
    }

    public void clearPagesAndItems() {
        // Clears both the built pages and the item list.
        removeAllItems();
        this.items.clear();
    }

    public void showMore(int itemSize) {
        // When a free slot already exists, this only scrolls to its page (index 10 goes to page 1)
        // and adds no items.
        int freeIndex = indexOfDefaultItem();
        if (freeIndex != -1) {
            int page = freeIndex / 8;
            layoutChildren();
            goToPage(page);
            return;
        }
        // Otherwise appends eight styled default items, exactly one page. It then relayouts
        // without trimming so that this all-default page survives, and scrolls to the last page.
        for (int k = 0; ; k++) {
            if (k >= 8) {
                relayout(itemSize, false);
                layoutChildren();
                goToPage(getItemCount() - 1);
                return;
            }
            PluginMenuItem item = ItemCache.createDefaultItem();
            item.setIcon(ResourceUtils.getBitmap(R.drawable.theme_menu_btn_item_bkg_pressed));
            item.setSize(2147483646, 2147483646);
            item.setOrientation((byte) 1);
            item.setTextSize(ResourceUtils.getDimen(R.dimen.sprite_item_label_text_size));
            item.setTextColor(ResourceUtils.getColor(R.color.theme_menu_item_text_normal));
            addItem(item);
        }
    }

    public void showHighlight() {
        // Reverses highlightItem: removes the overlay, clears the flag and scales this view from
        // 0.9 back to 1.0.
        if (!this.highlighted)
            return;
        this.highlighted = false;
        getParent().removeChild(this.highlight);
        layoutChildren();
        Animator animator = new Animator();
        PathLoopAnimation scale = new PathLoopAnimation();
        scale.setRange(0.9F, 0.9F, 1.0F, 1.0F);
        animator.addAnimation(scale);
        animator.setDuration(animDuration);
        startAnimation(animator);
        getControlHost().markDirty();
    }

    public void highlightItem() {
        if (this.highlighted)
            return;
        this.highlighted = true;
        if (this.highlight == null) {
            this.highlight = new ImageControl();
            this.highlight.setVisible(true);
            this.highlight.setStretchToBounds(true);
            this.highlight.setDrawableResource(R.drawable.theme_toolsbox_store_mention_box_bkg_normal);
            this.highlight.setClickableEnabled(false);
        }

        // The overlay takes this view's bounds, moved down and made taller by the spacing for the
        // current orientation; in landscape it is also made narrower.
        if (!AppEngine.getInstance().isLandscape()) {
            this.highlight.setPosition(left, top + this.spacingHome);
            this.highlight.setSize(width, height + this.spacingMid);
        } else {
            this.highlight.setPosition(left, top + this.spacingAlt);
            this.highlight.setSize(width - this.spacingWide, height + this.spacingEdge);
        }

        // The overlay is inserted two positions before the end of the parent's children rather
        // than as the last child.
        getParent().addChild(this.highlight, -2 + getParent().getChildCount());
        Animator fadeAnimator = new Animator();
        FloatAnimation fade = new FloatAnimation();
        fade.setRange(0, 255);
        fadeAnimator.addAnimation(fade);
        // The fade runs for half the scale duration and goes from 0 to 255.
        fadeAnimator.setDuration(animDuration / 2);
        this.highlight.startAnimation(fadeAnimator);
        layoutChildren();
        Animator scaleAnimator = new Animator();
        PathLoopAnimation scale = new PathLoopAnimation();
        // This view shrinks to 0.9 while the overlay fades in.
        scale.setRange(1.0F, 1.0F, 0.9F, 0.9F);
        scaleAnimator.addAnimation(scale);
        scaleAnimator.setDuration(animDuration);
        startAnimation(scaleAnimator);
        getControlHost().markDirty();
    }

    public void removeItemAt(int index) {
        // Changes only the list, like addItem; the pages change after the next relayout.
        this.items.remove(index);
    }
}
