package com.tencent.mtt.engine.task;

import com.tencent.mtt.engine.EngineManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands tasks to the engine's shared ThreadPool.
 */
public class TaskManager
{
  private List tasks = new ArrayList();
  private Map taskMap = new HashMap();

  public synchronized void cancelDownload(DownloadTask2 paramDownloadTask2)
  {
    // Tasks that already finished (3) or failed (5) are left alone.
    if ((paramDownloadTask2 != null) && (paramDownloadTask2.status != 3) && (paramDownloadTask2.status != 5))
    {
      EngineManager.getInstance().getCacheFactory().cancel(paramDownloadTask2);
      paramDownloadTask2.cancel();
      if (this.taskMap.containsKey(paramDownloadTask2.getUrl()))
        this.taskMap.remove(paramDownloadTask2.getUrl());
    }
  }

  public synchronized void addTask(BaseTask paramBaseTask)
  {
    if (paramBaseTask != null)
    {
      ThreadPool localThreadPool = EngineManager.getInstance().getCacheFactory();
      // If the pool is not available, the task is silently dropped.
      if (localThreadPool != null)
        localThreadPool.enqueue(paramBaseTask);
    }
  }

  public synchronized void removeTask(BaseTask paramBaseTask)
  {
    if ((paramBaseTask != null) && ((paramBaseTask.kind == 1) || (paramBaseTask.kind == 2)))
      this.tasks.remove(paramBaseTask);
  }
}
