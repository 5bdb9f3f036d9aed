/*
 * Runs the owning SegmentDownloader's run method on a separate thread.
 */
package com.tencent.mtt.engine.download;

class DownloadThread extends Thread {

	final SegmentDownloader owner;

	DownloadThread(SegmentDownloader downloader) {
		super();
		owner = downloader;
	}

	@Override
	public void run() {
		owner.run();
	}
}
