/*
 * Callback that CheckItem.onClick calls with the item and its new ticked state after each toggle.
 */
package com.tencent.mtt.view.dialog;

public interface OnCheckChangedListener {
    void onCheckChanged(CheckItem currentItem, boolean checked);
}
