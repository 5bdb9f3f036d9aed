/*
 * Callback that receives the UiComponent whose item changed.
 */
package com.tencent.mtt.ui.controls;

public interface ItemChangeListener {
    void onItemChanged(UiComponent item);
}
