/*
 * Lays out a vertical list of link cards from groups of site entries. setData rebuilds the view:
 * for each SiteListState it either adds one hidden AdSlotView per AdSlot entry (expanded groups)
 * or packs the entries into rows of up to three SiteItemViews. The slot views are also kept in
 * slots, so refillSlots can reload their text from the push cache and show or hide them, and
 * refreshSlots can rotate each one to its next entry. layoutChildren keeps the desktop mode of
 * each row's last cell in step with the screen orientation. cardWidth and itemPadding are read
 * once from resources into static fields shared by all instances.
 */
package com.tencent.mtt.ads.carousel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.ui.controls.UiComponent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class AdListView extends LinearFlowLayout {
    /**
     * AdSlotView children added by addSlots, in list order; null until the first one is added, and
     * cleared by setData.
     */
    private List slots = null;
    /**
     * Passed as the height of every row and card in setSize(width, cardWidth).
     */
    private static int cardWidth = 0;
    /**
     * Usable width: the screen width minus a resource margin on each side, set in the constructor.
     */
    private int width = 0;
    private static int itemPadding = 0;
    /**
     * Keeps refillSlots from re-entering while it is iterating.
     */
    private boolean refreshing = false;
    /**
     * Last list accepted by setData; a null or empty list leaves it unchanged.
     */
    private List data = null;

    /**
     * Static dot icon for type-7 entries; onSkinChanged reloads it.
     */
    private static Bitmap defaultIcon = null;

    static {
        cardWidth = ResourceUtils.getDimension(R.dimen.ad_list_view_card_width);
        defaultIcon = ResourceUtils.getBitmap(R.drawable.home_nav_folder_title_dot);
        itemPadding = ResourceUtils.getDimension(R.dimen.ad_list_view_item_padding);
    }

    private LinearFlowLayout currentRow;

    /**
     * Calls onStateChanged(i) on every descendant, depth first, reaching cells inside rows as well
     * as the rows themselves.
     */
    private void setIndentRecursive(UiComponent controlroot, int i) {
        Vector vector = controlroot.getChildren();
        if (vector != null && vector.size() > 0) {
            for (Iterator iterator = vector.iterator(); iterator.hasNext(); ) {
                UiComponent control = (UiComponent) iterator.next();
                control.onStateChanged(i);
                setIndentRecursive(control, i);
            }
        }
    }

    /**
     * Only AdSlot entries get a view, and each starts hidden until refillSlots finds entries for
     * it; other entries are ignored here.
     */
    private void addSlots(List list) {
        if (list == null) {
            return;
        }

        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            AdEntry entry = (AdEntry) iterator.next();
            if (entry instanceof AdSlot) {
                AdSlotView view = new AdSlotView();
                view.setGroup((AdSlot) entry);
                view.setSize(width, cardWidth);
                view.setVisible(false);
                addChild(view);
                if (slots == null) {
                    slots = new ArrayList();
                }
                slots.add(view);
            }
        }

    }

    // lays entries out in rows of up to three items
    private void buildRows(List list) {
        if (list == null || list.size() < 1) {
            return;
        }
        LinearFlowLayout row = null;
        int itemCount = 0;
        int total = list.size();
        if (total == 0) {
            return;
        }
        // Drops trailing entries with blank titles, so total - 1 is the last titled entry and the
        // i == total - 1 test can close the final row. Example: titles A, B, blank, blank give
        // total 2.
        while (total > 0 && TextUtils2.isBlank(((AdEntry) list.get(total - 1)).getTitle())) {
            total--;
        }

        for (int i = 0; i < total; i++) {
            AdEntry entry = (AdEntry) list.get(i);
            // Blank titles in the middle are skipped and do not count toward the row's three
            // cells.
            if (TextUtils2.isBlank(entry.getTitle())) {
                continue;
            }

            // A new row is started and added to the list on the first titled entry after the
            // previous row closed.
            if (itemCount == 0) {
                row = new LinearFlowLayout();
                row.setSize(width, cardWidth);
                row.setGravity((byte) 2);
                addChild(row);
            }

            itemCount++;
            int tab = entry.getType();
            SiteItemView view;

            // Type 7 is a non-clickable label with the dot icon and left padding;
            // entry.getTabId(), when not -1, is used as the text colour and entry.getGroup(), when
            // not -1, as the background.
            if (tab == 7) {
                view = new SiteItemView();
                view.setSiteData(entry);
                if (entry.getTabId() != -1) {
                    view.setTextColor(entry.getTabId());
                } else {
                    view.setTextColor(ResourceUtils.getColor(R.color.home_nav_foldler_content_no_link_text));
                }
                if (entry.getGroup() != -1) {
                    view.setBackgroundColor(entry.getGroup());
                }

                view.setGravity((byte) 2);
                view.setIcon(defaultIcon);
                view.setMargins(itemPadding, 0, 0, 0);
                view.setIconGap(itemPadding);
                view.setClickableEnabled(false);
                view.setDesktopMode(false);
                view.setText(entry.getTitle());
                row.addChild(view);
            } else if (tab == 4) {
                view = new SiteItemView();
                view.setSiteData(entry);
                if (entry.getTabId() != -1) {
                    view.setTextColor(entry.getTabId());
                } else {
                    view.setTextColor(ResourceUtils.getColor(R.color.theme_home_nav_folder_content_link_category_text_normal));
                }
                if (entry.getGroup() != -1) {
                    view.setBackgroundColor(entry.getGroup());
                }
                view.setGravity((byte) 2);
                view.setText(entry.getTitle());
                row.addChild(view);
            } else {
                view = new SiteItemView();
                view.setSiteData(entry);
                if (entry.getTabId() != -1) {
                    view.setTextColor(entry.getTabId());
                } else {
                    view.setTextColor(ResourceUtils.getColor(R.color.theme_hyperlinks_text_normal));
                }
                if (entry.getGroup() != -1) {
                    view.setBackgroundColor(entry.getGroup());
                }
                view.setGravity((byte) 2);
                view.setText(entry.getTitle());
                row.addChild(view);
            }

            // A row closes at three items or at the last entry with a title.
            if (itemCount >= 3 || i == total - 1) {
                Vector items = row.getChildren();
                int rowItemCount = items.size();
                // Returns from buildRows entirely when the closing row reports no children.
                if (rowItemCount == 0) {
                    return;
                }

                int cellWidth;

                // a row of two is padded with an empty third cell
                if (rowItemCount == 2) {
                    view = new SiteItemView();
                    row.addChild(view);
                    rowItemCount = 3;
                }

                cellWidth = width / rowItemCount;

                // A lone cell spans the whole width and is put in desktop mode.
                if (rowItemCount == 1) {
                    view = (SiteItemView) items.get(0);
                    view.setSize(width, cardWidth);
                    view.setDesktopMode(true);

                } else {

                    for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
                        UiComponent control = (UiComponent) iterator.next();
                        control.setSize(cellWidth, cardWidth);
                    }

                    view = (SiteItemView) items.get(items.size() - 1);
                    // The last cell takes the remainder of the integer division: width 1000 with
                    // three cells gives 333 each and 1000 - 999 + 333 = 334 for the last.
                    view.setSize(width - rowItemCount * cellWidth + cellWidth, cardWidth);
                    view.setDesktopMode(true);

                }
                // Resetting the count makes the next titled entry start a new row.
                itemCount = 0;
            }

        }
        if (row != null && row.getChildren() == null) {

        }
    }

    public AdListView(Context context) {
        // Example: screen width 720 with a 16 px margin gives width 720 - 16 - 16 = 688.
        int i = context.getResources().getDimensionPixelSize(R.dimen.ad_list_view_i);
        width = AppEngine.getInstance().getScreenWidth() - i - i;
        // Runs before any children exist, so setIndentRecursive has nothing to visit yet.
        onStateChanged(0);
        setOrientation((byte) 2);
        setGravity((byte) 2);
        setSize(Integer.MAX_VALUE - 1, Integer.MAX_VALUE);
    }

    /**
     * Turns off the top edge of the first child: the slot view itself if that is what comes first,
     * otherwise every cell of the first row, each cast to SiteItemView.
     */
    private void resetHighlight() {
        Vector vector = getChildren();
        if (vector == null) {
            return;
        }
        if (vector.size() < 1) {
            return;
        }

        UiComponent control = (UiComponent) vector.get(0);
        if (control instanceof AdSlotView) {
            ((AdSlotView) control).setShowTopEdge(false);
            return;
        }
        Vector vector1 = control.getChildren();
        if (vector1 == null || vector1.size() <= 0) {
            return;
        }
        Iterator iterator = vector1.iterator();

        while (iterator.hasNext()) {
            ((SiteItemView) iterator.next()).setShowTopEdge(false);
        }

    }

    public List getData() {
        return data;
    }

    @Override
    public void layoutChildren() {
        super.layoutChildren();
        Vector vector = getChildren();
        boolean showRightEdge;
        int i;
        int j;

        if (vector != null) {
            i = 0;
            j = vector.size();
        } else {
            i = 0;
            j = 0;
        }

        if (j >= 1) {
            AppEngine engine = AppEngine.getInstance();
            // Landscape means width greater than height; the last cell of each row then shows its
            // right edge.
            if (engine.getScreenWidth() > engine.getScreenHeight()) {
                showRightEdge = true;
            } else {
                showRightEdge = false;
            }

            i = 0;
            for (int k = 0; k < j; k++) {
                UiComponent control = (UiComponent) vector.get(k);
                // Slot views and empty rows are skipped; only the last cell of each row is
                // compared.
                if (control instanceof AdSlotView) {
                    continue;
                }
                Vector vector1 = control.getChildren();
                int l;
                SiteItemView siteitemview;

                if (vector1 != null) {
                    l = vector1.size();
                } else {
                    l = 0;
                }

                if (l >= 1) {
                    siteitemview = (SiteItemView) vector1.get(l - 1);
                } else {
                    continue;
                }
                if (siteitemview.isShowRightEdge() != showRightEdge) {
                    siteitemview.setDesktopMode(showRightEdge);
                    i = 1;
                }
            }

            // i now serves as a changed flag: the cache is refreshed only when some cell switched
            // mode.
            if (i != 0) {
                canGoBack2();
                refreshCache();
            }

        }
    }

    public void setData(List list) {
        // A null or empty list is ignored and the current children stay as they are.
        if (list == null) {
            return;
        }

        if (list.size() < 1) {
            return;
        }

        release();

        // slots is emptied so it only holds views built from the new list.
        if (slots != null) {
            slots.clear();
        }

        currentRow = null;

        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            // Each element must be a SiteListState; expanded groups become slot views and the rest
            // become rows.
            SiteListState siteliststate = (SiteListState) iterator.next();
            if (siteliststate.isExpanded()) {
                addSlots(siteliststate.getItems());
            } else {
                buildRows(siteliststate.getItems());
            }
        }

        resetHighlight();
        data = list;
    }

    public boolean hasSlots() {
        return slots != null && slots.size() > 0;
    }

    @Override
    public void onStateChanged(int i) {
        super.onStateChanged(i);
        setIndentRecursive(this, i);
    }

    public void canGoBack2() {

    }

    public void onIndexChanged(int i) {

    }

    public void applyBackground() {
        // With no children the whole list is hidden.
        Vector vector = getChildren();
        if (vector == null) {
            setVisible(false);
            return;
        }

        if (vector.size() < 1) {
            setVisible(false);
            return;
        }

        setBackgroundDrawable(null);

        Drawable drawable = ResourceUtils.getDrawable(R.drawable.theme_popup_item_bkg_pressed);

        for (Iterator iterator = vector.iterator(); iterator.hasNext(); ) {
            UiComponent control = (UiComponent) iterator.next();
            if (control instanceof LinearFlowLayout) {
                Vector vector1 = control.getChildren();
                if (vector1 == null) {
                    return;
                }
                // A single-cell row is widened and given left padding.
                if (vector1.size() == 1) {
                    SiteItemView siteitemview = (SiteItemView) vector1.get(0);
                    siteitemview.setSize(Integer.MAX_VALUE, cardWidth);
                    siteitemview.setGravity((byte) 2);
                    siteitemview.setMargins(itemPadding, 0, 0, 0);
                }

                // Every cell gets the pressed background and loses desktop mode and its top edge.
                // The method returns at the first row whose children are null, leaving later rows
                // untouched.
                for (Iterator iterator1 = vector1.iterator(); iterator1.hasNext(); ) {
                    control = (UiComponent) iterator1.next();
                    if (control instanceof SiteItemView) {
                        SiteItemView siteitemview = (SiteItemView) control;
                        siteitemview.setPressedBackground(drawable);
                        siteitemview.setDesktopMode(false);
                        siteitemview.setShowTopEdge(false);
                    }
                }
            }
        }
    }

    @Override
    public void onSkinChanged(int i) {
        super.onSkinChanged(i);
        // Rows built after this call use the reloaded icon.
        defaultIcon = ResourceUtils.getBitmap(R.drawable.home_nav_folder_title_dot);
    }

    public void refillSlots() {
        // Each slot rebuilds its entries from the push cache at the list width; slots that end up
        // with entries are shown and advanced to their first text, the rest are hidden.
        if (hasSlots() && !refreshing) {
            refreshing = true;
            synchronized (slots) {
                for (Iterator iterator = slots.iterator(); iterator.hasNext(); ) {
                    AdSlotView view = (AdSlotView) iterator.next();
                    view.fillText(width);
                    if (view.getTitleBar()) {
                        view.setVisible(true);
                        view.advance();
                    } else {
                        view.setVisible(false);
                    }
                }
            }
            refreshing = false;
        }
    }

    public void refreshSlots() {
        // Rotates every slot; AdSlotView.advance skips slots without entries and AdSlot.advance
        // ignores calls within 200 ms of the last.
        if (hasSlots()) {
            Iterator iterator = slots.iterator();
            while (iterator.hasNext())
                ((AdSlotView) iterator.next()).advance();
        }
    }
}
