/*
 * Builds a toolbar of five image controls (back, forward, menu, home and a PageNumberView spinner)
 * inside one container, and routes each click through onClick by the control's actionId to the
 * page manager, the engine and the stats reporters. refreshButtons recomputes the back and forward
 * buttons from the current tab, but only while the bar is active. dim clears active and greys
 * every item; enable sets it again and recomputes. The state byte decides whether the back slot
 * navigates back or closes the window, and the mode byte shows or hides all items together. While
 * the start page is animating or has its detail open, clicks and touch releases go to the start
 * page instead of the items.
 */
package com.tencent.mtt.toolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mtt.MainPresenter;
import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.controller.SyncListener;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.image.model.Size;
import com.tencent.mtt.m.pageflip.PageNumberView;
import com.tencent.mtt.tab.HostController;
import com.tencent.mtt.home.HomePage;
import com.tencent.mtt.cardflow.StartPageView;
import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.FloatAnimation;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.download.DownloadManagerDialog;
import com.tencent.mtt.ui.view.MttCtrlNormalView;
import com.tencent.mtt.view.dialog2.MenuDialog;

import java.util.Vector;

public class ToolBar extends MttCtrlNormalView implements ClickListener
{
    /**
     * Back-slot mode read by updateBackButton: 1 makes it a close-window button (actionId 105) and
     * 0 a back button (actionId 100); any other value leaves the button as it was.
     */
    private byte state = 0;
    private boolean touchLocked = false;
    private UiComponent container;
    private ImageControl backButton;
    private ImageControl forwardButton;
    private ImageControl menuButton;
    private ImageControl homeButton;
    private PageNumberView spinner;
    /**
     * Item visibility mode applied by setMode: 0 shows all five items, and 1 or 2 hides them all.
     */
    private byte mode = 0;
    private Bitmap activeBackIcon;
    private Bitmap backIcon;
    private Bitmap disabledBackIcon;
    /**
     * Only stored by setupControls and returned by isRestoreOnBack; nothing in this class acts on
     * it.
     */
    private boolean restoreOnBack = false;
    private boolean dismissed = false;
    /**
     * Cleared by dim and set by enable; while it is false, refreshButtons and updateBackButton
     * leave the back and forward buttons untouched, so a tab change cannot re-enable a dimmed bar.
     */
    private boolean active = true;
    /**
     * Field initialisers run after super(ctx) returns but before the constructor body, so this
     * size is ready when initButtons scales the icons.
     */
    private int iconSize = ResourceUtils.getDimension(R.dimen.toolbar_image_no_padding_size);
    
    public ToolBar(Context ctx)
    {
        super(ctx);
        initButtons();
        setFocusable(false);
        clearFocus();
    }
    
    /**
     * Despite the name, it only returns the container's background drawable, which may be null;
     * dim, enable and resetAlpha use it to change the background alpha.
     */
    private Drawable relayoutIfSizeChanged()
    {
        return container.getBackgroundDrawable();
    }
    
    private void addItem(UiComponent item)
    {

        container.addChild(item);
    }
    
    /**
     * True only when a current tab exists, its page type passes MainPresenter.isTypeNineOrTwelve,
     * and its browser core is missing or cannot go back; updateBackButton then keeps the back
     * button clickable even without history.
     */
    private boolean canGoBack()
    {
        HostController activeHost = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab();
        if(activeHost != null)
        {
            byte pageType = activeHost.getPageType();
            boolean isHome = false;
            // The flag holds the core's canGoBack result and stays false when the tab has no core.
            if(activeHost.getBrowserCore() != null)
                isHome = activeHost.getBrowserCore().canGoBack();
            if(MainPresenter.isTypeNineOrTwelve(pageType) && !isHome)
                return true;
        }
        return false;
    }
    
