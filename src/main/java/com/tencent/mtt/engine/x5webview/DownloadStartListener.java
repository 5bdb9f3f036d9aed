/*
 * Turns a web view download request into a DownloadInfo and hands it to the app's download
 * manager. The file name is guessed from the URL, the content disposition and the MIME type. The
 * record is marked finished, and its userAgent field is filled from the extra argument.
 */
package com.tencent.mtt.engine.x5webview;

import android.webkit.URLUtil;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.download.DownloadInfo;
import com.tencent.smtt.export.interfaces.DownloadListener;

class DownloadStartListener implements DownloadListener {
	DownloadStartListener(TabPageView tabPageView) {
		this.outer = tabPageView;
	}

	final TabPageView outer;

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
			long contentLength, String extra) {
		String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
		DownloadInfo downloadInfo = new DownloadInfo();
		String pageUrl = outer.getWebView().getUrl();
		downloadInfo.url = url;
		downloadInfo.fileName = fileName;
		downloadInfo.totalSize = contentLength;
		downloadInfo.finished = true;
		downloadInfo.userAgent = extra;
		// The page title is copied only when the download URL equals the current page URL or the
		// page URL is null; a null download URL never gets a title.
		if ((url != null) && ((pageUrl == null) || (url.equals(pageUrl)))) {
			downloadInfo.title = outer.getWebView().getTitle();
		}
		AppEngine.getInstance().getDownloadManager().startDownload(downloadInfo, null);
	}
}
