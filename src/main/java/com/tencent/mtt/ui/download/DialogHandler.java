/*
 * Drives a DownloadManagerDialog through messages handled on this Handler's looper thread. Message
 * 200 builds and shows a dialog with a label and a fill bar, 201 updates both, 203 dismisses it
 * and refreshes the file page, 204 shows a one-button notice, and 111 restores the saved tab and
 * open file. The views created by 200 are stored on the owner, so 201 and 203 expect it to have
 * run first; 201 skips any view that is still null.
 */
package com.tencent.mtt.ui.download;

import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.view.dialog.DialogBuilder;

class DialogHandler extends Handler {
    final DownloadManagerDialog owner;

    DialogHandler(DownloadManagerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 200:
                DialogBuilder builder = new DialogBuilder(AppEngine.getInstance().getContext());
                builder.setCaption((String) null);
                builder.setTitleResOnly(R.string.button_cancel_text);
                // ConfirmClickListener3 handles this dialog's button and, for action 100,
                // refreshes the owner's file page the same way message 203 does.
                builder.setListener(new ConfirmClickListener3(this));
                this.owner.confirmDialog = builder.build();
                this.owner.listHeader = this.owner.confirmDialog.addLabelItem("");
                this.owner.loadingView2 = this.owner.confirmDialog.addDivider();
                this.owner.confirmDialog.show();
                break;
            case 201:
                if (this.owner.loadingView2 != null) {
                    // arg1 carries the fill percent, and obj carries the URL that is appended to
                    // the label text.
                    this.owner.loadingView2.setFillPercent(message.arg1);
                }
                if (this.owner.listHeader != null) {
                    String url = (String) message.obj;
                    this.owner.listHeader.setText(ResourceUtils.getString(R.string.history_clear_for_url) + url);
                }
                break;
            case 203:
                this.owner.refreshPending = true;
                this.owner.confirmDialog.dismiss();
                if (this.owner.selectMode == 1) {
                    this.owner.exitEditMode();
                }
                // An empty page is reloaded from scratch, while a non-empty one only gets
                // refresh(true).
                if (this.owner.getFilePage().isEmpty()) {
                    this.owner.getFilePage().reload();
                    break;
                }
                this.owner.getFilePage().refresh(true);
                break;
            case 204:
                DialogBuilder dBuilder = new DialogBuilder(AppEngine.getInstance().getContext());
                dBuilder.setSubtext(ResourceUtils.getString(R.string.history_clear_confirm));
                dBuilder.setCaption((String) null);
                dBuilder.setTitleResOnly(R.string.button_ok_text);
                dBuilder.build().show();
                break;
            case 111:
                // With openWithSelected set, the saved path and name are opened on tab 1;
                // otherwise a DOWNLOAD_TAB_TYPE of 1 only switches to tab 1.
                if (this.owner.savedState != null) {
                    if (this.owner.savedState.getBoolean("openWithSelected")) {
                        this.owner.ensureFilePage(false);
                        this.owner.switchTab(1);
                        String path = this.owner.savedState.getString("path");
                        String name = this.owner.savedState.getString("name");
                        this.owner.openFileAt(path, name, false);
                    } else if (this.owner.savedState.getInt("DOWNLOAD_TAB_TYPE") == 1) {
                        this.owner.ensureFilePage(false);
                        this.owner.switchTab(1);
                    }
                }
                // initialized is set even when there is no saved state.
                this.owner.initialized = true;
        }
    }
}
