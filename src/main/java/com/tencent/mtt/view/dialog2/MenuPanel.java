/*
 * Builds a two-page menu panel: a "common" page that lays the added items out as a grid, and a
 * "tools" page backed by a plugin list, switched by two tabs in a scroll container. Callers fill
 * the panel through addItem and addToolItem. show then resizes both pages, regroups the items into
 * rows and lays the view out. onMeasure sizes the content area from the item count and the screen,
 * capping the height with the top and bottom insets and the status height. A full-size clickable
 * layer behind the content dismisses the owning dialog when tapped.
 */
package com.tencent.mtt.view.dialog2;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.controller.PageManager;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.fullscreen.FullScreenController;
import com.tencent.mtt.plugin.grid.PluginListView;
import com.tencent.mtt.plugin.grid.PluginMenuItem;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.ui.controls.ScrollContainer;
import com.tencent.mtt.ui.controls.ScrollListener;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.view.MttCtrlNormalView;

import java.util.ArrayList;

public class MenuPanel extends MttCtrlNormalView implements ScrollListener, ClickListener {
	private MenuDialog	popup;
	
	private ControlGroup		rootLayout;
	private ControlGroup		contentLayout;
	private ControlGroup		gridLayout;
	private ScrollContainer		mainScroller;
	private PluginListView		toolsBar;
	
	private TextControl			commonTab;
	private TextControl			toolsTab;
	
	/**
	 * Grid entries added through addItem, in display order; rebuildGrid regroups them into rows
	 * and clearItems releases them.
	 */
	private ArrayList			items;
	
	private int			columnCount = 0;
	private int			itemWidth = 0;
	private Rect padding;
	private int			topInset;
	private int			bottomInset;
	private int			rowHeight;
	/**
	 * Page to scroll to on the next show; show resets it to 0 afterwards, so setSelectedIndex only
	 * affects one showing.
	 */
	private int			selectedIndex = 0;
	/**
	 * When false, onMeasure does not subtract topInset from the available height.
	 */
	private boolean		showTopBar = true;
	private Drawable	background;
	
	public MenuPanel(Context context, MenuDialog dialog)
	{
		super(context);
		
		topInset = ResourceUtils.getDimension(R.dimen.menu_panel_top_inset);
		bottomInset = ResourceUtils.getDimension(R.dimen.bookmark_dialog_toolbar_height);
		
		popup = dialog;
		
		// initResources must run first because initViews reads rowHeight for the scroller and tab
		// heights.
		initResources();
		initViews();
	}
	
	private void initResources()
	{
		rowHeight = ResourceUtils.getDimension(R.dimen.menu_panel_row_height);
		background = ResourceUtils.getDrawable(R.drawable.setting_update);
	}
	
