/*
 * Callback TipView calls from onMeasure so its owner recomputes content size.
 */
package com.tencent.mtt.ui.tip;

public interface LayoutListener {
    void onKeyboardShown();
}
