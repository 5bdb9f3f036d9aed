/*
 * Callback interface a plugin implements to receive progress reports on a download it asked the
 * host for.
 */
package com.tencent.mtt.extension;

/**
 * Told by the host how a download a plugin asked for is going: its url and file path, whether it
 * finished, and its progress (downloaded and total size).
 */
public interface IDownloadClient {
	void onDownloadNotify(String url, String filePath, boolean finished, int downloaded, int total);
}
