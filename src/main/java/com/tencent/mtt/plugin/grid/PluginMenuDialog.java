/*
 * Shows the plugin menu as a single shared dialog with two grids in one scrolling panel: a primary
 * grid of enabled plugins and a paged second grid of the rest, with a hint row between them. show
 * places the window, sets the backdrop, badge and text color, fills both grids from the plugin
 * manager's featured records and pads them with default items. The enabled and disabled counts
 * grow during filling and are reset only by dismiss or their setters. The static pending flag is
 * set by PluginMenuScroller when a drag is dropped and cleared on dismiss. Dismissing saves the
 * plugin order and, unless disabled, shows the main menu again.
 */
package com.tencent.mtt.plugin.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.snapshot.IconItem;
import com.tencent.mtt.plugin.PluginConfig;
import com.tencent.mtt.plugin.PluginManager;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog2.MenuDialog;

import java.util.List;

public class PluginMenuDialog extends ActionDialog {
    
    /**
     * Replaced by getInstance whenever it is null or its primary grid was never built.
     */
    private static PluginMenuDialog sInstance = null;
    
    /**
     * Set by PluginMenuScroller.dropDragItem so a second drop is ignored; dismiss clears it.
     */
    private static boolean sPending = false;
    
    private PluginManager mPluginManager;
    
    PluginListView mPluginPage;
    
    private ItemGridView mSecondPage;
    
    /**
     * populateItems adds to these counts; they return to zero in dismiss or through the setters.
     */
    private int mEnabledCount = 0;
    
    private int mDisabledCount = 0;
    
    private int mMarginStart;
    
    private int mMarginEnd;
    
    private PluginMenuScroller mScroller;
    
    /**
     * Height of the hint row; PluginMenuGrid also reads it when drawing over the primary grid.
     */
    int mTitleHeight;
    
    /**
     * Height of the spacer above the scroller; PluginMenuGrid offsets its separator drawing by it.
     */
    int mTopOffset;
    
    private int mBottomOffset;
    
    /**
     * Stays null until show; PluginMenuHint draws nothing of its own while it is null.
     */
    Drawable mBadgeDrawable;
    
    int mTextColor;
    
    /**
     * Factor applied to each grid cell's width to get the item size.
     */
    private float mScale = 0.95f;
    
    /**
     * show sets this back to true each time, so setAnimateOnDismiss(false) lasts for one showing.
     */
    private boolean mAnimateOnDismiss = true;
    
    public static PluginMenuDialog getInstance ()
    {
        // A null primary grid means initViews returned early, so a fresh dialog is built.
        if (sInstance == null || sInstance.mPluginPage == null)
            sInstance = new PluginMenuDialog(AppEngine.getInstance().getContext());
        
        return sInstance;
    }
    
    public PluginMenuDialog (Context context)    
    {
        super(context, R.style.dialog);
        
        // The title feature is requested before initViews calls setContentView, as Android
        // requires; window animations stay off until show turns on the fade.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setWindowAnimations(0);

        mPluginManager = AppEngine.getInstance().getPluginEngine().getPluginManager();

        // May return early, leaving every view null.
        initViews(context);
    }

    /**
     * Rebuilds both grids: each featured record with scroll offset 1 goes to the primary grid in
     * MODE_ALT, any other goes to the second grid in MODE_THIRD. The count is raised even when the
     * item cache returns null for a record, in which case no item is added.
     */
    private void populateItems ()
    {
        mPluginPage.removeAll();
        mSecondPage.clearPagesAndItems();
        
        List<PluginConfig> records = mPluginManager.getFeaturedRecords ();
        int count = records.size();
        for (int i = 0; i < count; i++)
        {
            PluginConfig profile = records.get(i);

            if ( profile.getScrollOffset() == 1)
            {
                mEnabledCount++;
                IconItem item = mPluginManager.toPluginProfile(profile);
                final PluginMenuItem lastItem = ItemCache.getInstance().getItem(item);
                
                if (lastItem != null)
                {
                    lastItem.setMode(PluginMenuItem.MODE_ALT);
                    configurePrimaryItem(lastItem);
                }
            }
            else
            {
                mDisabledCount++;                
                IconItem item = mPluginManager.toPluginProfile(profile);
                final PluginMenuItem lastItem = ItemCache.getInstance().getItem(item);
                
                if (lastItem != null)
                {
                    lastItem.setMode(PluginMenuItem.MODE_THIRD);
                    configureSecondaryItem(lastItem);
                }
            }
        }

        // The placeholder is always the last real item of the primary grid, which is why the
        // padding code counts mEnabledCount + 1.
        PluginMenuItem item = ItemCache.createPlaceholder(true);
        configurePrimaryItem(item);
        
        padPrimaryPage();
        padSecondaryPage();
    }
    
