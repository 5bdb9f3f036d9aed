/*
 * Runs posted Runnables one at a time on its own background-priority HandlerThread, so callers can
 * queue, delay or cancel work away from their own thread. After shutdown quits the looper,
 * Handler.post returns false.
 */
package com.tencent.qbx;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.tencent.mtt.engine.lifecycle.Loadable;
import com.tencent.mtt.engine.lifecycle.Shutdownable;

public class RoutineDaemon implements Loadable, Shutdownable
{
	private Handler handler = null;
	private Looper looper = null;

	public RoutineDaemon()
	{
		HandlerThread handlerThread = new HandlerThread("RoutineDaemon", Process.THREAD_PRIORITY_BACKGROUND);
		
		handlerThread.start();
		// getLooper blocks until the started thread has prepared its looper, which is why start
		// must come first.
		looper = handlerThread.getLooper();
		handler = new Handler(looper);
	}
	
	public final void removeTask(Runnable task)
	{
		handler.removeCallbacks(task);
	}
	
	public final boolean postTask(Runnable task)
	{
		return handler.post(task);
	}
	
	public final boolean postTaskDelayed(Runnable task, long delayInMillis)
	{
		return handler.postDelayed(task, delayInMillis);
	}

	@Override
	public void load()
	{
	}

	@Override
	public void shutdown()
	{
		if (looper != null)
			looper.quit();
	}
}
