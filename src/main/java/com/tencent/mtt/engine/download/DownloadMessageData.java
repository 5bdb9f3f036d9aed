/*
 * Carries a task and its progress listener in case 1 messages.
 */
package com.tencent.mtt.engine.download;

import com.tencent.mtt.engine.task.DownloadTask;

class DownloadMessageData {
	public DownloadProgressListener handler;
	public DownloadTask task;
}
