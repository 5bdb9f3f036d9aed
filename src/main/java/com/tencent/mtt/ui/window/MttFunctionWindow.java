/*
 * Base dialog for full-screen function windows that fills the MttWindow contract with mostly empty
 * lifecycle hooks. Each constructor reads the default display size into width, height and
 * portrait. updateSize replaces these values and calls applyWindowStyle again. onStart also calls
 * applyWindowStyle, which goes through makeTransparent to adjustFullscreenLayout; that method
 * sizes the window from the fullscreen settings. showWindow tells the listener before show(), and
 * onStop reports the window id and extras back to it. Window animations, once enabled, are cleared
 * when focus is lost and restored with a delay when focus returns.
 */
package com.tencent.mtt.ui.window;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.dialog.MaskDialog;

public abstract class MttFunctionWindow extends MaskDialog implements
        MttWindow {

    /**
     * Stays -1 until a subclass assigns an id; it is the id passed to listener callbacks and to
     * closeWindow on the back key.
     */
    public int windowId = -1;
    public String label = "";
    /**
     * Read only by onKeyDown: when false, the back key is consumed but the window stays open.
     */
    private boolean cancelable = true;
    public static int defaultWindowId = 100;
    protected Bundle extras;
    private MttWindowEventListener eventListener;
    public int width = 0;
    public int height = 0;
    /**
     * Built with this window; it receives the delayed message from adjustFullscreenLayout and the
     * FocusRunnable from restoreAnimationsDelayed.
     */
    private WindowHandler handler = new WindowHandler(this);
    private boolean animationsEnabled = false;
    /**
     * True only when height is strictly greater than width, so a square display counts as
     * landscape; it picks which fullscreen setting adjustFullscreenLayout reads.
     */
    private boolean portrait;

    public MttFunctionWindow(Context context) {
        super(context);
        // Android requires window features to be requested before content is set. Only this
        // constructor hides the title and applies the function-window theme.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getContext().setTheme(R.style.MttFuncWindowTheme);

        initDisplaySize();
    }

    public MttFunctionWindow(Context context, int themeId) {
        super(context, themeId);
        initDisplaySize();
    }

    public MttFunctionWindow(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelerListener) {
        super(context, cancelable, cancelerListener);
        initDisplaySize();
    }

    private void initDisplaySize() {
        android.view.WindowManager wm = (android.view.WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);

        // For example, a 480x800 display gives width 480, height 800 and portrait true.
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        portrait = height > width;
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * 当需要动态更改窗口大小时调用
     * 
     * @param width
     * @param height
     */
    @Override
    public void updateSize(int width, int height) {
        // portrait is recomputed from the new sizes before applyWindowStyle, so the layout pass
        // reads the matching fullscreen setting.
        this.width = width;
        this.height = height;

        portrait = this.height > this.width;

        applyWindowStyle();
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setEventListener(MttWindowEventListener listener) {
        eventListener = listener;
    }

    /**
     * The argument is not read, so each call makes the window transparent. The layout is set
     * first, then dimAmount 0 removes the dimming behind the dialog, and FLAG_LAYOUT_IN_SCREEN
     * makes the lp.y offset count from the top of the screen.
     */
    public void makeTransparent(boolean isTransparent) {
        adjustFullscreenLayout();

        Window win = getWindow();
        win.setBackgroundDrawableResource(R.drawable.transparent);

        android.view.WindowManager.LayoutParams winParams = win.getAttributes();
        winParams.dimAmount = 0;

        win.addFlags(android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    @Override
    public void onLayoutChanged(boolean portrait, boolean bwidth) {
    }

    @Override
    public int getWindowId() {
        return windowId;
    }

    @Override
    public void setWindowTheme(int themeId) {
        getContext().setTheme(themeId);
    }

    public void setExtras2(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public int getHeight2() {
        return height;
    }

    @Override
    public int getWidth2() {
        return width;
    }

    @Override
    public void onFullscreenChanged(boolean isFullScreen) {
    }

    /**
     * Called from onStart and updateSize, so an override changes the styling on both paths.
     */
    protected void applyWindowStyle() {
        // 窗口默认全透明，保持统一
        makeTransparent(true);
    }

    /**
     * Sets the flag so that onWindowFocusChanged starts switching animations off and on.
     */
    protected void enableAnimations() {
        getWindow().setWindowAnimations(R.style.dialogAnimation);
        animationsEnabled = true;
    }

    /**
     * 窗口会显示
     */
    public void showWindow() {
        // The listener hears about the window before show() puts it on screen.
        if (eventListener != null) {
            eventListener.onWindowShowing(windowId);
        }

        show();
    }

    public MttWindowEventListener getEventListener() {
        return eventListener;
    }

    public void onWindowShown() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Search and menu are swallowed with no action. Back is always consumed but closes the
        // window only when cancelable. Other keys go to the dialog.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cancelable) {
                AppEngine.getInstance().getWindowManager().closeWindow(getWindowId());
            }

            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The style is reapplied on every start, so fullscreen settings changed while the window
        // was hidden apply on the next show.
        applyWindowStyle();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // extras is whatever was last passed to setExtras or setExtras2, and may be null.
        if (eventListener != null) {
            eventListener.onWindowStopped(windowId, extras);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing focus clears the animation (resource 0) so the window does not animate then.
        // Regaining focus restores it after a 100 ms delay.
        if (animationsEnabled) {
            if (hasFocus) {
                restoreAnimationsDelayed();
            } else {
                getWindow().setWindowAnimations(0);
            }
        }

        super.onWindowFocusChanged(hasFocus);
    }

    public void adjustFullscreenLayout() {
        // In portrait the portrait-specific setting replaces the general one. When the first-full
        // setting is on, the window is always laid out as non-fullscreen.
        boolean mIsFullScreen = AppEngine.getInstance().getSettings().isFullScreen();
        if (portrait)
            mIsFullScreen = AppEngine.getInstance().getSettings().isPortraitFullScreen();

        boolean fFirstFull = AppEngine.getInstance().getSettings().isFirstFull();

        android.view.WindowManager wm = (android.view.WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);

        Display disp = wm.getDefaultDisplay();

        Window win = this.getWindow();
        int titleHeight = 0;
        handler.sendEmptyMessageDelayed(100, 300);

        try {
            // Non-fullscreen shifts the window down by the package WindowManager's status bar
            // height and shortens it to match. For example, on 480x800 with a 38 px bar, the
            // window is 480x762 at y=38; fullscreen gives 480x800 at y=0.
            if (fFirstFull || !mIsFullScreen) {
                win.clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // 非全屏时窗口下移状态栏的高度
                titleHeight = WindowManager.statusBarHeight;
            } else {
                win.setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception ex) {
            // If changing the flags throws, the error is printed and layout still runs, with
            // titleHeight left at 0 when clearFlags was the call that failed.
            ex.printStackTrace();
        }

        android.view.WindowManager.LayoutParams lp = win.getAttributes();
        lp.y = titleHeight;

        win.setLayout(disp.getWidth(), disp.getHeight() - titleHeight);

    }

    protected void restoreAnimationsDelayed() {
        Runnable runnable = new FocusRunnable(this);
        handler.postDelayed(runnable, 100);
    }

    public Bundle getExtras() {
        return extras;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public String getTitle() {
        // Function windows report no title.
        return null;
    }

}
