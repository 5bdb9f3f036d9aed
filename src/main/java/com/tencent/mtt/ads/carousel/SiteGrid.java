/*
 * Builds a two-row grid of six SiteSlot cells and fills them from the history manager's most
 * recent entries. The constructor lays out the rows, then setDesktopMode loads up to six recent
 * items into the slots in order, hiding the lower row when three or fewer exist. When a user
 * replaces an entry, a slot calls findNewItem, which deletes that entry from history and picks the
 * first recent item not already shown. On every layout, layoutChildren sets the right border of
 * the last slot in each row from the screen orientation.
 */
package com.tencent.mtt.ads.carousel;

import android.content.Context;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.history.HistoryItem;
import com.tencent.mtt.engine.history.HistoryManager;
import com.tencent.mtt.cardflow.StartPageView;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.ui.controls.UiComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SiteGrid extends SiteGroupView
{
    protected static int padding = ResourceUtils.getDimension(R.dimen.foundation_body_padding);
    private LinearFlowLayout container;
    private UiComponent topRow;
    private UiComponent bottomRow;
    private ArrayList slots;
    private Map itemMap;
    boolean loaded;
    boolean hasItems;
    private int slotWidth;
    
    /**
     * The slots list must exist before updateExpansionView runs, because that method appends each
     * new slot to it; reloadItems then fills the slots, so the grid is populated as soon as it is
     * constructed.
     */
    public SiteGrid(Context context, SiteGroupInfo l)
    {
        super(context, l);
        
        this.slots = new ArrayList();
        this.itemMap = new HashMap();
        this.loaded = true;
        this.hasItems = false;
        this.slotWidth = 0;
        
        updateExpansionView();
        reloadItems();
    }
    
    private void updateExpansionView()
    {
        int rowHeight = ResourceUtils.getDimension(R.dimen.un_site_item_height);
        int rowPadding = ResourceUtils.getDimension(R.dimen.foundation_body_paddingx2);
        this.container = new LinearFlowLayout();
        
        this.container.setOrientation((byte)1);
        this.container.setSize(0x7ffffffe, 0x7fffffff);
        this.container.setGravity((byte)2);
        
        AppEngine engine = AppEngine.getInstance();
        // The width comes from the shorter screen side, so it is the same in either orientation:
        // for a 480x800 screen with rowPadding 16 it is 480 - 16 - 16 - 2 = 446.
        this.slotWidth = Math.min(engine.getScreenWidth(), engine.getScreenHeight()) - rowPadding - rowPadding - 2;
        
        this.topRow = new UiComponent();
        this.topRow.setSize(this.slotWidth, rowHeight);
        this.bottomRow = new UiComponent();
        this.bottomRow.setSize(this.slotWidth, rowHeight);
        
        // Two rows of three slots each
        for (int n = 0; n < 6; n++)
        {
            SiteSlot newSlot = new SiteSlot(this);
            newSlot.setSize(0x7ffffffe, 0x7ffffffe);
            
            // Slots 0 to 2 go to the top row and slots 3 to 5 to the bottom row, and each gets a
            // right border unless it is last in its row. setDesktopMode(true) turns on the top
            // border of each bottom slot, drawing the line between the rows.
            if (n < 3)
            {
                if (n != 2)
                    newSlot.setRightBorder(true);
                this.topRow.addChild(newSlot);
            }
            else
            {
                if (n != 5)
                    newSlot.setRightBorder(true);
                newSlot.setDesktopMode(true);
                this.bottomRow.addChild(newSlot);
            }
            this.slots.add(newSlot);
        }
        this.container.addChild(this.topRow);
        this.container.addChild(this.bottomRow);
        addChild(this.container);
        isBookmarked();
    }
    
    private void reloadItems()
    {
        setDesktopMode(false);
    }
    
    /**
     * Slot n receives recent item n, and slots past the end of the list are cleared with null, so
     * a shorter history leaves no stale entries. With five items slots 0 to 4 are filled, slot 5
     * is emptied and the bottom row is shown; with two items the bottom row is hidden.
     */
    public void setDesktopMode(boolean restore)
    {
        List items = AppEngine.getInstance().getHistoryManager().getRecent(6);
        // A null list counts as empty, which clears hasItems and hides the bottom row.
        int itemCount = 0;
        if (items != null)
            itemCount = items.size();
        
        int slotCount = this.slots.size();
        for (int n = 0; n < slotCount; n++)
        {
            SiteSlot slot = (SiteSlot)this.slots.get(n);
            if (n < itemCount)
                slot.setItem((HistoryItem)items.get(n));
            else {
                slot.setItem(null);
            }
        }
        if (itemCount == 0) {
            this.hasItems = false;
            this.bottomRow.setVisible(false);
        }
        else if (itemCount <= 3) {
            this.hasItems = true;
            this.bottomRow.setVisible(false);
        }
        else {
            this.hasItems = true;
            this.bottomRow.setVisible(true);
        }
        
        StartPageView.getInstance().getToolBar().scheduleRefresh(restore);
    }
    
    public boolean getHasItems()
    {
        return this.hasItems;
    }
    
    // Returns the first recent item not yet shown in any slot, or the previous item if it could not be removed
    public HistoryItem findNewItem(HistoryItem previousItem)
    {
        HistoryItem newItem = null;
        
        HistoryManager historyManager = AppEngine.getInstance().getHistoryManager();
        
        // If the entry cannot be deleted, the same object is returned, and SiteSlot.replaceItem
        // then changes nothing.
        if (!historyManager.deleteRecent(previousItem))
            return previousItem;
        
        List items = historyManager.getRecent(6);
        
        int itemCount = 0;
        if (items != null) {
            itemCount = items.size();
        }
        int slotCount = this.slots.size();
        
        // Recent items are scanned in order and compared by URL, ignoring case, against every
        // slot. The first one no slot shows is returned, and null comes back when all of them are
        // already on screen, which leaves the calling slot empty.
        for (int n = 0; n < itemCount; n++)
        {
            HistoryItem it = (HistoryItem)items.get(n);
            
            boolean isPresent = false;
            for (int m = 0; m < slotCount; m++)
            {
                SiteSlot slot = (SiteSlot)this.slots.get(m);
                HistoryItem slotItem = slot.getItem();
                if ((slotItem != null) && (it.getUrl().equalsIgnoreCase(slotItem.getUrl())))
                {
                    isPresent = true;
                    break;
                }
            }
            
            if (!isPresent) {
                newItem = it;
                break;
            }
        }
        return newItem;
    }
    
    @Override
    protected void isBookmarked()
    {
        if (this.container != null) {
            this.container.setVisible(true);
        }
        super.isBookmarked();
    }
    
    @Override
    protected void collapse()
    {
        if (this.container != null) {
            this.container.setVisible(false);
        }
        super.collapse();
    }
    
    @Override
    public void layoutChildren()
    {
        super.layoutChildren();
        
        // Visits only slots 2 and 5, the last in each row: their right border is drawn in
        // landscape and removed in portrait, and the setter runs only when the value changes.
        for (int n = 2; n < 6; n += 3)
        {
            AppEngine engine = AppEngine.getInstance();
            boolean landscape = engine.getScreenWidth() > engine.getScreenHeight();
            SiteSlot slot = (SiteSlot)this.slots.get(n);
            if (slot.getRightBorder() != landscape) {
                slot.setRightBorder(landscape);
            }
        }
    }
}