    private void initViews()
    {
		padding = new Rect();
		
		int minScreenWidth = Math.min(AppEngine.getInstance().getScreenWidth(),AppEngine.getInstance().getScreenHeight());
		
		// Padding top and bottom differ by orientation, while left and right use the same
		// dimensions in both.
		if(padding != null)
		{
			if(AppEngine.getInstance().isLandscape())
				padding.set(ResourceUtils.getDimension(R.dimen.menu_panel_padding_left),ResourceUtils.getDimension(R.dimen.menu_panel_padding_top),ResourceUtils.getDimension(R.dimen.menu_panel_padding_right), ResourceUtils.getDimension(R.dimen.menu_panel_padding_bottom));
			else
				padding.set(ResourceUtils.getDimension(R.dimen.menu_panel_padding_left),ResourceUtils.getDimension(R.dimen.menu_panel_padding_top_2),ResourceUtils.getDimension(R.dimen.menu_panel_padding_right), ResourceUtils.getDimension(R.dimen.menu_panel_padding_bottom_2));
		}
		
		// Four items per row across the shorter screen side, so the page height is the same in
		// either orientation.
		int itemWidth = (minScreenWidth - padding.left - padding.right) / 4;
		
		items = new ArrayList();
		
		rootLayout = new ControlGroup();
		rootLayout.setOrientation((byte)1);
		addControl(rootLayout);
		
		// Full-size clickable layer with actionId 0; onClick maps that id to dismissing the
		// dialog, so taps outside the content close the menu.
		ClickableControl rootMask = new ClickableControl();
		rootMask.setClickListener(this);
		rootMask.actionId = 0;
		rootMask.setSize(2147483646, 2147483646);
		rootLayout.addChild(rootMask);

		contentLayout = new ControlGroup();
		contentLayout.setSize(Integer.MAX_VALUE, Integer.MAX_VALUE);
		contentLayout.setOrientation((byte)1);
		rootLayout.addChild(contentLayout);

		// Tab pages sit in this scroller: the grid is page 0 and the tools list is page 1,
		// matching the tab order added below.
		mainScroller = new ScrollContainer(2147483646,rowHeight);
		mainScroller.setColors(ResourceUtils.getColor(R.color.theme_menu_scrollbar_top_bkg_normal), ResourceUtils.getColor(R.color.theme_menu_scrollbar_bottom_bkg_normal), ResourceUtils.getColor(R.color.theme_menu_scrollbar_top_normal), ResourceUtils.getColor(R.color.theme_menu_scrollbar_bottom_normal));
		mainScroller.setSize(2147483646,2147483646);
		mainScroller.setTrackMargins(padding.left, padding.right);
		
		commonTab = new TextControl();
		commonTab.setIconGravity((byte) 4);
		commonTab.setTextColor(ResourceUtils.getColor(R.color.theme_menu_tab_text_normal));
		commonTab.setTextSize(ResourceUtils.getDimension(R.dimen.app_item_view_desc_text_size));
		commonTab.setTextResource(R.string.menu_tab_common);
		commonTab.setSize(2147483646, rowHeight);
		mainScroller.addTab(commonTab);

		toolsTab = new TextControl();
		toolsTab.setIconGravity((byte) 4);
		toolsTab.setTextColor(ResourceUtils.getColor(R.color.theme_menu_tab_text_normal));
		toolsTab.setTextSize(ResourceUtils.getDimension(R.dimen.app_item_view_desc_text_size));
		toolsTab.setTextResource(R.string.menu_tab_tools);
		toolsTab.setSize(2147483646, rowHeight);
		mainScroller.addTab(toolsTab);
		
		gridLayout = new ControlGroup();
		gridLayout.setSize(2147483646, itemWidth);
		mainScroller.setPageAt(gridLayout,0);

		toolsBar = new PluginListView();
		toolsBar.setSize(2147483646, itemWidth);
		mainScroller.setPageAt(toolsBar,1);

		contentLayout.addChild(mainScroller);
		mainScroller.setScrollListener((ScrollListener)this);
		
		UiComponent bottomRect = new UiComponent();
		// Spacer that keeps a bottom-padding-sized gap below the pages inside the content
		// background.
		bottomRect.setSize(Integer.MAX_VALUE, ResourceUtils.getDimension(R.dimen.menu_panel_padding_bottom));
		contentLayout.addChild(bottomRect);
    }
    
    /*
     * 设置页面大小
     */
    private void resizeGrids()
    {
		// Page height is the shorter screen side minus horizontal padding, divided by half of
		// MenuDialog.stateCode.
		int itemWidth = (Math.min(AppEngine.getInstance().getScreenWidth(),AppEngine.getInstance().getScreenHeight()) - padding.left - padding.right) / (MenuDialog.stateCode/2);
		gridLayout.setSize(2147483646,itemWidth);
		toolsBar.setSize(2147483646,itemWidth);
    }
    
    /*
     * 重新制作表格
     */
    private void rebuildGrid()
    {
		gridLayout.removeAllChildren();
		
		// Each row is a new LinearFlowLayout started every MenuDialog.stateCode indexes; for
		// example, with a column count of 5, items 0–4 fill the first row and item 5 starts the
		// second. A null entry is skipped but still counts toward that index.
		if(items != null)
		{
			LinearFlowLayout row = null;
			
			for(int i = 0; i < items.size(); ++i)
			{
				UiComponent item = (UiComponent)items.get(i);
				if(item != null)
				{
					// 每行放满列数后另起一行
					if((i % MenuDialog.stateCode) == 0)
					{
						row = new LinearFlowLayout();
						row.setSize(2147483646, 2147483646);
						gridLayout.addChild(row);
					}
					row.addChild((UiComponent)items.get(i));
					
				}
			}
		}
    }
    
