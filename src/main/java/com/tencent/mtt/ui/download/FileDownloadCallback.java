/*
 * Deletion callback that shows the file-deleted toast on success and does nothing when deletion
 * fails.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.engine.download.FileDeleteCallback;

import java.io.File;

class FileDownloadCallback implements FileDeleteCallback {
    final DeleteSelectedListener listener;

    FileDownloadCallback(DeleteSelectedListener listener){
        this.listener = listener;
    }

    @Override
    public void onDeleted(File file) {
        ToastUtils.show(R.string.file_deleted, 0);
    }

    /**
     * Failure shows no toast.
     */
    @Override
    public void onDeleteFailed(File file) {
    }
}