    private void initButtons()
    {
        // Every item is added to this one container, so getItems, getItemCount, dim and enable see
        // them in insertion order: back, forward, menu, home, spinner.
        container = new UiComponent();
        container.setSize(2147483646, ResourceUtils.getDimension(R.dimen.toolbar_height));
        container.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.toolbar_bg));
        addControl(container);

        backIcon = ResourceUtils.getScaledBitmap(R.drawable.back, iconSize, iconSize);
        activeBackIcon = ResourceUtils.getScaledBitmap(R.drawable.close_tab_icon, iconSize, iconSize);
        disabledBackIcon = ResourceUtils.getScaledBitmap(R.drawable.close_focused, iconSize, iconSize);
        int padding = ResourceUtils.getDimension(R.dimen.toolbar_icon_padding_top_bottom);
        int height = ResourceUtils.getDimension(R.dimen.toolbar_height);
        int paddingTop = ResourceUtils.getDimension(R.dimen.toolbar_image_padding_top);
        // All items share this size: the width is the back icon's width plus the padding, and the
        // height is the bar height minus the top padding; e.g. a 48 px icon, 12 px padding, a 100
        // px bar and 8 px top padding give 60 by 92.
        int width = padding + backIcon.getWidth();
        Size size = new Size(width, height - paddingTop);
        backButton = new ToolBarItem();
        backButton.setImage(backIcon);
        // Back and forward draw at alpha 128 of 255 when not clickable; the other items set no
        // disabled alpha.
        backButton.setDisabledAlpha(128);
        backButton.setMargins(0, paddingTop, 0, 0);
        backButton.setDimensions(size);
        // onClick tells the items apart by actionId; updateBackButton switches this one between
        // 100 and 105.
        backButton.actionId = 100;
        backButton.setClickListener(this);
        addItem(backButton);
        forwardButton = new ToolBarItem();
        forwardButton.setImage(ResourceUtils.getScaledBitmap(R.drawable.forward, iconSize, iconSize));
        forwardButton.setDisabledAlpha(128);
        forwardButton.setMargins(0, paddingTop, 0, 0);
        forwardButton.setSize(2147483646, 2147483646);
        forwardButton.setDimensions(size);
        forwardButton.actionId = 101;
        forwardButton.setClickListener(this);
        addItem(forwardButton);
        menuButton = new ToolBarItem();
        menuButton.setImage(ResourceUtils.getScaledBitmap(R.drawable.menu, iconSize, iconSize));
        menuButton.setMargins(0, paddingTop, 0, 0);
        menuButton.setDimensions(size);
        menuButton.actionId = 104;
        menuButton.setClickListener(this);
        addItem(menuButton);
        homeButton = new ToolBarItem();
        homeButton.setImage(ResourceUtils.getScaledBitmap(R.drawable.home, iconSize, iconSize));
        homeButton.setMargins(0, paddingTop, 0, 0);
        homeButton.setDimensions(size);
        homeButton.actionId = 102;
        homeButton.setClickListener(this);
        addItem(homeButton);
        // The spinner starts with the unscaled tabs_off bitmap; refreshIcons and setSkin later
        // replace it with a scaled one.
        spinner = new PageNumberView();
        spinner.setLongPressTimeout(700L);
        spinner.setLongPressEnabled(true);
        spinner.setImage(ResourceUtils.getBitmap(R.drawable.tabs_off));
        spinner.setMargins(0, paddingTop, 0, 0);
        spinner.setSize(2147483646, 2147483646);
        spinner.setDimensions(size);
        spinner.actionId = 103;
        spinner.setClickListener(this);
        addItem(spinner);
        // Back and forward start out non-clickable until refreshButtons reads the current tab.
        disableNavButtons();
    }
    
    /**
     * Sets the back slot's image, click state and action from state and the current tab; in state
     * 0 with no current tab, nothing changes.
     */
    private void updateBackButton()
    {
        if(!active)
            return;
        if(state == 1)
        {
            backButton.setImage(activeBackIcon);
            backButton.setLongPressEnabled(true);
            backButton.setClickableEnabled(true);
            backButton.actionId = 105;
        } else
        if(state == 0)
        {
            HostController activeHost = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab();
            if(activeHost != null)
            {
                boolean isNavigable = activeHost.canGoBack();
                // The canGoBack case wins: the button stays clickable and shows the close_focused
                // icon; otherwise its clickability follows the tab's own canGoBack, with the
                // normal back icon.
                if(canGoBack())
                {
                    backButton.setClickableEnabled(true);
                    backButton.setImage(disabledBackIcon);
                } else
                {
                    backButton.setClickableEnabled(isNavigable);
                    backButton.setImage(backIcon);
                }
                backButton.actionId = 100;
            }
        }
    }

    private void updateForwardButton()
    {
        // Forward is left as it was when there is no current tab.
        HostController activeHost = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab();
        if(activeHost != null)
            forwardButton.setClickableEnabled(activeHost.canGoForward());
    }

    // Reloads the background and any icons that are missing or shown on the buttons
    private void refreshIcons()
    {
        container.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.toolbar_bg));
        // The three back bitmaps are loaded only when null, and the back button's image is not
        // reset here; updateBackButton later chooses among these fields.
        if(backIcon == null)
            backIcon = ResourceUtils.getScaledBitmap(R.drawable.back, iconSize, iconSize);
        if(activeBackIcon == null)
            activeBackIcon = ResourceUtils.getScaledBitmap(R.drawable.close_tab_icon, iconSize, iconSize);
        if(disabledBackIcon == null)
            disabledBackIcon = ResourceUtils.getScaledBitmap(R.drawable.close_focused, iconSize, iconSize);
        if(forwardButton != null)
            forwardButton.setImage(ResourceUtils.getScaledBitmap(R.drawable.forward, iconSize, iconSize));
        if(menuButton != null)
            menuButton.setImage(ResourceUtils.getScaledBitmap(R.drawable.menu, iconSize, iconSize));
        if(homeButton != null)
            homeButton.setImage(ResourceUtils.getScaledBitmap(R.drawable.home, iconSize, iconSize));
        if(spinner != null)
            spinner.setImage(ResourceUtils.getScaledBitmap(R.drawable.tabs_off, iconSize, iconSize));
    }

    public byte getState()
    {
        return state;
    }

    public int getItemCount()
    {
        return container.getChildCount();
    }

    public Vector getItems()
    {
        return container.getChildren();
    }

    /**
     * Also run at the end of initButtons; only updateBackButton and updateForwardButton turn these
     * buttons back on.
     */
    public void disableNavButtons()
    {
        backButton.setClickableEnabled(false);
        forwardButton.setClickableEnabled(false);
    }

    /**
     * Also stores the mode for getMode; values other than 0, 1 and 2 keep each item's current
     * visibility but still relayout and redraw.
     */
    public void setMode(byte type)
    {
        mode = type;
        if(mode == 1)
        {
            backButton.setVisible(false);
            forwardButton.setVisible(false);
            menuButton.setVisible(false);
            homeButton.setVisible(false);
            spinner.setVisible(false);
        } else
        if(mode == 0)
        {
            backButton.setVisible(true);
            forwardButton.setVisible(true);
            menuButton.setVisible(true);
            homeButton.setVisible(true);
            spinner.setVisible(true);
        } else
        if(mode == 2)
        {
            backButton.setVisible(false);
            forwardButton.setVisible(false);
            menuButton.setVisible(false);
            homeButton.setVisible(false);
            spinner.setVisible(false);
        }
        layoutControls();
        invalidate();
    }

    /**
     * Passes the level unchanged to the spinner's scheduleLongPress.
     */
    public void setSpinnerLevel(int level)
    {
        spinner.scheduleLongPress(level);
    }

    public void setupControls(boolean restoreOnBackOnNav)
    {
        restoreOnBack = restoreOnBackOnNav;
    }

    public boolean isRestoreOnBack()
    {
        return restoreOnBack;
    }

    public int getMode()
    {
        return mode;
    }

    @Override
    public void layoutControls() {
        super.layoutControls();
    }
    
    /**
     * Only stores the value; the back button changes on the next refreshButtons call.
     */
    public void setState(byte newState)
    {
        state = newState;
    }

    /**
     * Reloads every bitmap and the text colour for the new skin before calling refreshButtons, so
     * updateBackButton chooses among the fresh back icons; while the bar is dimmed, refreshButtons
     * does nothing and the plain back icon set below stays shown.
     */
    public void setSkin(int messageId)
    {
        container.onSkinChanged(messageId);
        activeBackIcon = ResourceUtils.getScaledBitmap(R.drawable.close_tab_icon, iconSize, iconSize);
        disabledBackIcon = ResourceUtils.getScaledBitmap(R.drawable.close_focused, iconSize, iconSize);
        backIcon = ResourceUtils.getScaledBitmap(R.drawable.back, iconSize, iconSize);
        backButton.setImage(backIcon);
        forwardButton.setImage(ResourceUtils.getScaledBitmap(R.drawable.forward, iconSize, iconSize));
        menuButton.setImage(ResourceUtils.getScaledBitmap(R.drawable.menu, iconSize, iconSize));
        homeButton.setImage(ResourceUtils.getScaledBitmap(R.drawable.home, iconSize, iconSize));
        spinner.setImage(ResourceUtils.getScaledBitmap(R.drawable.tabs_off, iconSize, iconSize));
        spinner.setTextColor(ResourceUtils.getColor(R.color.toolbar_tabs_num_text_color));
        refreshButtons();
        container.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.toolbar_bg));
    }
    
    /**
     * Maps to VISIBLE or GONE, so a hidden bar takes no layout space; isVisible also treats
     * INVISIBLE as hidden.
     */
    public void setVisible(boolean value)
    {
        if(value)
            setVisibility(View.VISIBLE);
        else
            setVisibility(View.GONE);
    }

    public boolean isVisible()
    {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Greys the whole bar to alpha 80 and blocks clicks and long presses on every item; clearing
     * active first turns later refreshButtons calls into no-ops until enable runs.
     */
    public void dim()
    {
        active = false;
        Drawable bg = relayoutIfSizeChanged();
        if(bg != null)
            bg.setAlpha(80);
        int i = getItemCount();
        if(i < 1)
            return;
        Vector items = getItems();
        for(int j = 0; j < i; j++)
        {
            // Every child is cast to ImageControl, so adding any other kind of control to the
            // container would throw here.
            ImageControl item = (ImageControl)items.get(j);
            item.stepAnimations();
            item.setClickableEnabled(false);
            item.setLongPressEnabled(false);
            item.setAlpha(80);
        }

        postInvalidate();
    }

    /**
     * Reflects only the button's current clickable flag, which dim and disableNavButtons set to
     * false.
     */
    public boolean isBackEnabled()
    {
        return backButton.isClickableEnabled();
    }

    /**
     * Sets active first so that the final refreshButtons call runs; here back and forward are set
     * to their own current flags and are recomputed from the tab only by refreshButtons, while
     * item alpha stays as dim left it until resetAlpha or restoreItemsAlpha runs.
     */
    public void enable()
    {
        active = true;
        Drawable bg = relayoutIfSizeChanged();
        if(bg != null)
            bg.setAlpha(255);
        int n = getItemCount();
        if(n < 1)
            return;
        Vector items = getItems();
        for(int i = 0; i < n; i++)
        {
            ImageControl item = (ImageControl)items.get(i);
            if(item == forwardButton)
                item.setClickableEnabled(isForwardEnabled());
            else
            if(item == backButton)
                item.setClickableEnabled(isBackEnabled());
            else
                item.setClickableEnabled(true);
            item.setLongPressEnabled(true);
        }
        refreshButtons();
    }

    public boolean isForwardEnabled()
    {
        return forwardButton.isClickableEnabled();
    }

    /**
     * Unlike restoreItemsAlpha, also restores the background alpha and recomputes back and
     * forward, but leaves long press and the active flag alone.
     */
    public void resetAlpha()
    {
        Drawable bg = relayoutIfSizeChanged();
        if(bg != null)
            bg.setAlpha(255);
        int len = getItemCount();
        if(len < 1)
            return;
        Vector item = getItems();
        for(int i = 0; i < len; i++)
        {
            ImageControl currentItem = (ImageControl)item.get(i);
            currentItem.setAlpha(255);
        }
        refreshButtons();
    }

    /**
     * If the view is not VISIBLE, only setMode(0) runs and nothing fades; this method never
     * changes the view's own visibility.
     */
    public void showWithAnimation()
    {
        int len = getItemCount();
        if(len < 1)
            return;
        if(getVisibility() != View.VISIBLE)
        {
            setMode((byte)0);
        } else
        {
            StartPageView startPageView = StartPageView.getInstance();
            // Items fade to 80 when the start page detail is expanded, matching the dimmed look,
            // and to 255 otherwise.
            int finalAlpha = startPageView.isDetailExpanded() ? 80 : 255;
            for(int i = 0; i < len; i++)
            {
                UiComponent item = (UiComponent)getItems().elementAt(i);
                Animator animator = new Animator();
                FloatAnimation alphaAnimation = new FloatAnimation();
                alphaAnimation.setInterpolator((byte)0);
                int currentAlpha = item.getAlpha();
                // An item already at full alpha restarts from 0 so it still visibly fades in; e.g.
                // with the detail collapsed, an item at 255 animates from 0 to 255, and a dimmed
                // item at 80 animates from 80 to 255, each over 200 ms.
                if(currentAlpha == 255)
                    currentAlpha = 0;
                alphaAnimation.setRange(currentAlpha, finalAlpha);
                animator.addAnimation(alphaAnimation);
                animator.setDuration(200);
                item.startAnimation(animator);
            }

            setMode((byte)0);
            markDirty();
        }
    }

    /**
     * Sets each item's alpha to 255 without touching the background or the button states;
     * postInvalidate lets Android schedule the redraw from any thread.
     */
    public void restoreItemsAlpha()
    {
        int len = getItemCount();
        if(len < 1)
            return;
        for(int i = 0; i < len; i++)
        {
            UiComponent currentItem = (UiComponent)getItems().elementAt(i);
            currentItem.setAlpha(255);
        }

        postInvalidate();
    }

    /**
     * Re-evaluates back and forward after tab or history changes; setSkin, enable and resetAlpha
     * all end with this call.
     */
    public void refreshButtons()
    {
        if(!active)
            return;
        updateBackButton();
        updateForwardButton();
    }

    public void reloadIcons()
    {
        refreshIcons();
    }

    /**
     * Order matters: the start page check runs first, so a click that arrives during its animation
     * or closes its detail triggers no action and no stats; after that, any showing MenuDialog is
     * dismissed before the action runs.
     */
    @Override
    public void onClick(ClickableControl clickableControl)
    {
        if(AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getCurrentView() instanceof HomePage)
        {
            StartPageView startpageview = StartPageView.getInstance();
            if(startpageview.isAnimating())
                return;
            if(startpageview.isDetailExpanded())
            {
                startpageview.closeDetail(true);
                return;
            }
        }
        MenuDialog webViewMenuDialog = MenuDialog.getInstance();
        if(webViewMenuDialog != null && webViewMenuDialog.isShowing())
            webViewMenuDialog.dismissWithCleanup();
        // Every click that passes the start page check sends a page-shown report to the home page
        // or to the stats reporter, before the per-button event.
        if(AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getCurrentView() instanceof HomePage)
            HomePage.getInstance().reportPageShown();
        else
            StatsReporter.getInstance().report("\u6D4F\u89C8\u9875\u9762");
        switch(clickableControl.actionId)
        {
        // The menu opens only if dialog 106 is not a showing DownloadManagerDialog; otherwise the
        // break skips the menu and its behaviour count, although the reports above have already
        // been sent.
        case 104: // 'h'
            StatsReporter.getInstance().report("\u5DE5\u5177\u680F", "\u70B9\u51FBMenu\u952E", "", 0L);
            SyncListener syncListener = AppEngine.getInstance().getPageManager().getDialogById(106);
            if(syncListener instanceof DownloadManagerDialog)
            {
                DownloadManagerDialog downloadmanagerdialog = (DownloadManagerDialog)syncListener;
                if(downloadmanagerdialog.isShowing())
                    break;
            }
            AppEngine.getInstance().setMenuVisible(true);
            EngineManager.getInstance().getStatCollector().countBehavior(169);
            break;

        case 100: // 'd'
            StatsReporter.getInstance().report("\u5DE5\u5177\u680F", "\u70B9\u51FB\u540E\u9000", "", 0L);
            // Reached whenever the back slot holds actionId 100, which is set at creation and by
            // updateBackButton in state 0.
            AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().goBack(true);
            EngineManager.getInstance().getStatCollector().countBehavior(167);
            break;

        case 101: // 'e'
            StatsReporter.getInstance().report("\u5DE5\u5177\u680F", "\u70B9\u51FB\u524D\u8FDB", "", 0L);
            // goBack2 is the core's forward step.
            AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore().goForward();
            EngineManager.getInstance().getStatCollector().countBehavior(166);
            break;

        case 102: // 'f'
            StatsReporter.getInstance().report("\u5DE5\u5177\u680F", "\u70B9\u51FB\u56DE\u5230\u4E3B\u9875", "", 0L);
            if(AppEngine.getInstance().getPageManager().getPageView().getCurrentTab() != null && AppEngine.getInstance().getPageManager().getPageView().getCurrentTab() != null)
                AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().showHomeTab();
            // Page mode 0 is posted whether or not a current tab was found.
            AppEngine.getInstance().postApplyPageMode((byte)0);
            EngineManager.getInstance().getStatCollector().countBehavior(171);
            break;

        case 103: // 'g'
            StatsReporter.getInstance().report("\u5DE5\u5177\u680F", "\u70B9\u51FB\u591A\u7A97\u53E3\u952E", "", 0L);
            AppEngine.getInstance().showTabSwitcher();
            EngineManager.getInstance().getStatCollector().countBehavior(172);
            break;

        // Reachable only in state 1, where updateBackButton gives the back slot this action.
        case 105: // 'i'
            AppEngine.getInstance().closeWindow();
            EngineManager.getInstance().getStatCollector().countBehavior(173);
            break;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    
    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth,
            int oldHeight)
    {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getAction();
        // On release or cancel over the home page, returning true consumes the event, so super
        // never sees it and no toolbar item gets the click; other actions and other pages use the
        // normal handling.
        if((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getCurrentView() instanceof HomePage)
        {
            StartPageView startpageview = StartPageView.getInstance();
            if(startpageview.isAnimating())
                return true;
            if(startpageview.isDetailExpanded())
            {
                startpageview.closeDetail(true);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
