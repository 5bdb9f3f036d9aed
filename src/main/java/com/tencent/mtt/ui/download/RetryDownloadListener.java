/*
 * Click listener that, for actionId 100, clears the owner's refreshPending flag and runs its
 * refreshTask; other ids are ignored.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class RetryDownloadListener implements ClickListener {
    final DownloadManagerDialog owner;

    RetryDownloadListener(DownloadManagerDialog owner){
        this.owner = owner;
    }

    @Override
    public void onClick(ClickableControl control) {
        switch (control.actionId){
            case 100:
                // The refresh then runs on a new thread named download_window, not on the caller's
                // thread.
                owner.refreshPending = false;
                (new Thread(owner.refreshTask, "download_window")).start();
                break;
            default:
        }
    }
}
