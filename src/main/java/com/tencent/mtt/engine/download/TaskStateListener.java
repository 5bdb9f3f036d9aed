/*
 * Callback notified with the DownloadInfo of a task whose state changed.
 */
package com.tencent.mtt.engine.download;

public interface TaskStateListener
{
    void onTaskChanged(DownloadInfo downloadInfo);
}
