/*
 * Pop-up window that empties its item list and content layout whenever it is dismissed, and closes
 * itself when the menu key is pressed down while it listens for keys.
 */
package com.tencent.qube.popup;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.qube.browser.history.PageHost;

import java.util.ArrayList;

/**
 * 功能描述：弹出的pop窗口
 */
public class QubePopupWindow extends PopupWindow implements
        View.OnKeyListener {
    private ArrayList items;
    private LinearLayout contentLayout;

    @Override
    public void dismiss() {
        // The window closes first, then held data and child views are dropped. Either field may be
        // null.
        super.dismiss();
        // 清除内容子元素和数据记录
        if (items != null) {
            items.clear();
        }
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                    // Only the menu key's down action closes the window; other keys pass through
                    // untouched.
                    dismiss();
                    break;
                default:
                    break;
            }
        }
        // Returns false even after dismissing, so the key event is not consumed.
        return false;
    }
}
