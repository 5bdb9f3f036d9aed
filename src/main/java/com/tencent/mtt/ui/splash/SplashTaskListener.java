/*
 * Handles download callbacks for the splash image. On completion it puts the downloaded bytes into
 * the manager, saves them through saveResponse, then sets imageData back to null. Completed and
 * failed tasks are both removed from the task manager, and the other callbacks do nothing.
 */
package com.tencent.mtt.ui.splash;

import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.DownloadTask2;
import com.tencent.mtt.engine.task.TaskListener;

class SplashTaskListener implements TaskListener {
	final SplashManager manager;

	SplashTaskListener(SplashManager splashManager) {
		this.manager = splashManager;
	}

	@Override
	public void onTaskCreated(BaseTask task) {
	}

	@Override
	public void onTaskStarted(BaseTask task) {
	}

	@Override
	public void onTaskCompleted(BaseTask task) {
		// Tasks that are not DownloadTask2 skip the save but are still removed.
		if ((task != null) && ((task instanceof DownloadTask2))) {
			DownloadTask2 httpTask = (DownloadTask2) task;
			this.manager.imageData = httpTask.getData();
			this.manager.saveResponse();
			this.manager.imageData = null;
		}
		EngineManager.getInstance().getTaskManager().removeTask(task);
	}

	@Override
	public void onTaskFailed(BaseTask task) {
		EngineManager.getInstance().getTaskManager().removeTask(task);
	}

	@Override
	public void onTaskProgress(BaseTask task) {
	}
}
