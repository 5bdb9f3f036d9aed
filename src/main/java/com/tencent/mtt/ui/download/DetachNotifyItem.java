/*
 * A control group that, after the superclass updates its children, asks the
 * BatchDownloadSelectWindow passed in to refresh; a null window is skipped.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.ui.controls.ControlGroup;

public class DetachNotifyItem extends ControlGroup {
    private BatchDownloadSelectWindow listener;

    public DetachNotifyItem(BatchDownloadSelectWindow listener) {
        this.listener = listener;
    }

    @Override
    public void updateChildren() {
        super.updateChildren();
        if (this.listener != null) {
            listener.refresh();
        }
    }
}
