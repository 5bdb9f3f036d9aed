/*
 * Callback that receives a download's progress as an integer percent.
 */
package com.tencent.mtt.engine.download;

public interface DownloadProgressListener
{
    void onProgress(int percent);
}