    /**
     * Returns the drawable loaded in initResources, without changing the layout.
     */
    public Drawable relayoutIfSizeChanged()
    {
    	return background;
    }
    
    /*
     * 重现制作标签
     */
    public void refreshTabs()
    {
		// Reapplies the current theme colours to both tab labels and the tools list.
		commonTab.setTextColor(ResourceUtils.getColor(R.color.theme_menu_tab_text_normal));
		toolsTab.setTextColor(ResourceUtils.getColor(R.color.theme_menu_tab_text_normal));
    	toolsBar.applyTheme();
    }
    
    @Override
    public void onScrollStarted(int _translateX)
    {
    }
    
    @Override
    public void onScrollStateChanged(int state, int value)
    {
    }
    
    @Override
    public void onScrolled(int _translateX)
    {
    	// Maps the scroll offset to an indicator offset; trackWidth/2 is integer-divided first.
    	// For example, screen 1080, track 720 and translate -540 give 540/1080*360 = 180.
    	int maxTranslateX = AppEngine.getInstance().getScreenWidth();
    	int itemWidth = mainScroller.getTrackWidth();
    	
    	int offsetX = (int)((float)-_translateX / (float)maxTranslateX * (float)(itemWidth / 2));
    	mainScroller.setIndicatorOffset(offsetX);
    }
    
	@Override
    public void onPageSelected(int silent,int _activePageIndex)
    {
		// The first argument selects the highlight: 0 shows the common tab at full alpha and the
		// tools tab at 178, any other value the reverse. The tools statistics are recorded only
		// when the second argument is 0.
		if(silent == 0)
		{
			commonTab.setAlpha(255);
			toolsTab.setAlpha(178);
	        StatsReporter.getInstance().report("菜单-common");
		}
		else
		{
			commonTab.setAlpha(178);
			toolsTab.setAlpha(255);
			if(_activePageIndex == 0)
			{
				EngineManager.getInstance().getStatCollector().countBehavior(510);
		        StatsReporter.getInstance().report("菜单-Tools");
			}
		}
    }
	
    @Override
    public void onPageScrollFinished(int _activePageIndex)
    {
    }
    
    /*
     * 按钮命令
     */
	@Override
    public void onClick(ClickableControl button)
    {
    	// Only actionId 0, the background layer, is handled; the dialog is dismissed only while it
    	// is still showing.
    	switch(button.actionId)
    	{
    	case 0:// 空白区域
    		if(popup.isShowing())
    		{
    			popup.dismissWithCleanup();
    		}
    		break;
    	}
    }
    
    public void reset()
    {
    	// Scrollbar colours are reapplied before the tab colours and the tools theme.
    	applyTabStyles();
    	refreshTabs();
    }
    
    public void applyTabStyles()
    {
		mainScroller.setColors(ResourceUtils.getColor(R.color.theme_menu_scrollbar_top_bkg_normal), ResourceUtils.getColor(R.color.theme_menu_scrollbar_bottom_bkg_normal), ResourceUtils.getColor(R.color.theme_menu_scrollbar_top_normal), ResourceUtils.getColor(R.color.theme_menu_scrollbar_bottom_normal));
    }
    
    public void pauseTools()
    {
    	toolsBar.lock();
    }
    
    public void resumeTools()
    {
    	toolsBar.unlock();
    }
    
    public void show()
    {
		// Recomputes the top padding for the current orientation, since it may have changed since
		// the panel was built.
		if(AppEngine.getInstance().isLandscape())
			padding.top = ResourceUtils.getDimension(R.dimen.menu_panel_padding_top);
		else
			padding.top = ResourceUtils.getDimension(R.dimen.menu_panel_padding_top_2);
		
		commonTab.setAlpha(255);
		toolsTab.setAlpha(178);
		// Scrolls to the stored page, then clears the selection so the next show starts on page 0
		// unless setSelectedIndex is called again.
		mainScroller.scrollToPage(selectedIndex,-1.0F);
		selectedIndex = 0;
		// Indicator width is one third of the screen width.
		mainScroller.setIndicatorWidth(AppEngine.getInstance().getScreenWidth()/3);
		
		// Pages are resized before the grid rows are rebuilt, and layout runs last so it sees both
		// changes.
		resizeGrids();
		rebuildGrid();

		toolsBar.rebuildRows();
		toolsBar.setAllStatus(PluginMenuItem.MODE_DEFAULT);
    	// Leaves the tools list unlocked after it is rebuilt, undoing any earlier pauseTools.
    	toolsBar.unlock();
    	
    	layoutControls();
    }
    
