/*
 * Callback that MttAlertDialog notifies whenever its window gains or loses focus.
 */
package com.tencent.mtt.ui.dialog;

public interface MttAlertDialog$WindowFocusListener {
        public void onWindowFocusChanged(boolean focus);
    }
