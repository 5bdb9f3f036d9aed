/*
 * Callback receiving URL, user agent, MIME type, disposition, length and extension when a download
 * starts.
 */
package com.tencent.smtt.export.interfaces;

public abstract interface DownloadListener
{
  public abstract void onDownloadStart(String url, String userAgent, String mime, String contentDisposition,
          long contentLength, String extension);
}
