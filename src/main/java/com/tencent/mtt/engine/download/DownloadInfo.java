/*
 * Mutable record describing one download: source URL, target name and folder, size, user agent,
 * and the status flags that other download code reads and sets directly.
 */
package com.tencent.mtt.engine.download;

import com.tencent.mtt.device.FileUtils;

public class DownloadInfo
{
    public String url;
    public String fileName;
    public long totalSize;
    public String userAgent;
    public String savePath;
    public String title = "";
    public String mimeType = "";
    public int priority;
    public DownloadProgressListener progressListener;
    public boolean finished;
    public byte status;
    public boolean paused = false;
    public boolean resumable;
    public String description;
    public boolean notifyEnabled;
    public boolean canceled;
    public int errorCode;
    public boolean visible;
    public int retryCount;

    /**
     * URL, name, user agent and path start null; resumable, notifyEnabled and visible start true.
     */
    public DownloadInfo()
    {
        url = null;
        fileName = null;
        totalSize = 0;
        userAgent = null;
        savePath = null;
        finished = false;
        resumable = true;
        notifyEnabled = true;
        canceled = false;
        visible = true;
    }

    /**
     * This constructor leaves resumable, notifyEnabled and visible at false, unlike the
     * no-argument one.
     */
    public DownloadInfo(String downloadUrl, String fileName, long fileSize, String userAgent, String savePath)
    {
        this.url = downloadUrl;
        this.fileName = fileName;
        this.totalSize = fileSize;
        this.userAgent = userAgent;
        // A null savePath falls back to the absolute path of FileUtils.getDownloadDir().
        if (savePath == null)
        {
            this.savePath = FileUtils.getDownloadDir().getAbsolutePath();
        }
        else
        {
            this.savePath = savePath;
        }
    }
}
