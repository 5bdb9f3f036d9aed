/*
 * Lays the search engine names out as a paged grid of SearchEngineItem cells and marks the
 * selected engine. Each layout pass recomputes the column count from the width, rebuilds every
 * cell and reapplies the selection taken from the search engine manager. When the engine list
 * changes, onEnginesChanged sends a message to SearchTabHandler, which calls releaseCurrentItem on
 * the handler's thread to reload the names and lay out again. Several points report
 * getContentHeight and getPreviousPage to the HotWordDialog through onRangeEnd.
 */
package com.tencent.mtt.ui;

import android.os.Handler;

import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.settings.SearchEngineList;
import com.tencent.mtt.engine.settings.SearchEngineListener;
import com.tencent.mtt.hotword.HotWordDialog;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.PagedContainer;
import com.tencent.mtt.ui.view.ControlHost;

import java.util.ArrayList;

/**
 * 搜索引擎类型的分页选择控件
 */
public class SearchEngineTypesTab extends PagedContainer implements
        SearchEngineListener
{

    private HotWordDialog engineCallback;

    private int cellWidth;

    private int columns;

    private int rowCount;

    private int minItemWidth;

    /**
     * Written by updatePageForOffset with the offset it is given.
     */
    private int selectedIndex = 0;

    /**
     * Engine names copied from the search engine manager; engineCount mirrors its size and both
     * are refreshed together.
     */
    private ArrayList engineNames = new ArrayList();

    private int engineCount;
    
    private Handler handler;
    
    /**
     * Makes markLayoutDirty report the range only on its first call.
     */
    private boolean firstLayout = true;
    
    private ClickListener listener;

    public SearchEngineTypesTab(HotWordDialog engineCallback, ControlHost controlHost)
    {
        super(controlHost);
        this.engineCallback = engineCallback;
        minItemWidth = ResourceUtils.getDimension(R.dimen.search_engine_types_tab_min_item_width);
        engineNames
                .addAll(AppEngine.getInstance().getSearchEngineManager().getEngineNames());
        engineCount = engineNames.size();
        // The handler binds to the looper of the thread constructing the tab, so the rebuild later
        // runs on that thread.
        handler = new SearchTabHandler(this);
        if (engineCallback != null)
        {
            engineCallback.onRangeEnd(getContentHeight(), getPreviousPage());
        }
    }
    
    private void computeColumns()
    {
        AppEngine.getInstance().getContext().getResources();
        // One column per minItemWidth of width, at least 1 and at most the engine count when there
        // are engines; width 480, minItemWidth 100 and 3 engines give 4, capped to 3.
        columns = getWidth() / minItemWidth;
        if(columns < 1)
        {
            columns = 1;
        }
        if(columns > engineCount && engineCount > 0)
        {
            columns = engineCount;
        }
        // This is ceiling division. For example, 7 engines in 3 columns give 3 rows. A width below
        // minItemWidth still yields one column, so columnCount2 is never 0 here.
        rowCount = (engineNames.size() + columns - 1) / columns;
        // Cells share the width evenly with the remainder dropped; 480 / 3 gives 160.
        cellWidth = getWidth() / columns;
        setItemWidth(cellWidth);
    }
    
    /**
     * Clears and rebuilds rowCount * columns cells, so 7 engines in 3 columns make 9 cells, the
     * last 2 with empty text to keep the grid rectangular.
     */
    private void resetTouch()
    {
        clearItems();
        int count = 0;
        for(int i = 0; i<rowCount; i++)
        {
            int lastCount = getWidth() % columns;
            if(cellWidth < minItemWidth)
            {
            }
            for(int j = 0; j<columns; j++)
            {
                SearchEngineItem item = new SearchEngineItem(this);
                // The id is the running cell index, which equals the engine index for real
                // engines; the click listener receives it.
                item.actionId = count++;
                
                item.setText(item.actionId >= engineCount ? "" : (String)engineNames.get(item.actionId));
                item.setTextSize(ResourceUtils.getDimension(R.dimen.app_item_view_desc_text_size));
                
                item.setSize(cellWidth, 2147483646);
                // Cells become clickable only if a listener was set before this pass; setListener
                // alone does not touch cells already built.
                if(listener!=null)
                {
                    item.setClickableEnabled(true);
                    item.setClickListener(listener);
                }
                appendItem(item);
            }
        }
        
        // The selection is reapplied on every rebuild, since the new cells start inactive.
        updatePageForOffset(AppEngine.getInstance().getSearchEngineManager().getSelectedIndex());
    }

    /**
     * Reloads the names, reports the range, then relays out and redraws everything so the grid
     * matches the new list; reached through SearchTabHandler.
     */
    final void releaseCurrentItem()
    {
        engineNames.clear();
        engineNames.addAll(AppEngine.getInstance().getSearchEngineManager().getEngineNames());
        engineCount = engineNames.size();
        
        if (engineCallback != null)
        {
            engineCallback.onRangeEnd(getContentHeight(), getPreviousPage());
        }
        layoutChildren();
        invalidateFull();
    }

    public int getEngineCount()
    {
        return engineCount;
    }

    @Override
    public void layoutChildren()
    {
        // resetTouch depends on the columns, rowCount and cellWidth that computeColumns has just
        // set, so the order must stay.
        computeColumns();
        resetTouch();
        super.layoutChildren();

    }

    @Override
    public void onEnginesChanged(SearchEngineList list)
    {
        if (handler != null)
        {
            // SearchTabHandler maps 11000 to releaseCurrentItem, so the rebuild runs later on the
            // handler's thread instead of inside this callback.
            handler.sendEmptyMessage(11000);
        }
    }

    public void setListener(ClickListener listener)
    {
        this.listener = listener;
    }

	@Override
	public void onScrollStopped() 
	{
		super.onScrollStopped();
        
        if (engineCallback != null)
        {
            engineCallback.onRangeEnd(getContentHeight(), getPreviousPage());
        }
	}

	public void updatePageForOffset(int offset) 
	{
		// Only the first engineCount cells are visited, so blank padding cells are never marked.
		if(getPagedItems() != null && getEngineCount() > 0)
		{
		    selectedIndex = offset;
		    
		    for(int i=0; i<getEngineCount(); ++i)
		    {
		        ClickableControl comp = (ClickableControl) getPagedItems().get(i);
		        // Exactly one cell turns active when offset is between 0 and engineCount - 1; any
		        // other offset leaves all of them inactive.
		        if(i == selectedIndex)
		        {
		            if(comp instanceof SearchEngineItem)
		            {
		                ((SearchEngineItem)comp).setActive(true);
		            }
		        }
		        else
		        {
		            if(comp instanceof SearchEngineItem)
                    {
                        ((SearchEngineItem)comp).setActive(false);
                    }
		            
		        }

		    }
		}

	}

    @Override
    public void markLayoutDirty()
    {
        super.markLayoutDirty();
        // The first dirty mark reports the range once, after which the flag stops further reports
        // from here.
        if(firstLayout)
        {
            engineCallback.onRangeEnd(getContentHeight(), getPreviousPage());
            firstLayout = false;
        }
    }
    
}
