/*
 * Callback with no arguments that ItemPopupDialog calls on a click, just before it dismisses.
 */
package com.tencent.mtt.dialog.download;

public interface ItemSelectListener {
    void onSelect();
}
