/*
 * A change listener that DownloadSelectWindow attaches to its path field; it acts only when the
 * field gains focus and holds non-blank text.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.ui.controls.EditChangeListener;
import com.tencent.mtt.ui.controls.EditField;

class FileNameFocusListener implements EditChangeListener {
    final DownloadSelectWindow dialog;

    FileNameFocusListener(DownloadSelectWindow dialog) {
        this.dialog = dialog;
    }


    // On focus, select the file name without its extension
    @Override
    public void onEditingChanged(EditField editField, boolean hasFocus) {
        if ((hasFocus) && (editField != null)) {
            String str = editField.getText();
            if (!TextUtils2.isBlank(str)) {
                // The last dot is used, so "a.tar.gz" selects "a.tar" and ".cfg" selects the empty
                // range 0 to 0; text with no dot is selected in full.
                int index = str.lastIndexOf('.');
                if (index > -1) {
                    editField.setSelection(0, index);
                } else {
                    editField.selectAll();
                }
            }
        }
    }
}
