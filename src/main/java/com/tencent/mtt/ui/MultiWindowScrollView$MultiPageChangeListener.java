/*
 * Callback reporting a pager's page count and current page index.
 */
package com.tencent.mtt.ui;

public interface MultiWindowScrollView$MultiPageChangeListener {
    public void onPageChanged(int numPages, int curPage);
}
