/*
 * Receives Android download notifications and passes them to the interface DownloadListener, whose
 * extra trailing argument this path always fills with null.
 */
package com.tencent.smtt.export.adapter;

import android.webkit.DownloadListener;

public class AndroidDownloadListener implements DownloadListener {

    private final com.tencent.smtt.export.interfaces.DownloadListener listener;

    AndroidDownloadListener(com.tencent.smtt.export.interfaces.DownloadListener downLoadListener) {
        listener = downLoadListener;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength, null);
    }
}
