/*
 * Draws a group header row with a label and a fold arrow, and shows or hides the HistoryItem rows
 * registered with it. A click runs expand or collapse, flips the expanded flag that picks the
 * arrow icon, and then asks the owning list to lay out again so the rows' new visibility takes
 * effect. The rows remain children of the list; this header only keeps references to them.
 */
package com.tencent.mtt.ui.addlink;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.appcenter.view.HistoryItem;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ScrollLoadList;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.drawing.CanvasUtils;

import java.util.Iterator;
import java.util.Vector;

public class AppCenterArrowItem extends TextControl implements ClickListener {
    private String groupText;
    private final int rightPadding = AppEngine.getInstance().getResources().getDimensionPixelSize(R.dimen.app_center_arrow_item_right_padding);
    private final int labelTextSize;
    private int textLeft;
    private final Drawable expandedIcon;
    private final Drawable collapsedIcon;
    /**
     * The rows this header controls, filled by addGroupItem while the list is being built.
     */
    private Vector groupItems;
    /**
     * The list to lay out again after a toggle; when it is null, the relayout is skipped.
     */
    private ScrollLoadList changeListener;
    /**
     * Starts true, matching rows that are visible when first added; only onClick and setExpanded
     * change it.
     */
    private boolean expanded;
    private Rect iconBounds;

    public AppCenterArrowItem() {
        this.labelTextSize = AppEngine.getInstance().getResources().getDimensionPixelSize(R.dimen.app_item_view_small_text_size);
        this.textLeft = AppEngine.getInstance().getResources().getDimensionPixelSize(R.dimen.app_center_arrow_item_text_left);
        this.expandedIcon = AppEngine.getInstance().getResources().getDrawable(R.drawable.startpage_navunfold_normal);
        this.collapsedIcon = AppEngine.getInstance().getResources().getDrawable(R.drawable.startpage_navfold_normal);
        this.groupItems = new Vector();
        this.expanded = true;
        this.iconBounds = new Rect();
        this.setBackgroundDrawable(AppEngine.getInstance().getResources().getDrawable(R.drawable.top_title_bg_normal));
        this.setPressedBackground(AppEngine.getInstance().getResources().getDrawable(R.drawable.top_title_bg_click));
    }

    @Override
    protected void drawContent(Canvas c) {
        super.drawContent(c);
        this.paint.setColor(ResourceUtils.getColor(R.color.theme_add_fast_link_expand_tab_text));
        this.paint.setTextSize((float)this.labelTextSize);
        if(!TextUtils2.isBlank(this.groupText)) {
            // The label is drawn only when groupText is non-blank, at y = (height - labelTextSize)
            // / 2; for example, height 60 and size 20 give 20.
            CanvasUtils.drawTextBaseline(c, this.paint, this.textLeft, (this.height - this.labelTextSize) / 2, this.groupText);
        }

        Drawable icon;
        if(this.expanded) {
            icon = this.expandedIcon;
        } else {
            icon = this.collapsedIcon;
        }

        if(icon != null) {
            this.iconBounds.set(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            icon.setBounds(this.iconBounds);
            c.save();
            // Right-aligns the icon rightPadding in from the edge and centers it vertically; for
            // example, width 480, padding 16, a 24x24 icon and height 60 place it at (440, 18).
            // save and restore keep this translation from affecting later drawing.
            c.translate((float)(this.width - this.rightPadding - icon.getIntrinsicWidth()), (float)((this.height - icon.getIntrinsicHeight()) / 2));
            icon.draw(c);
            c.restore();
        }

    }

    public void addGroupItem(HistoryItem child) {
        if(child != null) {
            this.groupItems.add(child);
        }

    }

    public void setChangeListener(ScrollLoadList listView) {
        this.changeListener = listView;
    }

    public void setExpanded(boolean isExpanded) {
        this.expanded = isExpanded;
    }

    @Override
    public void release() {
        // Only empties the reference list; the rows themselves stay in the list they were added
        // to.
        Iterator ite = this.groupItems.iterator();

        while(ite.hasNext()) {
            ite.next();
            ite.remove();
        }

    }

    public void expand() {
        Iterator i = this.groupItems.iterator();

        while(i.hasNext()) {
            HistoryItem item = (HistoryItem)i.next();
            if(item != null) {
                item.setVisible(true);
            }
        }

    }

    /**
     * Stores the label for drawContent to draw, instead of passing it on to the parent's text.
     */
    @Override
    public void setText(String text) {
        this.groupText = text;
    }

    public void collapse() {
        // Hides every registered row without touching the expanded flag, so callers other than
        // onClick must also call setExpanded(false).
        Iterator iterator = this.groupItems.iterator();

        while(iterator.hasNext()) {
            HistoryItem item = (HistoryItem)iterator.next();
            if(item != null) {
                item.setVisible(false);
            }
        }
    }

    @Override
    public void onClick(ClickableControl who) {
        if(this.expanded) {
            this.collapse();
        } else {
            this.expand();
        }

        // The flag flips only after the rows change, so it always matches what was just applied.
        this.expanded = !this.expanded;
        if(this.changeListener != null) {
            this.changeListener.layoutChildren();
        }

        this.invalidateFull();
    }

    @Override
    public String toString() {
        return "MttCtrlAppCenterListArrowItem [mText=" + this.groupText + "]";
    }
}
