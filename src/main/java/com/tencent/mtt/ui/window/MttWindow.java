/*
 * Contract for app pages managed as windows. It covers window-level lifecycle (attach, detach,
 * pause, resume, destroy) and separate view-level attach, detach, pause and resume. It also covers
 * size, layout and fullscreen notifications, title bar and toolbar hookup, theme switching, id and
 * title.
 */
package com.tencent.mtt.ui.window;

import com.tencent.mtt.ui.BrowserTitleBar;
import com.tencent.mtt.ui.ToolBar;

/**
 * APP页面实现基类
 */
public abstract interface MttWindow {

    /**
     * 从窗口管理器中拿掉，但还在窗口结构中，即窗口被Dismiss, 这个时候生命周期还没结束
     */
    public abstract void onDetach();

    /**
     * 重新被加载到窗口管理器中
     */
    public abstract void onAttach();

    /**
     * Lifecycle pause, paired with onResume; the view-level counterparts are onPauseView and
     * onResumeView.
     */
    public abstract void onPause();

    public abstract void onResume();

    /**
     * 生命周期结束
     */
    public abstract void onDestroy();

    /**
     * 当需要动态更改窗口大小时调用
     * 
     * @param width
     * @param height
     */
    public abstract void updateSize(final int width, final int height);

    /**
     * 设置标题栏
     * 
     * @param title
     */
    public abstract void setTitleBar(final BrowserTitleBar title);

    /**
     * 设置工具栏
     * 
     * @param toolbar
     */
    public abstract void attachToolBar(final ToolBar toolbar);

    /**
     * Notifies the window of an orientation change through the portrait flag, together with the
     * bwidth flag.
     */
    public abstract void onLayoutChanged(final boolean portrait,
            final boolean bwidth);

    /**
     * 返回窗口ID
     * 
     * @return 窗口ID
     */
    public abstract int getWindowId();

    /**
     * 切换窗口Theme
     */
    public abstract void setWindowTheme(final int theme);

    /**
     * 从View层面移除
     */
    public abstract void onDetachView();

    /**
     * 返回窗口当时大小
     * 
     * @return 窗口当时大小
     */
    public abstract int getHeight2();

    /**
     * Width counterpart of getHeight2; together they report the size last stored for the window.
     */
    public abstract int getWidth2();

    /**
     * 添加View
     */
    public abstract void onAttachView();

    /**
     * 全屏切换消息
     * 
     * @param fullscreen
     *            是否全屏模式
     */
    public abstract void onFullscreenChanged(final boolean fullscreen);

    /**
     * View-level pause, kept separate from the window-level onPause.
     */
    public abstract void onPauseView();

    public abstract void onResumeView();
    
    
    /**
     * 返回窗口标题
     */
    String getTitle();

}
