/*
 * Extends the dialog for pages that hold a list with an edit mode and selection. The hooks
 * getCurrentList, getContentBar and getFooter return null here, so most methods do nothing until a
 * subclass supplies them. initContent swaps the content bar for a BatchItemView at child index 0,
 * and attachContent puts the bar back. Select-all and check events run selectAll or
 * initScrollHandler on the current list. While editState is 1, the back key leaves edit mode
 * instead of closing the page.
 */
package com.tencent.mtt.dialog2;

import android.content.Context;
import android.view.KeyEvent;

import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.dialog.download.BatchItemView;
import com.tencent.mtt.dialog.download.CollapsibleItem;
import com.tencent.mtt.dialog.download.DualTextItem;
import com.tencent.mtt.dialog.download.HistoryListView;
import com.tencent.mtt.dialog.download.ItemPopupDialog;
import com.tencent.mtt.dialog.download.ItemSelectListener;
import com.tencent.mtt.ui.controls.CheckedChangeListener;
import com.tencent.mtt.ui.controls.EmptyStateList;
import com.tencent.mtt.ui.controls.PagedContainer;
import com.tencent.mtt.ui.controls.SelectionListener;
import com.tencent.mtt.ui.controls.TabBar;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.download.DownloadManagerDialog;
import com.tencent.mtt.ui.drawing.CanvasUtils;

import java.util.Vector;

public abstract class BasePage extends BaseDialog implements ItemSelectListener, SelectionListener, CheckedChangeListener{
	 
	
	/**
	 * Only the value 1 counts as editing for isEditing.
	 */
	public byte editState = 0;
	/**
	 * A value of 0 lets initContent show the list toggle and lets onCheckedChanged report a stats
	 * event.
	 */
	public int selectMode = 0;
	
	/**
	 * Created by initContent; stays null until then.
	 */
	public BatchItemView listView = null;
	protected HistoryListView header = null;
	protected ItemPopupDialog popup = null;
	
	/**
	 * Read in initContent together with selectMode to decide whether the toggle is shown.
	 */
	private boolean expandOnOpen = true; 
	 
    public BasePage(Context context) {
        super(context);
    }
    
    protected EmptyStateList getCurrentList() 
    {
    	return null;
    }
  
    protected TabBar getContentBar()
    {
    	return null;
    }
    
    protected PagedContainer getFooter()
    {
    	return null;
    }
    
    /**
     * Dismisses any showing popup and re-enables footer touch, which hideLoading turns off. It
     * then runs the onPageClosed hook.
     */
    public void exitEditMode()
    { 
    	if(popup != null && popup.isShowing() == true)
    		popup.dismiss();
    	
    	PagedContainer footer = getFooter();
    	if(footer != null)
    		footer.setTouchEnabled(true);
    	
    	onPageClosed();
    }
    
    @Override
    public void onAllSelected(int index) {
    	onSelectionPartial(index);
    }
    
    protected void onEditStateChanged(boolean state)
    {
    }

    /**
     * No-op here, though initContent and attachToContainer both call it.
     */
    public void addSelectionListener(SelectionListener listener)
    {
    	
    }
 
    @Override
    public void onCheckedChanged(boolean isChecked) {
    	// The stats report fires only for a DownloadManagerDialog in select mode 0; checked
    	// selects all, and unchecked calls initScrollHandler.
    	if(this instanceof DownloadManagerDialog)
    		if(selectMode == 0)
    	StatsReporter.getInstance().report("下载—〉批量管理","Select all", "",0L);
    	EmptyStateList toolbar = getCurrentList();
        if(toolbar != null)
        {
            if(isChecked == true)
            	toolbar.selectAll();
            else
            	toolbar.initScrollHandler();
        }
    }
    
    @Override
    public void updateDisplaySize(int width,int height)
    {
    	super.updateDisplaySize(width,height);
    	
    	// The popup is dismissed after the resize rather than being repositioned.
    	if(popup != null && popup.isShowing() == true)
    		popup.dismiss(); 
    }
        
    @Override
    public void onSkinChanged(int mode)
    {
    	super.onSkinChanged(mode);
    	// The list view follows the skin only while editing.
    	if(listView != null && isEditing() == true)
        { 
    			listView.onSkinChanged(mode);	
        }
        if(header != null)
        	header.onSkinChanged(mode);
    }
    
    /**
     * listView must be non-null, since it is dereferenced first. The method returns early if
     * listView has no parent or there is no content bar. The bar goes back at index 0, the slot
     * initContent gave listView.
     */
    protected void attachContent(boolean forward)
    {
		TabBar content = getContentBar();
		UiComponent parent = listView.getParent();
		if(parent == null || content == null)
			return;
		
		parent.removeChild(listView);
		
		if(forward == true && content instanceof DualTextItem)
			((DualTextItem)content).fadeIn();
		
		parent.addChild(content, 0);
    }
    
    public void setExpandOnOpen(boolean expand)
    {
    	expandOnOpen = expand;
    }
    
    
    public boolean isEditing()
    {
    	return editState == 1;
    }
    
