/*
 * Callback that receives the UiComponent that was touched.
 */
package com.tencent.mtt.ui.controls;

public interface ItemTouchListener {
    void onItemTouched(UiComponent item);
}
