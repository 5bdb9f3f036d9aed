/*
 * A clickable group header for the download list that draws a title, bottom divider lines, an
 * optional top line and an expand or collapse arrow, and keeps a list of AppCenterItem rows whose
 * visibility it toggles. A click hides or shows those rows, flips the expanded flag, lays out the
 * scroll host and the control host again, and when the group opens in a list taller than its
 * viewport it scrolls the header into view. setExpanded also sets scrollOffset, which insets the
 * bottom divider: collapsedOffset when collapsed, 0 when expanded. The toggle control is shown
 * only for an expanded group with no rows. Colors and the double-line setting are read again on
 * each skin change.
 */
package com.tencent.mtt.ui.download;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ThemeColorHelper;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ScrollLoadList;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.drawing.CanvasUtils;

import java.util.Iterator;
import java.util.Vector;

public class AppCenterListArrowItem extends ClickableControl implements
    ClickListener {

    private String       text;
    private boolean      expanded                = false;
    private boolean      downloadedGroup           = false;

    private TextControl  toggleControl;
    protected boolean    showDivider             = true;
    protected boolean    showTopLine             = false;
    private int          scrollOffset       = 0;
    private int          topLineInset = 0;

    private final int    dividerHeight = 1;
    protected Rect       dividerRect;
    private int          topLineColor;
    private int          bottomLineColor;

    private boolean      showArrow              = true;
    private Drawable     arrowExpanded;
    private Drawable     arrowCollapsed;

    private int          textX;
    private int          collapsedOffset;
    private int          textSize;
    private int          textColor;

    /**
     * Chooses between a two-pixel divider with two colors and a single-pixel divider; it is read
     * only in the constructor and in onSkinChanged.
     */
    private boolean      useDoubleLine          = true;
    /**
     * Raw Vector that holds only AppCenterItem instances, because showSubItems and hideSubItems
     * cast every element to that type.
     */
    private Vector       subItems;
    private ScrollLoadList scrollHost;

    private Drawable     arrowDefault;

    public AppCenterListArrowItem() {
        arrowExpanded = ResourceUtils.getDrawable(R.drawable.download_item_expanded);
        arrowCollapsed = ResourceUtils.getDrawable(R.drawable.download_item_collapsed);
        arrowDefault = ResourceUtils.getDrawable(R.drawable.arrow_pressed);
        setPressedBackground(arrowDefault);
        setBackgroundColor(ResourceUtils.getColor(R.color.download_bkg_normal_color));
        subItems = new Vector();
        textX = ResourceUtils.getDimension(R.dimen.app_center_list_arrow_item_text_x);
        collapsedOffset = ResourceUtils.getDimension(R.dimen.app_center_list_arrow_item_collaspe_offset);
        textSize = ResourceUtils.getDimension(R.dimen.app_center_list_arrow_item_text_size);
        dividerRect = new Rect();
        topLineColor = ResourceUtils.getColor(R.color.download_frame_sepereater);
        bottomLineColor = ResourceUtils.getColor(R.color.download_frame_title_end);
        textColor = ResourceUtils.getColor(R.color.download_text_normal);
        useDoubleLine = AppEngine.getInstance().getSettings()
            .isDoubleLineEnabled();
    }

    @Override
    public void drawContent(Canvas canvas) {

        super.drawContent(canvas);

        if (showDivider) {
            // Draws two one-pixel rows at the bottom, height - 2 in topLineColor and height - 1 in
            // bottomLineColor, each inset by scrollOffset on both sides; with width 480 and offset
            // 20 the lines run from x 20 to 460.
            if (useDoubleLine) {
                dividerRect
                    .set(scrollOffset, height - 2, width - scrollOffset, height - 1);
                CanvasUtils.fillRectWithColor(canvas, paint, topLineColor,
                    dividerRect);
                dividerRect
                    .set(scrollOffset, height - 1, width - scrollOffset, height);
                CanvasUtils.fillRectWithColor(canvas, paint, bottomLineColor,
                    dividerRect);
            } else {
                dividerRect
                    .set(scrollOffset, height - 1, width - scrollOffset, height);
                CanvasUtils.fillRectWithColor(canvas, paint, topLineColor,
                    dividerRect);
            }
        }

        if (showTopLine) {
            dividerRect
                .set(topLineInset, 0, width - topLineInset, 1);
            CanvasUtils.fillRectWithColor(canvas, paint, topLineColor,
                dividerRect);
        }

        paint.setColor(ThemeColorHelper.withAlpha(textColor, 255));
        paint.setTextSize(textSize);

        if (!TextUtils2.isBlank(text)) {
            // Half the space left over by the text size goes above the text; for height 60 and
            // text size 24 the y passed is 18.
            int offset = (height - textSize) / 2;
            CanvasUtils.drawTextBaseline(canvas, paint, textX, offset,
                text);
        }

        // The arrow image follows the expanded state; showArrow can hide it.
        Drawable arrow = expanded ? arrowExpanded : arrowCollapsed;
        if (showArrow && arrow != null) {
            arrow.setBounds(0, 0, arrow.getIntrinsicWidth(), arrow.getIntrinsicHeight());
            int right_margin = ResourceUtils.getDimension(R.dimen.app_center_list_arrow_item_arrow_right_margin);
            // Moves the canvas origin so that the arrow's right edge sits right_margin from the
            // control's right edge, centred vertically; for width 480, margin 16 and a 24 by 24
            // arrow in a 60-high control the origin is 440, 18.
            canvas.translate(width - right_margin - arrow.getIntrinsicWidth(), (height - arrow.getIntrinsicHeight()) / 2);
            arrow.setAlpha(255);
            arrow.draw(canvas);
            arrow.setAlpha(255);
        }
    }

    public void setScrollHost(ScrollLoadList scrollHost) {
        this.scrollHost = scrollHost;
    }

    public void setToggleControl(TextControl control) {
        toggleControl = control;
    }

    /**
     * A null row is ignored, so the Vector never holds null from this path.
     */
    public void addSubItem(AppCenterItem subitem) {
        if (subitem != null) subItems.add(subitem);
    }

    public void setText(String newtext) {
        text = newtext;
    }

    public void setShowTopLine(boolean show) {
        showTopLine = show;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Finds the first occurrence, calls next() position + 1 times so the iterator stands on that
     * element, then removes it; for position 2, next() runs three times and lands on index 2. A
     * null or absent item leaves the list unchanged.
     */
    public void removeSubItem(AppCenterItem item) {
        if (item != null) {
            int position = subItems.indexOf(item);
            Iterator it = subItems.iterator();
            if (position != -1 && it != null && it.hasNext()) {
                int i = 0;
                while (i <= position) {
                    if (it.hasNext()) it.next();
                    i++;
                }
                it.remove();
            }
        }
    }

    /**
     * A collapsed header draws its bottom divider inset by collapsedOffset, and an expanded one
     * draws it across the full width.
     */
    public void setExpanded(boolean pre) {
        expanded = pre;
        if (!pre) setScrollOffset(collapsedOffset);
        else setScrollOffset(0);
    }

    public boolean isDownloadedGroup() {
        return downloadedGroup;
    }

    @Override
    public void release() {
        // The rows are only taken out of the Vector here; release is not called on them.
        Iterator it = subItems.iterator();
        while (it.hasNext()) { it.next(); it.remove(); }
        toggleControl = null;

        if (subItems != null) subItems.clear();
        if (toggleControl != null) {
            toggleControl.release();
            toggleControl = null;
        }

        super.release();
    }

    /**
     * Makes every row visible; the toggle control appears only when the group is empty, so an
     * expanded empty group still shows something below its header.
     */
    public void showSubItems() {
        for (Object tmp : subItems) {
            AppCenterItem tmpLeaf = (AppCenterItem) tmp;
            if (tmpLeaf != null) tmpLeaf.setVisible(true);
        }
        if (toggleControl != null) {
            if (subItems.size() > 0) toggleControl.setVisible(false);
            else toggleControl.setVisible(true);
        }
    }

    public void setScrollOffset(int offset) {
        scrollOffset = offset;
    }

    public void setDownloadedGroup(boolean selected) {
        downloadedGroup = selected;
    }

    @Override
    public void onSkinChanged(int flag) {
        super.onSkinChanged(flag);

        setPressedBackground(arrowDefault);
        setBackgroundColor(ResourceUtils.getColor(R.color.download_bkg_normal_color));
        topLineColor = ResourceUtils.getColor(R.color.download_frame_sepereater);
        bottomLineColor = ResourceUtils.getColor(R.color.download_frame_title_end);
        textColor = ResourceUtils.getColor(R.color.download_text_normal);
        useDoubleLine = AppEngine.getInstance().getSettings()
            .isDoubleLineEnabled();
    }

    public void hideSubItems() {
        for (Object tmp : subItems) {
            AppCenterItem item = (AppCenterItem) tmp;
            if (item != null) item.setVisible(false);
        }
        // Collapsing hides the toggle control whether or not the group has rows.
        if (toggleControl != null) toggleControl.setVisible(false);
    }

    @Override
    public void onClick(ClickableControl control) {
        // The branch reads the expanded state before setExpanded flips it, so a collapsed group is
        // shown and an expanded one is hidden.
        if (expanded) hideSubItems();
        else showSubItems();
        setExpanded(!expanded);

        // The scroll host is laid out first so its content height reflects the new row visibility
        // before the scroll check below.
        if (this.scrollHost != null) this.scrollHost.layoutChildren();

        if (this.getControlHost() != null) this.getControlHost().layoutControls();

        if (expanded) {
            // Scrolls only when the content overflows the viewport, bringing this header's top
            // into view with 300 as the duration argument.
            if (this.scrollHost != null && this.scrollHost.getScrollContentHeight() > scrollHost.getHeight()) this.scrollHost.smoothScrollTo(this.top, 300);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("MttCtrlAppCenterListArrowItem [mText=");
        builder.append(text);
        builder.append("]");
        return builder.toString();
    }
}
