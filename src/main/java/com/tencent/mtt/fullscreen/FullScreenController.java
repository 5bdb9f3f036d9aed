/*
 * Switches the browser window between full screen and normal, and hides or restores the toolbars
 * with short slide animations. One shared instance holds the state: fullScreenActive and mode pick
 * the branch taken in handleScroll and restoreToolbar, and legacyMode makes the public entry
 * points only record pendingState and pendingVisible. Window flag changes either run at once or go
 * to FullScreenHandler as message 1, one second later. The animate methods paint bars into bitmaps
 * shown in two ImageViews and slide those views; their listeners post messages 2 and 3 so the
 * handler detaches the views, recycles the bitmaps and clears the animating guards.
 */
package com.tencent.mtt.fullscreen;

import com.tencent.mtt.device.ToastUtils;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.mtt.R;
import com.tencent.mtt.device.DeviceInfo;
import com.tencent.mtt.controller.WebPageLayout;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.engine.settings.AppPreferences;
import com.tencent.mtt.engine.x5webview.AnimatedToolbarView;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.tab.BrowserTab;
import com.tencent.mtt.tab.HostController;
import com.tencent.mtt.cardflow.StartPageView;
import com.tencent.mtt.toolbar.AddressBar;
import com.tencent.mtt.toolbar.FloatButton;
import com.tencent.mtt.toolbar.ToolBar;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.view.dialog2.MenuDialog;

import java.util.Vector;

public class FullScreenController
{
    /**
     * Created on the first getInstance call and never reset, so listeners, the handler and callers
     * all reach the same object.
     */
    private static FullScreenController instance;
    /**
     * Length in milliseconds of every slide animation started here.
     */
    private static int animDuration = 150;
    private static int defaultAnimDuration = 150;
    /**
     * When true, setMode, hideToolbar, toggleFullScreen and restoreToolbar only store pendingState
     * or pendingVisible and change nothing on screen.
     */
    private static boolean legacyMode = false;
    /**
     * Guards the bottom (address-bar) snapshot slide; it is set when a slide starts and cleared by
     * clearBottomSnapshot, or at once when no animation was built.
     */
    private boolean animating = false;
    /**
     * Same guard for the top snapshot slide; clearTopSnapshot, ToolbarHideListener, or a missing
     * animation clears it. It is package-visible so the listeners can reset it.
     */
    boolean toolbarAnimating = false;
    AppEngine engine;
    /**
     * Tab captured by the last animation or layout call; SnapshotAnimListener and
     * SnapshotAnimListenerAlt read it when their slide ends, so it must still hold a TabPageView
     * core then.
     */
    HostController currentPage;
    private AppPreferences settings;
    /**
     * Stored while legacyMode is on; restoreToolbar passes pendingVisible to updateToolbar and
     * then resets the pair to -1 and true.
     */
    private int pendingState = -1;
    private boolean pendingVisible = true;
    /**
     * Set by hideToolbar and cleared by toggleFullScreen; while set, handleScroll only reapplies
     * the window flag from mode, and restoreToolbar skips the full resetLayout.
     */
    private boolean fullScreenActive = false;
    /**
     * Last value from setMode. In handleScroll, 0 keeps the bars, -1 follows the bottom-bar
     * setting and any other value goes full screen.
     */
    private byte mode = 0;
    /**
     * The top pair holds the page view's drawing and the bottom pair the address bar; each bitmap
     * is recycled by its clear method.
     */
    private ImageView topImage, bottomImage;
    private Bitmap topSnapshot = null, bottomSnapshot = null;
    private boolean pendingTouch = false;
    private boolean statusBarAdjust = false;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * first calls getInstance, and that thread must have a looper.
     */
    Handler handler;

    private FullScreenController()
    {

        engine = AppEngine.getInstance();
        settings   = engine.getSettings();

        // Both views are created once and reused by every animation; only their bitmaps change.
        topImage = new ImageView(engine.getContext());
        bottomImage = new ImageView(engine.getContext());
        
        handler = new FullScreenHandler(this);
    
    }

