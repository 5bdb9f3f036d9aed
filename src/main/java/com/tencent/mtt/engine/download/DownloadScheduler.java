/*
 * Keeps download tasks in ascending id order and starts each one on its own DownloadWorker thread,
 * within a concurrency limit that starts at 2. Tasks fall into two groups by isResumable, and each
 * group is limited separately against the live workers. taskIds and tasksById are always changed
 * together under the taskIds lock, while the worker list has a lock of its own. Adding a task
 * calls schedule, which starts at most one task from each group per call.
 */
package com.tencent.mtt.engine.download;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import com.tencent.mtt.engine.task.DownloadTask;

public class DownloadScheduler
{
  /**
   * Task ids in ascending order; this list also serves as the lock for tasksById.
   */
  private List taskIds = new LinkedList();
  private HashMap tasksById = new LinkedHashMap();

  /**
   * Package-visible so that a DownloadWorker can remove itself in stopTask.
   */
  List workers = new LinkedList();
  private int maxConcurrent = 2;

  /**
   * Counts the live workers whose task is resumable; schedule compares the result against
   * maxConcurrent.
   */
  private int countRunning()
  {
    int running = 0;
    synchronized (this.workers) {
      for (Iterator iterator = this.workers.iterator(); iterator.hasNext(); ) {
        DownloadWorker worker = (DownloadWorker)iterator.next();
        DownloadTask task = worker.getTask();
        if ((task != null) && (task.isResumable())) {
          running++;
        }
      }
    }
    return running;
  }

  private DownloadTask findActiveTask()
  {
    synchronized (this.taskIds) {
      int size = this.taskIds.size();
      for (int i = 0; i < size; i++) {
        DownloadTask task = (DownloadTask)this.tasksById.get(this.taskIds.get(i));
        // Only resumable tasks still in status 0 qualify, and startTask sets status 1, so a
        // started task is not picked again. The lowest id wins because the list is sorted.
        if ((!task.isResumable()) || (task.status != 0))
          continue;
        return task;
      }
      return null;
    }
  }

  private int countQueued()
  {
    int queued = 0;
    synchronized (this.workers) {
      for (Iterator iterator = this.workers.iterator(); iterator.hasNext(); ) {
        DownloadWorker worker = (DownloadWorker)iterator.next();
        DownloadTask task = worker.getTask();
        if ((task != null) && (!task.isResumable())) {
          queued++;
        }
      }
    }
    return queued;
  }

  private DownloadTask findQueuedTask()
  {
    synchronized (this.taskIds) {
      int size = this.taskIds.size();
      for (int i = 0; i < size; i++) {
        DownloadTask task = (DownloadTask)this.tasksById.get(this.taskIds.get(i));
        // Works like findActiveTask, but for tasks that are not resumable.
        if ((task.isResumable()) || (task.status != 0))
          continue;
        return task;
      }
      return null;
    }
  }

  /**
   * Removes the id from both structures together; returns null when the id is unknown.
   */
  private DownloadTask detachTask(int id) {
    synchronized (this.taskIds) {
      Integer taskId = Integer.valueOf(id);
      this.taskIds.remove(taskId);
      return (DownloadTask)this.tasksById.remove(taskId);
    }
  }

  private void startTask(DownloadTask task) {
    if (task != null) {
      task.status = 1;
      DownloadWorker worker = new DownloadWorker(this, task);
      worker.setName("download_task");
      synchronized (this.workers) {
        this.workers.add(worker);
      }
      worker.start();
    }
  }

  public DownloadTask cancelTask(int id) {
    // The task is detached before its worker is looked up, so schedule cannot pick it again in the
    // meantime.
    DownloadTask task = detachTask(id);
    if (task != null) {
      DownloadWorker worker = null;
      synchronized (this.workers) {
        for (Iterator iterator = this.workers.iterator(); iterator.hasNext(); ) {
          DownloadWorker w = (DownloadWorker)iterator.next();
          if (!w.matchesTask(task))
            continue;
          worker = w;
          break;
        }
      }
      // If no worker matches, or the worker does not stop it, the task is cancelled directly, so
      // it ends up cancelled either way.
      if ((worker == null) || (!worker.stopTask(task))) {
        task.cancel();
      }
    }
    return task;
  }

  public void schedule() {
    // Each group is checked on its own, so one call can start up to two tasks, one from each
    // group.
    if (countQueued() < this.maxConcurrent) {
      DownloadTask task = findQueuedTask();
      if (task != null) {
        startTask(task);
      }
    }
    if (countRunning() < this.maxConcurrent) {
      DownloadTask task = findActiveTask();
      if (task != null) {
        startTask(task);
      }
    }
  }

  public void setMaxConcurrent(int max) {
    this.maxConcurrent = max;
  }

  public void addTask(DownloadTask task) {
    if (task != null) {
      synchronized (this.taskIds) {
        int taskId = task.getTaskId();
        // A duplicate id is ignored and the task already stored is kept; no reset or schedule
        // happens.
        if (this.taskIds.contains(Integer.valueOf(taskId))) {
          return;
        }

        // Keep the id list in ascending order.
        int index = 0;
        int size = this.taskIds.size();
        // Moves past every id less than or equal to the new one; for example, ids [2, 5] with 4
        // stop at index 1, giving [2, 4, 5].
        while ((index < size) && 
          (taskId >= ((Integer)this.taskIds.get(index)).intValue())) {
          index++;
        }

        this.taskIds.add(index, Integer.valueOf(taskId));
        this.tasksById.put(Integer.valueOf(taskId), task);
      }
      // The reset and the scheduling happen after the lock is released.
      task.resetState();
      schedule();
    }
  }

  public boolean hasTasks() {
    synchronized (this.taskIds) {
      return this.tasksById.size() > 0;
    }
  }

  public DownloadTask getTask(int taskId) {
    synchronized (this.taskIds) {
      return (DownloadTask)this.tasksById.get(Integer.valueOf(taskId));
    }
  }

  public void removeTask(DownloadTask task) {
    DownloadWorker worker = null;
    // Cancelled tasks are skipped here because cancelTask has already detached them.
    if (!task.isCancelled()) {
      synchronized (this.workers) {
        for (Iterator iterator = this.workers.iterator(); iterator.hasNext(); ) {
          DownloadWorker w = (DownloadWorker)iterator.next();
          if (w.getTask() != task)
            continue;
          worker = w;
          break;
        }
        this.workers.remove(worker);

        // This takes the taskIds lock while the workers lock is held; other code that takes both
        // must keep the same order.
        detachTask(task.getTaskId());
      }
    }
  }
}
