/*
 * Callback that receives the ScrollLoadList once its last child scrolls into view.
 */
package com.tencent.mtt.ui.controls;

public interface ScrollEndListener {
    void onScrollEnd(ScrollLoadList view);
}
