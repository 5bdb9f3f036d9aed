/*
 * Deletes a list of files while keeping a limited number of DeleteFileThread workers running.
 * deleteBatch starts up to five workers, taking their files out of the shared list. Each worker
 * reports back to this object. That forwards the result to the optional outer callback and then
 * starts one more worker for the next queued file, so about five deletions run at a time until the
 * list is empty. The caller's list is consumed in place.
 */
package com.tencent.mtt.engine.download;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

class FileDeleteQueue implements FileDeleteCallback
{
    final DownloadManager manager;
    /**
     * Number of deletions reported so far, successes and failures alike.
     */
    Integer finishedCount;
    private ArrayList fileQueue = null;
    private FileDeleteCallback callback;

    public FileDeleteQueue(DownloadManager downloadManager, ArrayList files, FileDeleteCallback cb)
    {
        manager = downloadManager;
        finishedCount = Integer.valueOf(0);
        fileQueue = files;
        callback = cb;
    }

    private void incrementFinished()
    {
        synchronized (finishedCount)
        {
            finishedCount = Integer.valueOf(finishedCount.intValue() + 1);
            if (finishedCount.intValue() > 70)
            {
            }
        }
    }

    /**
     * Takes the head of the queue under its lock so two finishing workers never get the same file.
     * Does nothing when the queue is null or empty.
     */
    private void deleteNext()
    {
        File nextFile = null;
        if (fileQueue != null)
        {
            synchronized (fileQueue)
            {
                if (!fileQueue.isEmpty())
                {
                    nextFile = (File) fileQueue.remove(0);
                }
            }
        }
        if (nextFile != null)
        {
            new DeleteFileThread(manager, nextFile, this).start();
        }
    }

    /**
     * Must be called to begin. With seven files, five workers start now and the remaining two are
     * started one at a time as workers finish.
     */
    public void deleteBatch()
    {
        if (fileQueue != null)
        {
            synchronized (fileQueue)
            {
                int started = 0;
                Iterator it = fileQueue.iterator();
                while (it.hasNext())
                {
                    File f = (File) it.next();
                    // Removing through the iterator avoids a ConcurrentModificationException and
                    // keeps deleteNext from handing out the same file again.
                    it.remove();
                    new DeleteFileThread(manager, f, this).start();
                    started++;
                    if (started >= 5)
                        break;
                }
            }
        }
    }

    @Override
    public void onDeleted(File f)
    {
        // The outer callback runs on the worker thread before the next file's worker is started.
        if (callback != null)
            callback.onDeleted(f);
        deleteNext();
        incrementFinished();
    }

    @Override
    public void onDeleteFailed(File f)
    {
        if (callback != null)
            callback.onDeleteFailed(f);
        deleteNext();
        incrementFinished();
    }
}
