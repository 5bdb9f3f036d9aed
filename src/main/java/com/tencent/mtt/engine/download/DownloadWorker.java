/*
 * Runs one DownloadTask on its own thread at background priority and lets DownloadScheduler find
 * and stop it by task. stopTask cancels the task and takes this worker out of the scheduler's
 * list.
 */
package com.tencent.mtt.engine.download;

import android.os.Process;

import com.tencent.mtt.engine.task.DownloadTask;

class DownloadWorker extends Thread
{
  final DownloadScheduler scheduler;
  private DownloadTask task;

  public DownloadWorker(DownloadScheduler scheduler, DownloadTask task)
  {
    this.scheduler = scheduler;
    this.task = task;
  }

  public DownloadTask getTask() {
    return this.task;
  }

  public boolean matchesTask(DownloadTask search) {
    // Compares with equals, whereas DownloadScheduler.removeTask compares tasks by identity.
    return (this.task != null) && (this.task.equals(search));
  }

  public boolean stopTask(DownloadTask search) {
    boolean hasMatch = false;
    if ((this.task != null) && (this.task.equals(search))) {
      this.task.cancel();
      this.scheduler.workers.remove(this);
      hasMatch = true;
    }
    return hasMatch;
  }

  @Override
  public void run() {
    // 10 is Android's background thread priority; the download then runs on this thread until
    // task.run returns.
    Process.setThreadPriority(10);
    this.task.run();
  }
}