    @Override
    public void onSelectionPartial(int index)
    {
    }
    
    public void setListEnabled(boolean enabled)
    {
    	if(listView != null)
    		listView.setAllSelected(enabled);
    }
    
    /**
     * False whenever no list view exists.
     */
    public boolean hasSelection()
    {
    	return ((listView != null) ? listView.isAllSelected():false);
    }
    
    public void refreshList(boolean doAction)
    {
    	EmptyStateList toolbar = getCurrentList();
    	// Defaults to true when there is no current list.
    	boolean nameFlag = true;
    	if(toolbar != null)
    		nameFlag = toolbar.hasUncheckedItems();
    	
    	if(listView != null)
    	{
    		listView.setNameEditable(nameFlag);
    		if(doAction == true)
    			listView.invalidateFull();
    	}
    }
    
    public void hideLoading()
    {
		PagedContainer footer = getFooter();
		if(footer != null)
			footer.setTouchEnabled(false);
    }
    
    public void onPageHidden()
    {
    }
    
    public void onPageClosed()
    {
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean res = true;
    	// Back while editing is consumed and returns true.
    	if(keyCode == KeyEvent.KEYCODE_BACK && isEditing() == true)
    		exitEditMode();
    	else
    		res = super.onKeyDown(keyCode,event);
    	return res;
    }
    	
    protected void attachToContainer()
    {
        addSelectionListener(this);
    }
    
    /**
     * Acts as a toggle: when hasSelection is true it calls initScrollHandler, otherwise selectAll.
     */
    @Override
	public void onSelect() {
		EmptyStateList toolbar = getCurrentList();
    	if(toolbar != null)
    	{
			if(hasSelection() == true)
				toolbar.initScrollHandler();
			else
				toolbar.selectAll();
    	}
	}
    
    protected void showAllItems()
    {
    	EmptyStateList toolbar = getCurrentList();
    	if(toolbar != null)
    	{
    		// Only CollapsibleItem children are affected; other children are skipped.
    		for(int i = 0 ; i < toolbar.getChildCount() ; i++)
    		{
    			UiComponent child = toolbar.getChildAt(i);
    			if(child != null && child instanceof CollapsibleItem)
    				((CollapsibleItem)child).onEmptyHook();
    		}
    	}
    }
    
    protected void hideAllItems()
    {
    	EmptyStateList toolbar = getCurrentList();
    	if(toolbar != null)
    	{
    		for(int i = 0 ; i < toolbar.getChildCount() ; i++)
    		{
    			UiComponent child = toolbar.getChildAt(i);
    			if(child != null && child instanceof CollapsibleItem)
    				((CollapsibleItem)child).removeContent();
    		}
    	}
    }
    
    /**
     * Fades the list container and the header, and plays animateIn on each collapsible item.
     */
    protected void recycleViews()
    {
    	if(listView != null)
    	{
    		CanvasUtils.addAlphaAnimation(listView.getContainer());
    	}
    	EmptyStateList toolbar = getCurrentList();
    	if(toolbar != null)
    	{
    		Vector items = toolbar.getChildren();
    		if(items != null)
    		{
    			for(int i = 0 ; i < items.size() ; i++)
    				{
    					UiComponent item = (UiComponent)items.get(i);
    					if(item instanceof CollapsibleItem)
    						((CollapsibleItem)item).animateIn();
    				}
    		}
    	}
    	
    	if(header != null)
    	{
    		CanvasUtils.addAlphaAnimation(header);
    	}
    }
    
    /**
     * Plays animateEditOut on each collapsible item of the current list.
     */
    protected void releaseViews()
    {
    	EmptyStateList toolbar = getCurrentList();
    	if(toolbar != null)
    	{
    		Vector items = toolbar.getChildren();
    		if(items != null)
    		{
    			for(int i = 0 ; i < items.size() ; i++)
    				{
    					UiComponent item = (UiComponent)items.get(i);
    					if(item instanceof CollapsibleItem)
    						((CollapsibleItem)item).animateEditOut();
    				}
    		}
    	} 
    } 
    
    /**
     * The bar is replaced only if it has a parent. The new list shows its toggle only when
     * selectMode is 0 and expandOnOpen is true. refreshList still runs without a parent, and it
     * allows listView to be null.
     */
    protected void initContent()
    {
    	TabBar contentBar = getContentBar();
    	if(contentBar != null)
    	{ 
    		UiComponent parent = contentBar.getParent();
    		if(parent != null)
    		{		
    			parent.removeChild(contentBar);
    			listView = new BatchItemView(this);
    			if(selectMode == 0 && expandOnOpen == true)
    				listView.setToggleVisible(true);
    			else
    				listView.setToggleVisible(false);
    			
    			addSelectionListener(listView);
    			parent.addChild(listView, 0); 
    		}
    		EmptyStateList list = getCurrentList();
    		if(list != null && list.getChildCount() <= 0)
			{
    		}
    		refreshList(false);
    	}
    } 
}