    public static void setPending (boolean pending)
    {
        sPending = pending;
    }
    
    public static boolean hasInstance ()
    {
        return sInstance != null;
    }
    
    public static boolean isPending ()
    {
        return sPending;
    }
    
    /**
     * Fills the primary grid with default items to whole rows of MenuDialog.stateCode items, at
     * least two rows, then sizes it.
     */
    private void padPrimaryPage()
    {
        int itemCount = 0;

        //pad the primary page to fill in the gap
        itemCount = (mEnabledCount + 1) % MenuDialog.stateCode;
        // With a stateCode of 4 and 5 enabled plugins, (5 + 1) % 4 = 2, so 2 blanks are added and
        // the grid holds 8 items.
        if (itemCount != 0)
        {
            for (int i = 0; i < MenuDialog.stateCode - itemCount; i++)
            {
                PluginMenuItem item = ItemCache.createDefaultItem();
                
                configurePrimaryItem(item);
            }
        }

        //pad a short primary page further
        itemCount = mEnabledCount + 1;
        // When the enabled items and placeholder fit in one row, that row is already full after
        // the first pass, so a whole extra row is added; with 2 enabled and stateCode 4, the first
        // pass adds 1 and this adds 4, making 8.
        if (itemCount <= MenuDialog.stateCode)
        {
            for (int i = 0; i < (MenuDialog.stateCode); i++)
            {
                PluginMenuItem item = ItemCache.createDefaultItem();
                configurePrimaryItem(item);
            }
        }
        
        mPluginPage.rebuildRows();
        mPluginPage.setAllStatus(PluginMenuItem.MODE_ALT);
        
        // Usable width is the scaled screen width less the scroll container's and content view's
        // side margins, split into stateCode columns and scaled by mScale; for 720 × 1.0 − 20 − 20
        // − 14 − 14 = 652, 652 / 4 × 0.95 = 154.85, which truncates to 154.
        int textHeight = (int) (((screenWidth * contentPanel.scale - scrollContainer.getMarginLeft() - 
                scrollContainer.getMarginRight() - contentPanel.getContentView().marginLeft - 
                contentPanel.getContentView().marginRight) / MenuDialog.stateCode * mScale));
        
        // Two item heights, one for each of the primary grid's rows.
        mPluginPage.setSize(2147483646, textHeight * 2);
        
      
        mPluginPage.resetItems();
        mPluginPage.setItemSize(textHeight);
        mPluginPage.applyTheme();
    }

    private void padSecondaryPage()
    {
        // With 10 disabled plugins, 10 % 8 = 2, so 6 blanks are added and the pages hold 16 items.
        int disabledCount = mDisabledCount % 8;
        //pad with blanks up to a multiple of eight
        if (disabledCount != 0)
        {
            for (int i = 0; i < (8 - disabledCount); i++)
            {
                PluginMenuItem item = ItemCache.createDefaultItem();
                configureSecondaryItem(item);
            }
        }
        
        //fill a whole page with blanks when there are no disabled items
        if (mDisabledCount == 0)
        {
            // With no disabled plugins, the remainder is 0, so the blanks come from this branch
            // instead.
            for (int i = 0; i < 8; i++)
            {
                PluginMenuItem item = ItemCache.createDefaultItem();
                configureSecondaryItem(item);
            }
        }
        
        // Same cell size as in padPrimaryPage, so both grids use equal item sizes.
        int textHeight = (int) (((screenWidth * contentPanel.scale - scrollContainer.getMarginLeft() - 
                scrollContainer.getMarginRight() - contentPanel.getContentView().marginLeft - 
                contentPanel.getContentView().marginRight) / MenuDialog.stateCode * mScale));
        mSecondPage.setSize(2147483646, textHeight * 2);
        
       
        mSecondPage.rebuildPages(textHeight);
    }

    public int getEnabledCount()
    {
        return mEnabledCount;
    }

    public PluginMenuScroller getScroller ()
    {
        return mScroller;
    }

