/*
 * Task listener for an icon download. It caches the downloaded bytes under the task URL, reads
 * them back as an image and shows that bitmap on the button. On both success and failure, the task
 * is dropped from the engine's task manager and the URL's pending key is cleared from the request
 * cache.
 */
package com.tencent.mtt.startpage;

import com.tencent.mtt.appcenter.view.SkinIconButton;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.cache.CacheHandle;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.DownloadTask2;
import com.tencent.mtt.engine.task.TaskListener;
import com.tencent.mtt.image.model.ImageData;

class DownloadTaskListener implements TaskListener {
	final StartPageController host;
	final CacheHandle cache;
	final SkinIconButton statusView;

	DownloadTaskListener(final StartPageController controller, CacheHandle cacheHandle, SkinIconButton button) {
		host = controller;
		cache = cacheHandle;
		statusView = button;
	}

	@Override
	public void onTaskCompleted(BaseTask task) {
		if (task != null) {
			// Only DownloadTask2 results are cached and shown; other task types still get the
			// cleanup below.
			if (task instanceof DownloadTask2) {
				DownloadTask2 download = (DownloadTask2) task;

				cache.put(download.getUrl(), download.getData());

				// The image is read back from the cache rather than built from the raw data, so
				// the button only changes if the cache produced an ImageData for that URL.
				ImageData data = cache.get(download.getUrl());

				// When the cache returns no image, the button keeps its previous background and
				// active state.
				if (data != null) {
					statusView.setActive(true);
					statusView.setBackgroundBitmap(data.getBitmap());
				}
			}
		}

		// Cleanup runs whether or not the task was a download, so a finished task never stays
		// registered.
		EngineManager.getInstance().getTaskManager().removeTask(task);

		AppEngine.getInstance().getAppRequestManager().getCache().removePendingKey(task.getUrl());
	}

	@Override
	public void onTaskFailed(BaseTask task) {
		// Clearing the pending key on failure, as on success, leaves the URL free to be requested
		// again.
		AppEngine.getInstance().getAppRequestManager().getCache().removePendingKey(task.getUrl());

		EngineManager.getInstance().getTaskManager().removeTask(task);
	}

	/**
	 * The created, started and progress events need no handling; only completion and failure
	 * matter here.
	 */
	@Override
	public void onTaskCreated(BaseTask task) {
	}

	@Override
	public void onTaskStarted(BaseTask task) {
	}

	@Override
	public void onTaskProgress(BaseTask task) {
	}
}
