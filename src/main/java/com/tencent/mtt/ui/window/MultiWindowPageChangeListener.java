/*
 * Callbacks for paging between browser pages: scroll start, scroll progress, selection and end,
 * plus state changes, idle, reset and a scroll permission query.
 */
package com.tencent.mtt.ui.window;

/**
 * 浏览器页面事件监听
 */
public interface MultiWindowPageChangeListener {
    /** 页面开始滚动 */
    void onScrollStart();

    /** 页面滚动后停留在新页面 */
    void onPageSelected(int pageIndex);

    /** 页面正在滚动 */
    void onPageScrolled(int pageIndex, int pageOffset);

    /** 页面结束滚动 */
    void onScrollEnd();

    /** 页面状态 */
    void onPageStateChanged(int state);

    /** 页面滚动结束,可以进行页面清理工作 */
    void onPageIdle();

    boolean canScrollPage();

    /** 页面被重置 */
    void onPageReset();

}