    /**
     * Initiate all views.
     */
    protected void initViews(Context context)
    {   
        // With no page view or current tab, nothing is built and mPluginPage stays null;
        // getInstance checks for that.
        if (AppEngine.getInstance().getPageManager().getPageView() == null
                || AppEngine.getInstance().getPageManager().getPageView().getCurrentTab() == null)
            return;
        
        // Of these four heights, only the two minimums are read here, to size the scroll
        // container.
        minHeightWithoutTitle = ResourceUtils.getDimen(R.dimen.plugin_list_height);
        maxHeightWithoutTitle = ResourceUtils.getDimen(R.dimen.plugin_dialog_height);
        minHeightWithTitle = ResourceUtils.getDimen(R.dimen.bmk_bar_min_height);
        maxHeightWithTitle = ResourceUtils.getDimen(R.dimen.bmk_root_max_height);
        
        sideMargin = ResourceUtils.getDimen(R.dimen.plugin_list_start_margin);
        textMargin = ResourceUtils.getDimen(R.dimen.plugin_list_text_margin);
        sidePadding = ResourceUtils.getDimen(R.dimen.bmk_menu_padding_lr);
        topPadding = ResourceUtils.getDimen(R.dimen.bmk_menu_padding_tb);
        mMarginStart = ResourceUtils.getDimen(R.dimen.plugin_dialog_first_margin);
        mMarginEnd = ResourceUtils.getDimen(R.dimen.plugin_dialog_second_margin);
        mTitleHeight = ResourceUtils.getDimen(R.dimen.plugin_center_header_height);
        mTopOffset = ResourceUtils.getDimen(R.dimen.plugin_center_offset);
        mBottomOffset = ResourceUtils.getDimen(R.dimen.plugin_center_offset);
        
        screenWidth = AppEngine.getInstance().getScreenWidth();
        // The dialog is passed both as the owning menu dialog and as the action-dialog parent.
        contentPanel = new PluginMenuContent(this, context, this);
        contentPanel.setupControls(true);
     
        setContentView(contentPanel);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // Child order sets the vertical layout: top spacer, scroller, bottom spacer; inside the
        // scroller come the primary grid, the hint row and the second grid. PluginMenuGrid's
        // drawing assumes the primary grid starts right after the top spacer.
        scrollContainer = new PluginMenuGrid(this, contentPanel);
        scrollContainer.setTopBounceEnabled(false);
        scrollContainer.setBottomBounceEnabled(false);
        
        if (!AppEngine.getInstance().isNotFullScreen())
            scrollContainer.setSize(2147483646, minHeightWithoutTitle);
        else
            scrollContainer.setSize(2147483646, minHeightWithTitle);
        scrollContainer.setOrientation((byte) 1);
        scrollContainer.setStretchMode((byte) 1);
        
        // The top margin uses the second-margin dimension and the bottom uses the first.
        scrollContainer.setMargins(sideMargin, mMarginEnd, sideMargin, mMarginStart);
        scrollContainer.setCenterContent(true);
        addContentItem(scrollContainer);
        
        UiComponent emptyItem = new UiComponent();
        emptyItem.setSize(2147483646, mTopOffset);
        scrollContainer.addChild(emptyItem);
        
        mScroller = new PluginMenuScroller();
        mScroller.setOrientation((byte) 1);
        mScroller.setSize(2147483646, 2147483646);
        scrollContainer.addChild(mScroller);
        
        //bottom offset
        emptyItem = new UiComponent();
        emptyItem.setSize(2147483646, mBottomOffset);
        scrollContainer.addChild(emptyItem);
        
        mPluginPage = new PluginListView();
        mScroller.addChild(mPluginPage);
        // The scroller keeps these grid references for hit testing and for the drop animations.
        mScroller.setGridAdapter(mPluginPage);
        
        String moreText = ResourceUtils.getString(R.string.marquee_left);
        int textSize = ResourceUtils.getDimen(R.dimen.plugin_dialog_hint_text_size);
        // The hint text width is measured once here, and PluginMenuHint centers the text with it.
        short textWidth = TextUtils2.measureLength(moreText, textSize);
        emptyItem = new PluginMenuHint(this, textSize, textWidth, moreText);
        emptyItem.setSize(2147483646, mTitleHeight);
        emptyItem.setMargins(ResourceUtils.getDimen(R.dimen.plugin_dialog_hint_margin), 
                0, ResourceUtils.getDimen(R.dimen.plugin_dialog_hint_margin), 0);
        mScroller.addChild(emptyItem);
        
        mSecondPage = new ItemGridView(contentPanel);
        mScroller.addChild(mSecondPage);
        mScroller.setPageContainer(mSecondPage);
    }
    
