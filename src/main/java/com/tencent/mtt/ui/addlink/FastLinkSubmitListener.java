/*
 * Click handler for the title bar's done control. It reads the frame's title and URL inputs and,
 * when both are non-blank, adds them as a URL entry through the snapshot manager; otherwise it
 * shows the frame's blank-input toast and leaves the dialog open.
 */
package com.tencent.mtt.ui.addlink;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class FastLinkSubmitListener implements ClickListener {
    final AddFastLinkFrame owner;
    FastLinkSubmitListener(AddFastLinkFrame v) {
        this.owner = v;
    }

    @Override
    public void onClick(ClickableControl who) {
        boolean URLBlank = TextUtils2.isBlank(this.owner.urlInput.getText());
        boolean TitleBlank = TextUtils2.isBlank(this.owner.titleInput.getText());
        if(!URLBlank && !TitleBlank) {
            int result = AppEngine.getInstance().getSnapshotManager().addUrlEntry(this.owner.titleInput.getText(), this.owner.urlInput.getText(), null, null);
            // A result of 0 means added: show a toast, count the behavior id chosen by
            // selectedKind, and close the dialog. A result of 1 shows the already-exists toast and
            // keeps the dialog open for editing. Any other result shows a failure toast and
            // closes.
            if(result == 0) {
                ToastUtils.show(ResourceUtils.getString(R.string.add_link_added), 0);
                int fastLinkNetworkCmd = this.owner.itemIds[this.owner.selectedKind];
                EngineManager.getInstance().getStatCollector().countBehavior(fastLinkNetworkCmd);
                AppEngine.getInstance().getPageManager().closePageById(155);
            } else if(result == 1) {
                ToastUtils.show(ResourceUtils.getString(R.string.add_link_exists), 0);
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.add_link_failed), 0);
                AppEngine.getInstance().getPageManager().closePageById(155);
            }
        } else {
            ToastUtils.show(this.owner.duplicateMessage, 0);
        }
    }
}
