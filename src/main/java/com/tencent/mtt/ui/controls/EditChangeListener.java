/*
 * Callback told when an EditField starts or stops editing.
 */
package com.tencent.mtt.ui.controls;

public interface EditChangeListener {
    void onEditingChanged(EditField list, boolean z);
}
