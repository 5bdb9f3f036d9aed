/*
 * Dialog with a styled window and no title bar that records itself in a shared static list between
 * onStart and onStop, so dismissAll can close every open instance. onStart also sizes the window
 * to the screen's shorter side and raises a public open count that onStop lowers. Back cancels the
 * dialog when cancelable, menu dismisses it, search is swallowed, and window focus changes are
 * passed to an optional listener.
 */
package com.tencent.mtt.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.device.ToastUtils;

import java.util.Vector;

/**
 * 此处用于MTT弹出对话框。
 * 
 */
public class MttAlertDialog extends Dialog {

    /**
     * Static, so every MttAlertDialog in the process shares it; it holds dialogs between onStart
     * and onStop.
     */
    private static final Vector openDialogs = new Vector();
    /**
     * Read only by onKeyDown to decide whether back cancels.
     */
    private boolean cancelable = true;

    /**
     * When non-null, it is called on every focus change before the superclass handling.
     */
    private MttAlertDialog$WindowFocusListener focusListener;
    /**
     * Incremented in onStart and decremented in onStop, so it counts dialogs currently started.
     */
    public static int openCount = 0;

    public MttAlertDialog(Context context) {
        super(context);
    }

    /**
     * requestWindowFeature must come before setContentView, which is why the title feature is
     * removed first.
     */
    public MttAlertDialog(Context context, int layout) {
        super(context, R.style.MttAlertDlgStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // If inflating the layout runs out of memory, a toast is shown and the dialog is left
        // without its content.
        try {
            // 生成内容视图
            setContentView(layout);
        } catch (OutOfMemoryError e) {
            ToastUtils.show(R.string.oom_tip_loadfailed, 0);
        }
    }

    /**
     * 关闭所有的弹出层对话框。
     */
    public static final void dismissAll() {

        // Each dialog is taken off the list before dismiss, so the list shrinks on every pass and
        // the later remove in onStop finds nothing.
        while (openDialogs.size() > 0) {
            Dialog dialog = (Dialog) openDialogs.get(0);
            openDialogs.remove(dialog);
            if (dialog != null)
                dialog.dismiss();
        }
    }

    /**
     * 重写onCreate,此处来控制窗口风格。
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
    }
    
    // 重写此处使后退键能关闭对话框
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        // back
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (cancelable)
                cancel();

            ret = true;
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0)
            ret = true;
        else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Menu closes the dialog even when cancelable is false, using dismiss rather than
            // cancel.
            dismiss();
            ret = true;
        }

        return ret;
    }

    protected void onStart() {
        super.onStart();

        // "window" is the window service name, the same value as Context.WINDOW_SERVICE.
        WindowManager wm = (WindowManager) getContext().getSystemService("window");
        int w = wm.getDefaultDisplay().getWidth();
        int h = wm.getDefaultDisplay().getHeight();

        // The width is the smaller screen side, so on a 480x800 screen it is 480 in both portrait
        // and landscape; the height wraps the content.
        getWindow().setLayout(Math.min(w, h), WindowManager.LayoutParams.WRAP_CONTENT);

        openCount++;
        openDialogs.add(this);
    }

    protected void onStop() {
        // Undoes the count and registration done in onStart.
        openCount--;
        openDialogs.remove(this);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (focusListener != null) {
            focusListener.onWindowFocusChanged(hasFocus);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }
}
