/*
 * Callback that receives the UiComponent that was tapped.
 */
package com.tencent.mtt.ui.controls;

public interface ItemTapListener {
    void onItemTap(UiComponent item);
}
