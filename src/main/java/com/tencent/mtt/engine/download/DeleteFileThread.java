/*
 * Worker thread that deletes one file through the manager and then removes the thumbnail stored
 * under the same name and folder. It reports success or failure to an optional callback.
 */
package com.tencent.mtt.engine.download;

import com.tencent.mtt.device.FileUtils;

import java.io.File;

class DeleteFileThread extends Thread
{
    final DownloadManager manager;
    File file = null;
    FileDeleteCallback listener = null;

    public DeleteFileThread(DownloadManager downloadManager, File f, FileDeleteCallback l)
    {
        manager = downloadManager;
        setName("DeleteFileThread");
        file = f;
        listener = l;
    }

    @Override
    public void run()
    {
        // With a null file the thread does nothing and no callback fires.
        if (file != null)
        {
            String dirPath = file.getParent();
            String fileName = file.getName();
            boolean deleted = manager.deleteFile(dirPath, fileName);
            // Thumbnail removal runs whether or not the file deletion succeeded.
            FileUtils.deleteThumbnail(fileName, dirPath);
            // The callback runs on this worker thread, not on the thread that started it.
            if (listener != null)
            {
                if (deleted)
                    listener.onDeleted(file);
                else
                    listener.onDeleteFailed(file);
            }
        }
    }
}