    /**
     * Runs from message 2 after a top slide ends. The view drops its bitmap before the bitmap is
     * recycled, so it never draws a recycled bitmap, and the next top slide is allowed to start.
     */
    final void clearTopSnapshot()
    {
        engine.removeFromContainer(topImage);
        topImage.setImageBitmap(null);
        if (topSnapshot != null)
        {
            topSnapshot.recycle();
            topSnapshot = null;
        }
        toolbarAnimating = false;
    }

    /**
     * Counterpart posted as message 3; clearing animating lets another address-bar slide start.
     */
    final void clearBottomSnapshot()
    {
        engine.removeFromContainer(bottomImage);
        bottomImage.setImageBitmap(null);
        if (bottomSnapshot != null)
        {
            bottomSnapshot.recycle();
            bottomSnapshot = null;
        }
        animating = false;
    }
    public static void addFullScreenFlag(Window window)
    {
        window.addFlags(LayoutParams.FLAG_FULLSCREEN);
    }
    /**
     * On devices where DeviceInfo.isM040 is true the flag is left set, so such windows stay full
     * screen once entered.
     */
    public static void clearFullScreenFlag(Window window)
    {
        if (!DeviceInfo.isM040)
        {
            window.clearFlags(LayoutParams.FLAG_FULLSCREEN);
        }
    }
    public void enterFullScreen()
    {
        addFullScreenFlag(engine.getActivity().getWindow());
    }
    public void exitFullScreen()
    {
        clearFullScreenFlag(engine.getActivity().getWindow());
    }
    /**
     * Created lazily on the first call; later calls return the same object.
     */
    public static FullScreenController getInstance()
    {
        if (instance == null)
            instance = new FullScreenController();
        return instance;
    }
    public static void setLegacyMode(boolean legacy)
    {
        legacyMode = legacy;
    }
    /**
     * Outside legacy mode the mode is stored for handleScroll and its window flag is posted to
     * apply about one second later; in legacy mode only pendingState changes.
     */
    public void setMode(int modeToUse)
    {
        if (legacyMode)
        {
            setPendingState(modeToUse);
        }
        else
        {
            storeMode((byte)modeToUse);
            applyModeChange(modeToUse, true);
        }
    }
    /**
     * Maps a mode to on, where on means bars shown and FLAG_FULLSCREEN cleared. Example: mode 0
     * gives on true; mode 2 gives on false, so the flag is set; mode -1 with the bottom bar hidden
     * also gives false. The second argument becomes the delay switch of applyFullScreen.
     */
    public void applyModeChange(int modeToUse, boolean visible)
    {
        boolean on;
        if (modeToUse == -1)
        {
            // -1 follows the bottom bar setting
            on = !settings.isBottomBarHidden();
        }
        else
        {
            on = modeToUse == 0;
        }
        applyFullScreen(on, visible);
    }

    /**
     * The page view's reader panel, which may be null; every caller here checks for null before
     * using it.
     */
    final FloatButton getToolbarView()
    {
        return engine.getPageManager().getPageView().getReaderPanel();
    }

    private void storeMode(byte modeToUse)
    {
        mode = modeToUse;
    }
   
