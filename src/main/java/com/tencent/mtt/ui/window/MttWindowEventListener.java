package com.tencent.mtt.ui.window;

import android.os.Bundle;

/**
 * Callbacks for a window's show and stop events, identified by window id.
 */
public interface MttWindowEventListener {

    /**
     * 窗口即将显示
     * 
     * @param windowId
     */
    void onWindowShowing(int windowId);

    /**
     * 窗口退出
     * 
     * @param windowId
     *            窗口ID
     * @param data
     *            退出信息
     */
    void onWindowStopped(int windowId, Bundle data);
}
