/*
 * Lazily created singleton that tracks the view the keyboard is shown for and a Context given by
 * setContext. Showing and hiding both return false while the context is null, so setContext must
 * come first. A show restarts input, moves focus off the view and back onto it, and forces the
 * keyboard open. A hide closes the keyboard using the view's window token and forgets the view, so
 * the next show needs the view passed in again. isOnShow reports the last show or hide call made
 * here, not the real keyboard state.
 */
package com.tencent.smtt.input;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class X5SoftKeyboard {

    private static X5SoftKeyboard mX5SoftKeyboard = null;
    private boolean mIsSoftKeyboardShown = false;
    private View mX5SurfaceView = null;
    private Context mContext = null;

    private X5SoftKeyboard() {
    }

    public static X5SoftKeyboard getInstance() {
        if (mX5SoftKeyboard == null) {
            mX5SoftKeyboard = new X5SoftKeyboard();
        }
        return mX5SoftKeyboard;
    }

    /**
     * Reuses the last stored view. After hideSoftKeyboard clears it, this returns false until the
     * view is supplied again.
     */
    public boolean showSoftKeyboard(boolean isFullScreenMode) {
        boolean result = true;
        if (mX5SurfaceView == null || mContext == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mX5SurfaceView != null) {
            imm.restartInput(mX5SurfaceView);
            if (mX5SurfaceView != null) {
                mX5SurfaceView.clearFocus();
            }
            if (mX5SurfaceView != null) {
                mX5SurfaceView.requestFocus();
            }
            imm.showSoftInput(mX5SurfaceView, InputMethodManager.SHOW_FORCED);
            mIsSoftKeyboardShown = true;
        }
        else {
            result = false;
        }
        return result;
    }

    /**
     * The view is stored even when showing then fails because no context has been set.
     */
    public boolean showSoftKeyboard(View x5SurfaceView, boolean isFullScreenMode) {
        if (x5SurfaceView == null) {
            return false;
        }
        mX5SurfaceView = x5SurfaceView;
        return showSoftKeyboard(isFullScreenMode);
    }

    public boolean hideSoftKeyboard() {
        boolean result = false;
        if (mX5SurfaceView != null && mContext != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mX5SurfaceView != null) {
                imm.hideSoftInputFromWindow(mX5SurfaceView.getWindowToken(), 0);
                mIsSoftKeyboardShown = false;
                mX5SurfaceView = null;
                result = true;
            }
            else {
                mX5SurfaceView = null;
            }
        }
        return result;
    }

    /**
     * Scrolls only the part of a line height that goes past a third of the screen height. For
     * example, a 1920-pixel screen gives a limit of 640, so a height of 700 yields 60 and a height
     * of 500 yields 0. It returns 0 when no view is stored.
     */
    public int calcScrollDistance(int nLineHeight) {
        int distance = 0;
        if (mX5SurfaceView == null) {
            return distance;
        }
        Context tempContext = mX5SurfaceView.getContext().getApplicationContext();
        Resources res = tempContext.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();

        int sreenHeight = dm.heightPixels;

        int nLimitLineHeight = sreenHeight / 3;

        if (nLineHeight >= nLimitLineHeight) {
            distance = nLineHeight - nLimitLineHeight;
        }

        return distance;
    }

    public boolean isOnShow() {
        return mIsSoftKeyboardShown;
    }

    public void setContext(Context c) {
        mContext = c;
    }

    /**
     * Returns false for every call. X5InputConnection checks it before pushing extracted text and
     * selection updates.
     */
    public boolean isFullScreenMode() {
        return false;
    }
}