    private void setPendingState(int state)
    {
        pendingState = state;
    }
    private void setPendingVisible(boolean visible)
    {
        pendingVisible = visible;
    }
    private void setFullScreenActive(boolean active)
    {
        fullScreenActive = active;
    }
    /**
     * Copies the activity window's current full-screen state onto the given window.
     */
    public void updateWindowFlags(Window window)
    {
        if (isFullScreen()) addFullScreenFlag(window);
        else clearFullScreenFlag(window);
    }
    /**
     * FLAG_FULLSCREEN is the 1024 bit, so this tests that single bit of the window flags.
     */
    public static boolean isWindowFullScreen(Window window)
    {
        int flags = window.getAttributes().flags;
        boolean res = ((flags & 1024) == LayoutParams.FLAG_FULLSCREEN);
        return res;
    }
    public void setToolbarVisible(boolean visible)
    {
        if (getToolbarView() != null)
        {
            getToolbarView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
    private void applyState(int state, boolean visible)
    {
        setPendingState(state);
        setPendingVisible(visible);
    }
    /**
     * With delayed true nothing changes now: message 1 is posted with arg1 0 for on and 1 for off,
     * and FullScreenHandler applies it 1000 ms later. Otherwise the flag changes at once: off sets
     * FLAG_FULLSCREEN, and on clears it unless DeviceInfo.isM040.
     */
    private void applyFullScreen(boolean on, boolean delayed)
    {
        if (delayed)
        {
            Message msg = handler.obtainMessage(1);
            msg.arg1 = on ? 0 : 1;
            handler.sendMessageDelayed(msg, 1000);
        }
        else
        {

            Context ctx = engine.getContext();
            // The context is cast to Activity, so engine.getContext must return the activity
            // whenever it is non-null.
            if (ctx != null)
            {
          
                if (!on)
                {
                    Window wnd = ((Activity)ctx).getWindow();
                    wnd.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                else
                {
                    if (!DeviceInfo.isM040)
                    {
                        ((Activity)ctx).getWindow().clearFlags(LayoutParams.FLAG_FULLSCREEN);
                    }
                }
                // The reader panel is repositioned after each immediate flag change, just as the
                // handler does after a delayed one.
                refreshToolbar();
            }
        }
    }

    /**
     * Hides the engine toolbar and shows or hides the reader panel. It skips all of that while a
     * top slide runs, a menu dialog shows, the animated toolbar is missing, or the toolbar is
     * restoring on back. The tip is refreshed in every case, and currentPage is refreshed too.
     */
    private void updateToolbar(boolean visible)
    {
        currentPage = engine.getPageManager().getPageView().getCurrentTab();
        if (engine.getToolBar() != null && !toolbarAnimating && !MenuDialog.getInstance().isShowing() && engine.getAnimatedToolbarView() != null && !engine.getToolBar().isRestoreOnBack())
        {
            engine.getToolBar().setVisible(false);
            engine.getAnimatedToolbarView().updateLayout(true);

            if (getToolbarView() != null)
            {
                if (visible)
                {
                    getToolbarView().setVisibility(View.VISIBLE);
                    getToolbarView().refreshPosition();

                }
                else
                {
                    getToolbarView().setVisibility(View.INVISIBLE);
                }
            }
        }
        engine.getPageManager().getPageView().refreshTip();
    }
    /**
     * Marks full screen active before anything else, so later scrolls and restoreToolbar take
     * their full-screen branches; in legacy mode only the wanted visibility is stored.
     */
    public void hideToolbar(boolean visible)
    {
        setFullScreenActive(true);
        if (legacyMode)
        {
            setPendingVisible(visible);
        }
        else
        {
            engine.getToolBar().setupControls(false);
            // The menu is dismissed before updateToolbar, which does nothing while MenuDialog is
            // showing.
            MenuDialog.getInstance().dismissWithCleanup();
            updateToolbar(visible);
            TabPageView output = null;

            if (AppEngine.getInstance().getPageManager().getPageView() != null)
            {
                output = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentContent();
            }
        }
    }
    /**
     * When full screen isn't active, a downward scroll hides the toolbars and applies the flag at
     * once. Scrolling back with isIESorder makes the engine toolbar follow the bottom-bar setting.
     * Scrolling back without it dismisses the page's own toolbar once loading reached 100 and then
     * calls restoreToolbar. When full screen is active, only the flag is reapplied from mode.
     */
    public void handleScroll(boolean down, boolean isIESorder)
    {

        boolean enableFullScreen;

        // The previous hide-bottom preference is copied into the current one first, so every
        // branch below reads the same value.
        settings.setBottomBarHidden(settings.isHideBottomPre());
        if (!fullScreenActive)
        {
            if (down)
            {

                engine.getToolBar().setVisible(false);
                engine.getAnimatedToolbarView().updateLayout(false);

                if (getToolbarView() != null)
                {
                    getToolbarView().setVisibility(View.INVISIBLE);
                }
                
                // With the bottom bar hidden this passes false, which sets FLAG_FULLSCREEN right
                // away; with the bar shown it clears the flag.
                applyFullScreen(!settings.isBottomBarHidden(), false);

      
            }
            else
            {
                if (isIESorder)
                {
                    engine.getToolBar().setVisible(!settings.isBottomBarHidden());
                 
                    if (getToolbarView() != null)
                    {
                        getToolbarView().setVisibility(View.INVISIBLE);
                    }


                    enableFullScreen = !settings.isBottomBarHidden();
                    applyFullScreen(enableFullScreen, false);
                }
                else
                {
                    pendingTouch = true;
                    TabPageView view = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentContent();
                    if (view != null && view.getToolbar() != null)
                    {
                        AnimatedToolbarView target = view.getToolbar();

                        if (target.getVisibility() == View.VISIBLE)
                        {
                            // The page toolbar is only dismissed once the web view reports
                            // progress 100, so it stays while the page is still loading.
                            if ((view.getWebView() != null) && (view.getWebView().getProgress() == 100))
                            {
                                target.dismiss();
                            }
                        }
                    }

                    restoreToolbar(true, -1);
                }
            }
        }
        else
        {
            {
                // Example: mode 0 clears the flag, mode -1 sets it only when the bottom bar is
                // hidden, and mode 1 sets it.
                if (mode == 0)
                {
                    applyFullScreen(true, false);
                }
                else if (mode == -1)
                {
                 
                    if (settings.isBottomBarHidden())
                    {
                        applyFullScreen(false, false);
                    }
                    else
                    {
                        applyFullScreen(true, false);
                    }
                }
                else
                {
                    applyFullScreen(false, false);
                }
          
            }


        }
    }
    public boolean isFullScreenActive()
    {
        return fullScreenActive;
    }
    /**
     * Clears the active mark, then restores the bars. visible is false only when the current
     * content has video and the start page is in mode 1 or editable.
     */
    public void toggleFullScreen()
    {
        setFullScreenActive(false);
        if (legacyMode)
        {
            setPendingVisible(true);
        }
        else
        {
      
            restoreToolbar((!AppEngine.getInstance().getPageManager().getPageView().getCurrentContent().hasVideo() || (StartPageView.getInstance().getMode() != 1 && !StartPageView.getInstance().isEditable())), -1);
            
        }
    }
    public boolean isFullScreen()
    {
        return isWindowFullScreen(engine.getActivity().getWindow());
    }

    /**
     * Consumes a down touch that lands strictly between top and bottom when no menu shows, the
     * bars are hidden by setting or by full screen, and the page view is shown; the touch then
     * flips the toolbar. Example: status bar 25, dimen B 48, screen 800 and dimen A 96 give top 73
     * and bottom 704, so a tap at y 400 toggles and one at y 720 does not.
     */
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean handled = false;
        AppEngine appEngine = AppEngine.getInstance();
        int top;
        if (!isWindowFullScreen(appEngine.getActivity().getWindow()))
        {
            top = AppEngine.getInstance().getStatusBarHeight();
        }
        else
        {
            top = 0;
        }
        int bottom;
        if (statusBarAdjust)
        {
            bottom = appEngine.getScreenHeight() - appEngine.getCachedDimenA();
        }
        else
        {
            bottom = appEngine.getScreenHeight() - appEngine.getCachedDimenA();
            top += appEngine.getCachedDimenB();
        }
        // a tap inside the content area toggles the bars
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getY() < bottom && event.getY() > top && !MenuDialog.isAnyShowing(true)
                && (appEngine.getSettings().isBottomBarHidden() || isFullScreenActive()) && engine.getPageManager().getPageView().isShown())
        {
            // The tap shows the bars when they are hidden and hides them when shown.
            if (engine.getToolBar().isVisible()) hideToolbar(true); else restoreToolbar(true, -1);
            handled = true;
        }
        return handled;
    }

    /**
     * Places the window below the status bar unless it is full screen. Example: not full screen,
     * with status bar 25 and screen 800, gives y 25 and height 775; full screen gives y 0 and
     * height 800.
     */
    public void adjustWindowLayout(Window window)
    {
        boolean fullScreen = isFullScreen();
        // A failed flag update is only logged; the layout below still runs.
        try
        {
            updateWindowFlags(window);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        int top;
        if (fullScreen)
        {
            top = 0;
        }
        else
        {
            top = engine.getStatusBarHeight();
        }
        window.getAttributes().y = top;
        window.setLayout(engine.getScreenWidth(), engine.getScreenHeight() - top);
    }

    /**
     * Slides the address-bar snapshot into place when the tab is in page mode 0, has no video, its
     * page toolbar is hidden and no bottom slide is running. An out-of-memory error only shows a
     * toast; the image view is still added and animated. A full-screen window then has
     * FLAG_FULLSCREEN set again at once.
     */
    public void animateAddressBarSlide()
    {
        currentPage = engine.getPageManager().getPageView().getCurrentTab();

        if ((currentPage != null) && (currentPage.getBrowserCore() != null) && !currentPage.getBrowserCore().hasVideo() && !animating && currentPage.getPageMode() == 0)
        {
            animating = true;

            AddressBar webBar = engine.getPageManager().getPageView().getWebView().getController();
            TabPageView pageView = null;
            if (currentPage.getBrowserCore() instanceof TabPageView)
            {
                pageView = (TabPageView) currentPage.getBrowserCore();
            }
            TranslateAnimation animation = null;
            if ((webBar != null) && (pageView != null) && !pageView.isToolbarVisible())
            {
                // fromYDelta -10 to 0: the view starts 10 px above its final place and settles
                // there.
                animation = new TranslateAnimation(0, 0, -10, 0);
                animation.setDuration(animDuration);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setAnimationListener(new SnapshotAnimListener(this));
                try
                {
                    // Freed by clearBottomSnapshot after SnapshotAnimListener posts message 3.
                    bottomSnapshot = Bitmap.createBitmap(engine.getScreenWidth(),engine.getCachedDimenB(),Bitmap.Config.ARGB_8888);

                    drawViewToBitmap(webBar,bottomSnapshot);
                }
                catch (OutOfMemoryError ex)
                {
                    ToastUtils.show(R.string.out_of_memo, 0);
                    ex.printStackTrace();
                }

                int topWidth = engine.getScreenWidth();
                int topHeight = engine.getCachedDimenA();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(topWidth, topHeight, Gravity.TOP | Gravity.LEFT);

                engine.removeFromContainer(bottomImage);
                engine.addToContainer(bottomImage, params);

                bottomImage.setImageBitmap(bottomSnapshot);
            }

            if (animation != null)
            {
                bottomImage.startAnimation(animation);
                engine.getPageManager().getPageView().refreshTipAlt();
            }
            else
            {
                // With no animation there is no end callback, so the guard is cleared here;
                // otherwise no later slide could start.
                animating = false;
            }

            boolean isFullScreen = isWindowFullScreen(engine.getActivity().getWindow());
            if (isFullScreen)
            {
                applyFullScreen(false, false);
            }
        }
    }

    /**
     * Runs up to two slides together, guarded by both flags. In a page mode other than 0 without
     * video and with the page toolbar hidden, the address-bar snapshot slides in from 10 px above.
     * When the engine toolbar is hidden, the page view's drawing slides up from 10 px below, and
     * ToolbarHideListener then shows the real toolbar.
     */
    public void animateSlideUp()
    {
        currentPage = engine.getPageManager().getPageView().getCurrentTab();

        if ((currentPage != null) && (currentPage.getBrowserCore() != null) && !animating && !toolbarAnimating)
        {
            animating = true;
            // Both guards are set up front; each is cleared below if its animation is not built.
            toolbarAnimating = true;

            TranslateAnimation animation = null;
            TranslateAnimation bottomAnimation = null;
            AddressBar webBar = engine.getPageManager().getPageView().getWebView().getController();
            TabPageView pageView = null;
            if (currentPage.getBrowserCore() instanceof TabPageView)
            {

                pageView = (TabPageView) currentPage.getBrowserCore();
            }
            if (currentPage.getPageMode() != 0 && !currentPage.getBrowserCore().hasVideo())
            {
                if ((webBar != null) && (pageView != null) && !pageView.isToolbarVisible())
                {
                    bottomAnimation = new TranslateAnimation(0, 0, -10, 0);
                    bottomAnimation.setDuration(animDuration);
                    bottomAnimation.setInterpolator(new DecelerateInterpolator());
                    bottomAnimation.setAnimationListener(new SnapshotAnimListenerAlt(this));
                    try
                    {
                        bottomSnapshot = Bitmap.createBitmap(engine.getScreenWidth(),engine.getCachedDimenB(),Bitmap.Config.ARGB_8888);

                        // The bar is sized to the bitmap and laid out before drawing, so its
                        // children are placed before they are painted.
                        webBar.setSize(engine.getScreenWidth(),engine.getCachedDimenB());
                        webBar.layoutChildren();

                        drawViewToBitmap(webBar,bottomSnapshot);
                    }
                    catch (OutOfMemoryError ex)
                    {
                        ToastUtils.show(R.string.out_of_memo, 0);
                        ex.printStackTrace();

                    }

                    int topWidth = engine.getScreenWidth();
                    int topHeight = engine.getCachedDimenA();
                    FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(topWidth, topHeight, Gravity.TOP | Gravity.LEFT);


                    engine.removeFromContainer(bottomImage);
                    engine.addToContainer(bottomImage, bottomParams);

                    bottomImage.setImageBitmap(bottomSnapshot);
                }
            }

            if ((engine.getToolBar() != null) && !engine.getToolBar().isVisible())
            {
          
                animation = new TranslateAnimation(0, 0, 10, 0);
                animation.setDuration(animDuration);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setAnimationListener(new ToolbarHideListener(this));
         
               

                try
                {

                    topSnapshot = Bitmap.createBitmap(engine.getScreenWidth(),engine.getCachedDimenA(),Bitmap.Config.ARGB_8888);
   
                    engine.getPageManager().getPageView().drawToBitmap(topSnapshot);
                }
                catch (OutOfMemoryError ex)
                {
                    ToastUtils.show(R.string.out_of_memo, 0);
                    ex.printStackTrace();

                }

              

                int topWidth = engine.getScreenWidth();
                int topHeight = engine.getCachedDimenA();
                // Gravity BOTTOM anchors this snapshot to the container's bottom edge, while the
                // address-bar image is anchored at the top.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(topWidth, topHeight, Gravity.BOTTOM | Gravity.LEFT);


                engine.removeFromContainer(topImage);
                engine.addToContainer(topImage, params);

                topImage.setImageBitmap(topSnapshot);
            }

            // No animation means no listener will clear the guard, so it is cleared here.
            if (animation != null) topImage.startAnimation(animation);
            else toolbarAnimating = false;

            if (bottomAnimation != null)
            {
  
                bottomImage.startAnimation(bottomAnimation);
                engine.getPageManager().getPageView().refreshTipAlt();

            }
            else
            {
                animating = false;
            }

            boolean isFullScreen = isWindowFullScreen(engine.getActivity().getWindow());
            if (isFullScreen)
            {
                applyFullScreen(false, false);
            }


        }
    }
    
    /**
     * A null bitmap or a null view means nothing is drawn.
     */
    private void drawViewToBitmap(UiComponent view, Bitmap bitmap)
    {
      
        if(bitmap == null){
      
            return;
        }
        if (view != null)
            view.draw(new Canvas(bitmap),null);
    }
    /**
     * Reverse of animateSlideUp. The address-bar snapshot slides up by dimen A with
     * ContentRestoreListener. When the engine toolbar is visible and no menu shows, the page
     * view's drawing slides down by dimen A with ToolbarShowListener.
     */
    public void animateSwipeAway()
    {
        currentPage = engine.getPageManager().getPageView().getCurrentTab();

        if ((currentPage != null) && (currentPage.getBrowserCore() != null) && !animating && !toolbarAnimating)
        {

            animating = true;
            toolbarAnimating = true;
            TranslateAnimation animation = null;
            TranslateAnimation bottomAnimation = null;
            AddressBar webBar = engine.getPageManager().getPageView().getWebView().getController();
            TabPageView pageView = null;
            if (currentPage.getBrowserCore() instanceof TabPageView)
            {
                pageView = (TabPageView) currentPage.getBrowserCore();
            }
            if (currentPage.getPageMode() != 0 && !currentPage.getBrowserCore().hasVideo())
            {
                if ((pageView != null) && (pageView.isToolbarVisible()))
                {
                    bottomAnimation = new TranslateAnimation(0, 0, 0, -engine.getCachedDimenA());
                    bottomAnimation.setDuration(animDuration);
                    bottomAnimation.setInterpolator(new DecelerateInterpolator());
                    bottomAnimation.setAnimationListener(new ContentRestoreListener(this));


                    // Reset first, so an out-of-memory error leaves null, which drawViewToBitmap
                    // skips.
                    bottomSnapshot = null;
                    try
                    {


                        bottomSnapshot = Bitmap.createBitmap(engine.getScreenWidth(),engine.getCachedDimenB(),Bitmap.Config.ARGB_8888);

                        drawViewToBitmap(webBar,bottomSnapshot);
                    }
                    catch (OutOfMemoryError ex)
                    {
                        ToastUtils.show(R.string.out_of_memo, 0);
                        ex.printStackTrace();

                    }

                    int topWidth = engine.getScreenWidth();
                    int topHeight = engine.getCachedDimenA();
                    FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(topWidth, topHeight, Gravity.TOP | Gravity.LEFT);


                    engine.removeFromContainer(bottomImage);
                    engine.addToContainer(bottomImage, bottomParams);

                    bottomImage.setImageBitmap(bottomSnapshot);


                    // The page toolbar's layout is updated only after its snapshot has been taken
                    // and placed over it.
                    pageView.getToolbar().updateLayout(true);

                }
            }

            if ((engine.getToolBar() != null) && engine.getToolBar().isVisible() && !MenuDialog.getInstance().isShowing()) 
            {

                animation = new TranslateAnimation(0, 0, 0, engine.getCachedDimenA());
                animation.setDuration(animDuration);
                animation.setAnimationListener(new ToolbarShowListener(this));
                animation.setInterpolator(new DecelerateInterpolator());




                topSnapshot = null;
                try
                {
                    topSnapshot = Bitmap.createBitmap(engine.getScreenWidth(),engine.getCachedDimenA(),Bitmap.Config.ARGB_8888);
                    engine.getPageManager().getPageView().drawToBitmap(topSnapshot);
                }
                catch (OutOfMemoryError ex)
                {
                    ToastUtils.show(R.string.out_of_memo, 0);
                    ex.printStackTrace();
                }



                int topWidth = engine.getScreenWidth();
                int topHeight = engine.getCachedDimenA();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(topWidth, topHeight, Gravity.BOTTOM | Gravity.LEFT);


                engine.removeFromContainer(topImage);
                engine.addToContainer(topImage, params);

                topImage.setImageBitmap(topSnapshot);



            }

            if (animation != null) topImage.startAnimation(animation);
            else toolbarAnimating = false;

            if (bottomAnimation != null) bottomImage.startAnimation(bottomAnimation);
            else animating = false;
        }
    }
    /**
     * Invalidates the web view of every browser tab so each one redraws; other kinds of page are
     * skipped.
     */
    public void refreshPages(boolean offscreen)
    {

        Vector cur = AppEngine.getInstance().getPageManager().getPageList();
        Vector curPages = cur;
        int len = curPages.size();
        HostController ctlr;
    
        for (int i=0;i<len;i++)
        {
            ctlr = ((HostController) curPages.get(i));
       
            if (ctlr instanceof BrowserTab)
            {

                BrowserCore core = ((BrowserTab) ctlr).getBrowserCore();

                if (core instanceof TabPageView)
                {
                    TabPageView output = (TabPageView) core;

                    (output).invalidate();

                }
            }

        }
    

    }
    /**
     * Pauses video on the current tab when its page mode isn't 0.
     */
    public void reloadTab()
    {
        if (engine.getPageManager().getPageView().getCurrentTab() != null)
        {
            if (engine.getPageManager().getPageView().getCurrentTab().getPageMode() != 0)
            {
                engine.getPageManager().getPageView().pauseVideo();
            }
        }
    }
    /**
     * Restores the normal layout in full: it pauses a core without video, shows the reader menu,
     * gives the web view focus, hides the reader panel, shows the engine toolbar and clears
     * FLAG_FULLSCREEN right away.
     */
    private void resetLayout()
    {
        {
            currentPage = engine.getPageManager().getPageView().getCurrentTab();
            if (currentPage != null)
            {
                BrowserCore core = currentPage.getBrowserCore();
                if ((core != null) && (!core.hasVideo()))
                {
                    // A core playing video is left running.
                    core.onPause();
 
                }
                if ((currentPage.getBrowserCore() != null) && (!currentPage.getBrowserCore().hasVideo()))
                {
   
                    ensureVisible();
                }


                if (core instanceof TabPageView)
                {

                    ((TabPageView) core).onWindowFocusChanged(true);
                }
            }
        }

        ToolBar bar = engine.getToolBar();
        if (bar != null)
        {
            if (getToolbarView() != null)
            {
                getToolbarView().setVisibility(View.INVISIBLE);

            }

            bar.setVisible(true);
            engine.getAnimatedToolbarView().updateLayout(false);
        }

        applyFullScreen(true, false);

        engine.getPageManager().getPageView().refreshTipAlt();
        engine.getPageManager().getPageView().refreshTip();
    }
    /**
     * Legacy mode only stores the request. Otherwise resetLayout runs when the bottom bar is shown
     * and full screen isn't active; in the other cases updateToolbar uses the visibility stored
     * earlier, not the argument.
     */
    public void restoreToolbar(boolean visible, int modeToUse)
    {
        boolean doLayout;
   
        if(legacyMode)
        {
            applyState(modeToUse, visible);
        }
        else
        {
    
            doLayout = !settings.isBottomBarHidden() && !fullScreenActive;
            if(doLayout)
            {
                resetLayout();
            }
            else
            {
                updateToolbar(pendingVisible);
            }
            // The pending values are reset before use, so the flag applied below always follows
            // the bottom-bar setting and is applied at once.
            pendingState = -1;
            pendingVisible = true;
            applyModeChange(pendingState,false);
        }
    }
    public void refreshToolbar()
    {
        if (getToolbarView() != null)
        {
            getToolbarView().refreshPosition();
        }
    }

    public void showToolbar()
    {
        engine.getToolBar().setVisible(true);
    }

    public void showNavBar()
    {
        engine.getAnimatedToolbarView().setVisible(true);
    }

    /**
     * Posts message 0, which FullScreenHandler turns into restoreToolbar(visible, state) after
     * delay ms; arg1 is 0 for visible.
     */
    public  void sendDelayedMessage(boolean visible, int state, int delay)
    {
        Message result = handler.obtainMessage(0);
        result.arg1 = visible ? 0 : 1;
        result.arg2 = state;
        handler.sendMessageDelayed(result, delay);
    }
    
    public void ensureVisible()
    {
        if(!engine.getPageManager().getPageView().isReaderMenuShown())
        {
            engine.getPageManager().getPageView().setReaderMenuShown(true);
        }
    }
}
