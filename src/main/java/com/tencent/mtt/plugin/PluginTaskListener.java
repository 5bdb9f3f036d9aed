/*
 * Turns download-manager task events into handler message codes. Started becomes 0, progress 1,
 * completed 2 and failed 3, and each is posted to installObserver with the task as obj. Only a
 * DownloadTask whose title resolves to a plugin record is forwarded, so downloads without one are
 * ignored. Posting through the Handler moves the follow-up work off the callback that reported the
 * task event.
 */
package com.tencent.mtt.plugin;

import android.os.Message;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.mtt.engine.task.TaskListener;

class PluginTaskListener implements TaskListener {
	final PluginManager host;
	
	PluginTaskListener(PluginManager host)
	{
		this.host = host;
	}

	@Override
	public void onTaskCompleted(BaseTask task) {
		if(task instanceof DownloadTask)
		{
			DownloadTask dt = (DownloadTask)task;
			// The download title is the record key used throughout the plugin flow.
			PluginConfig pc = AppEngine.getInstance().getPluginEngine().getPluginManager().getRecord(dt.getTitle());
			if(pc!=null)
			{
				Message msg = host.installObserver.obtainMessage();
				msg.what = 2;
				msg.obj = task;
				host.installObserver.sendMessage(msg);
			}
		}
	}

	/**
	 * Task creation is not reported. The flow begins at onTaskStarted.
	 */
	@Override
	public void onTaskCreated(BaseTask task) {
	}

	@Override
	public void onTaskFailed(BaseTask task) {
		if(task instanceof DownloadTask)
		{
			DownloadTask dt = (DownloadTask)task;
			PluginConfig pc = AppEngine.getInstance().getPluginEngine().getPluginManager().getRecord(dt.getTitle());
			if(pc!=null)
			{
				Message msg = host.installObserver.obtainMessage();
				msg.what = 3;
				msg.obj = task;
				host.installObserver.sendMessage(msg);
			}
		}
	}

	@Override
	public void onTaskProgress(BaseTask task) {
		if(task instanceof DownloadTask)
		{
			DownloadTask dt = (DownloadTask)task;
			PluginConfig pc = AppEngine.getInstance().getPluginEngine().getPluginManager().getRecord(dt.getTitle());
			if(pc!=null)
			{
				Message msg = host.installObserver.obtainMessage();
				msg.what = 1;
				msg.obj = task;
				host.installObserver.sendMessage(msg);
			}
		}
	}

	@Override
	public void onTaskStarted(BaseTask task) {
		if(task instanceof DownloadTask)
		{
			DownloadTask dt = (DownloadTask)task;
			PluginConfig pc = AppEngine.getInstance().getPluginEngine().getPluginManager().getRecord(dt.getTitle());
			if(pc!=null)
			{
				Message msg = host.installObserver.obtainMessage();
				msg.what = 0;
				msg.obj = task;
				host.installObserver.sendMessage(msg);
			}
		}
	}
}
