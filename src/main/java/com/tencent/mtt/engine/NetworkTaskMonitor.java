/*
 * Runs a WifiVerifyTask through the engine task manager whenever connectivity changes. If a run
 * ends with the network unverified, it schedules another run five seconds later through
 * CheckHandler. At most one task is in flight: startTask does nothing while a task is held, and
 * both completion and failure remove the task and clear the field.
 */
package com.tencent.mtt.engine;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.TaskListener;
import com.tencent.mtt.engine.task.WifiVerifyTask;

public class NetworkTaskMonitor implements ConnectivityListener, TaskListener
{

	private WifiVerifyTask task;

	private boolean retryPending = false;

	/**
	 * The handler binds to the Looper of the constructing thread, so the delayed retry runs
	 * startTask on that thread.
	 */
	private Handler retryHandler = new CheckHandler(this);

	public void startTask()
	{
		if (task == null)
		{
			task = new WifiVerifyTask();
			task.addListener(this);

			EngineManager.getInstance().getTaskManager().addTask(task);
		}
	}

	@Override
	public boolean onConnectivityChange(Intent intent)
	{
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
		{
			startTask();
		}
		return true;
	}

	@Override
	public void onTaskCompleted(BaseTask t)
	{
		// Read from the held task rather than the parameter; an unverified result sets the flag
		// that onTaskFailed also checks.
		retryPending = !task.isVerified();
		EngineManager.getInstance().getTaskManager().removeTask(task);
		task = null;

		if (retryPending)
		{
			retryHandler.sendEmptyMessageDelayed(CheckHandler.NETWORK_RETRY, 5000);
		}
	}

	@Override
	public void onTaskCreated(BaseTask t)
	{
	}

	@Override
	public void onTaskFailed(BaseTask t)
	{
		EngineManager.getInstance().getTaskManager().removeTask(task);
		task = null;

		// A failure is retried only if the last completed run was unverified; after a verified run
		// the flag is false and a failure is not retried.
		if (retryPending)
		{
			retryHandler.sendEmptyMessageDelayed(CheckHandler.NETWORK_RETRY, 5000);
		}
	}

	@Override
	public void onTaskProgress(BaseTask t)
	{
	}

	@Override
	public void onTaskStarted(BaseTask t)
	{
	}

}
