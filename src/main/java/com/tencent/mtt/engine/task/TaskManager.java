/*
 * Submits tasks to the engine's shared thread pool and cancels downloads that have not finished.
 */
package com.tencent.mtt.engine.task;

import com.tencent.mtt.engine.EngineManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskManager
{
  private List tasks = new ArrayList();
  private Map taskMap = new HashMap();

  public synchronized void cancelDownload(DownloadTask2 task)
  {
    // Status 3 or 5 means the download is already over, so nothing is cancelled; otherwise it is
    // pulled from the pool, cancelled and its URL entry dropped.
    if ((task != null) && (task.status != 3) && (task.status != 5))
    {
      EngineManager.getInstance().getThreadPool().cancel(task);
      task.cancel();
      if (this.taskMap.containsKey(task.getUrl()))
        this.taskMap.remove(task.getUrl());
    }
  }

  public synchronized void addTask(BaseTask task)
  {
    if (task != null)
    {
      ThreadPool pool = EngineManager.getInstance().getThreadPool();
      // With no pool the task is dropped.
      if (pool != null)
        pool.enqueue(task);
    }
  }

  public synchronized void removeTask(BaseTask task)
  {
    if ((task != null) && ((task.kind == 1) || (task.kind == 2)))
      this.tasks.remove(task);
  }
}