    /**
     * Applies the shared item style and appends the item to the primary grid; it is also used for
     * the placeholder and padding blanks. It does nothing beyond styling if the grid was not
     * built.
     */
    public void configurePrimaryItem(PluginMenuItem item)
    {
        item.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.plugin_bg));
        item.setSize(2147483646, 2147483646);
        item.setOrientation((byte) 1);
        item.setContentPadding(0, ResourceUtils.getDimen(R.dimen.plugin_dialog_item_title_margin_top), 0, 0);
        item.setLayoutMarginLeft(ResourceUtils.getDimen(R.dimen.bmk_root_start_margin));
        item.setBackgroundColor(ResourceUtils.getColor(R.color.bmk_start));
        item.setGradientEndColor(ResourceUtils.getColor(R.color.bmk_end));
        if (mPluginPage != null)
            mPluginPage.addItem(item);
    }

    public int getDisabledCount ()
    {
        return mDisabledCount;
    }
    
    public void setEnabledCount(int count)
    {
        mEnabledCount = count;
    }

    /**
     * Same styling as configurePrimaryItem, but the item goes to the second grid.
     */
    public void configureSecondaryItem (PluginMenuItem item)
    {
        item.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.plugin_bg));
        item.setSize(2147483646, 2147483646);
        item.setOrientation((byte) 1);
        item.setContentPadding(0, ResourceUtils.getDimen(R.dimen.plugin_dialog_item_title_margin_top), 0, 0);
        item.setLayoutMarginLeft(ResourceUtils.getDimen(R.dimen.bmk_root_start_margin));
        item.setBackgroundColor(ResourceUtils.getColor(R.color.bmk_start));
        item.setGradientEndColor(ResourceUtils.getColor(R.color.bmk_end));
        if (mSecondPage != null)
            mSecondPage.addItem(item);
    }

    @Override
    protected void setWindowAnimated(boolean animated)
    {
        if( animated )
            getWindow().setWindowAnimations(R.style.fade);
        else
            getWindow().setWindowAnimations(0);
    }
    
    public void setDisabledCount (int count)
    {
        mDisabledCount = count;
    }

    public void setAnimateOnDismiss(boolean animate)
    {
        mAnimateOnDismiss = animate;
    }

    // Toggles controls on the content view
    public void setContentEnabled (boolean enabled)
    {
        // PluginMenuScroller calls this with false when a drag ends, and onTouchEvent then
        // swallows every touch.
        contentPanel.setupControls(enabled);
    }
    
    @Override
    public void dismiss()
    {
        // Works on the instance returned by getInstance, turning off the exit fade.
        PluginMenuDialog.getInstance().setWindowAnimated(false);
        PluginMenuDialog.setPending(false);
        
        // Counts are cleared here so the next populateItems starts from zero.
        mDisabledCount = 0;
        mEnabledCount = 0;

        // The primary grid's order is saved before the window closes.
        mPluginPage.savePluginOrder();
        MenuDialog.setPluginsLoaded(false);
        
        super.dismiss();
        
        // The main menu is reopened only if setAnimateOnDismiss(false) was not called since the
        // last show.
        if (mAnimateOnDismiss)
        {
            MenuDialog.getInstance().setMenuPosition(1);
            AppEngine.getInstance().setMenuVisible(true);
        }
    }
    
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event)
    {
        boolean handled = false;
        
        // The menu key closes this dialog and is reported as handled, so the superclass does not
        // see it.
        if (KeyEvent.KEYCODE_MENU == keyCode)
        {
            dismiss();
            handled = true;
        }
        else
            handled = super.onKeyDown(keyCode, event);
        
        return handled;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // While content is disabled, touches are consumed and the superclass, which handles cancel
        // on touch outside, never receives them.
        if (!contentPanel.isTouchEnabled())
            return true;
        
        return super.onTouchEvent(event);
    }
    
    @Override
    public void show()
    {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is anchored to the bottom center and lifted by two dimensions added together.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.y = ResourceUtils.getDimen(R.dimen.menu_bottom_offset) + ResourceUtils.getDimen(R.dimen.plugin_center_hidden_offset);
        getWindow().setAttributes(params);
   
        mAnimateOnDismiss = true;
        // The backdrop is set before populateItems because it updates the content margins used to
        // compute item sizes; scale is reset for the same reason.
        contentPanel.setBackdropDrawable(ResourceUtils.getDrawable(R.drawable.menu_popup_frame_bottom));
        mBadgeDrawable = ResourceUtils.getDrawable(R.drawable.plugin_dialog_hint_bg);
        mTextColor = ResourceUtils.getColor(R.color.black_s);
        
        contentPanel.scale = 1.0f;
        
        // Fade is turned on for the entrance; dismiss turns it off again.
        setWindowAnimated(true);
        populateItems();
        
        super.show();
    }
}
