/*
 * Periodic timer job for download tasks. Each pass refreshes every tracked task's speed sample and
 * progress and pushes it back to the manager. It then asks the resumer to resume any task that is
 * still in the registry, not resumable, and in status 1 or 2. It calls manager.scheduleCheck()
 * when the pass ends.
 */
package com.tencent.mtt.engine.download;

import com.tencent.mtt.engine.task.DownloadTask;

import java.util.Iterator;
import java.util.TimerTask;

class CheckTasksTimerTask extends TimerTask
{
    final DownloadManager manager;

    CheckTasksTimerTask(DownloadManager downloadManager)
    {
        manager = downloadManager;
    }

    @Override
    public void run()
    {
        manager.taskRegistry.schedule();
        // The lock on manager.tasks stops other threads from changing the list while the iterator
        // walks it.
        synchronized (manager.tasks)
        {
            Iterator it = manager.tasks.iterator();
            while (it.hasNext())
            {
                DownloadTask task = (DownloadTask) it.next();
                task.recordSpeedSample();
                task.flushProgress();
                manager.updateTask(task);

                // A task counts as registered only if the registry returns it for its id;
                // unregistered tasks are refreshed but never resumed.
                boolean isRegistered = manager.taskRegistry.getTask(task.getTaskId()) != null;

                if (!task.isResumable() && isRegistered)
                {
                    if (task.status == 1 || task.status == 2)
                    {
                        manager.resumer.postResumeMessage(task);
                    }
                }
            }
        }
        // Called after the lock is released, once every task has been visited.
        manager.scheduleCheck();
    }
}
