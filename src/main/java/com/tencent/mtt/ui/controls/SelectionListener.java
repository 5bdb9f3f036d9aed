/*
 * Receives the checked count when all items are checked, or only some.
 */
package com.tencent.mtt.ui.controls;

public interface SelectionListener {
    void onAllSelected(int count);
    void onSelectionPartial(int count);
}
