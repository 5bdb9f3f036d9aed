/*
 * A control group that, after the superclass updates its children, tells the DownloadSelectWindow
 * passed in to hide its overlay; a null window is skipped.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.ui.controls.ControlGroup;

public class DetachNotifyListItem extends ControlGroup {
    private DownloadSelectWindow listener;

    public DetachNotifyListItem(DownloadSelectWindow listener) {
        this.listener = listener;
    }

    @Override
    public void updateChildren() {
        super.updateChildren();
        if (this.listener != null) {
            listener.hideOverlay();
        }
    }
}