    public void clearItems()
    {
    	// Rows are detached from the grid before each item is released and the list is emptied.
    	gridLayout.removeAllChildren();
    	
    	for(int i = 0; i < items.size(); ++i)
    	{
    		UiComponent control = (UiComponent)items.get(i);
    		control.release();
    	}
    	items.clear();
    }
    
    /**
     * The argument is applied as an alpha value to TextControl items only; other item types are
     * left as they are.
     */
    public void setItemsState(int enableOrDisable)
    {
    	for(UiComponent item : (ArrayList<UiComponent>)items)
    	{
    		if(item instanceof TextControl)
    			((TextControl)item).setAlpha(enableOrDisable);
    	}
    }
    
    public void addToolItem(PluginMenuItem item)
    {
    	// Tool entries go straight into the tools list and are not tracked in items.
    	toolsBar.addItem(item);
    }
    
    /*
     * 增加一个条目
     */
    public void addItem(UiComponent component)
    {
    	// The item is only queued; it appears in the grid when show calls rebuildGrid.
    	items.add(component);
    }
    
    public void setupControls(boolean _showTopBar)
    {
    	showTopBar = _showTopBar;
    }
    
    @Override
    public void layoutControls()
    {
    	super.layoutControls();
    }
    
    @Override
    public void setBackdropDrawable(Drawable drawable)
    {
    	// Besides setting the background, this refreshes top padding for the orientation and
    	// applies the horizontal padding as margins on both pages.
    	contentLayout.setBackgroundDrawable(drawable);
		
		if(AppEngine.getInstance().isLandscape())
			padding.top = ResourceUtils.getDimension(R.dimen.menu_panel_padding_top);
		else
			padding.top = ResourceUtils.getDimension(R.dimen.menu_panel_padding_top_2);
		gridLayout.setMargins(padding.left, 0, padding.right, 0);
		toolsBar.setMargins(padding.left, 0, padding.right, 0);
    }
    
    public void setSelectedIndex(int index)
    {
    	selectedIndex = index;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int screenWidth = AppEngine.getInstance().getScreenWidth();
        int screenHeight = AppEngine.getInstance().getScreenHeight();
        // Row count is the ceiling of items / stateCode; for example, with stateCode 5, 10 items
        // give 2 rows and 11 give 3.
        int rowCount = (items.size() / MenuDialog.stateCode);
        if(items.size() % MenuDialog.stateCode != 0)
        	rowCount++;
        
        itemWidth = ( Math.min(screenWidth,screenHeight) - padding.left - padding.right) / 4;
        // columnCount is the per-item width, so contentWidth is the padded width rounded down to a
        // multiple of stateCode plus the padding again.
        columnCount = (screenWidth - padding.left - padding.right) /MenuDialog.stateCode;
        
        int contentWidth = (columnCount * MenuDialog.stateCode + padding.left + padding.right);
        // Height is the item rows plus the bottom padding plus one row height for the tab strip.
        int contentHeight = itemWidth * rowCount + padding.bottom + rowHeight;
        contentLayout.setSize(contentWidth,contentHeight);
        
        int statusHeight = 0;
        // Outside full screen, PageManager.defaultPageId is subtracted as the status height.
        if(!FullScreenController.getInstance().isFullScreen())
        	statusHeight = PageManager.defaultPageId;
        
        
        // Available height is the screen minus the status height and bottomInset, and minus
        // topInset only when the top bar is shown.
        int maxHeight = (showTopBar ? (screenHeight - topInset - statusHeight - bottomInset)
	        		    				: (screenHeight - statusHeight - bottomInset));
        
        super.onMeasure(screenWidth,maxHeight);
    }
}
