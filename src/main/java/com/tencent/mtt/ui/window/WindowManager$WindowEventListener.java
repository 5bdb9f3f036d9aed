/*
 * Callback that WindowManager calls with the container's window count after windows are added or
 * removed.
 */
package com.tencent.mtt.ui.window;

/**
 * 窗口事件监听器
 * 注册该事件监听器，应在onPause中调用
 * removeWindowEventListener()进行remove动作
 */
public abstract interface WindowManager$WindowEventListener
{
  public abstract void onWindowSwitched(int style);
}
