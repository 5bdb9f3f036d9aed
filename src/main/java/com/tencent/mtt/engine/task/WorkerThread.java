/*
 * Runs a single task on its own thread in the pool's group and frees the pool slot when the task
 * ends or is cancelled.
 */
package com.tencent.mtt.engine.task;

class WorkerThread extends Thread
{
  final ThreadPool pool;
  private BaseTask task;

  public WorkerThread(ThreadPool pool, ThreadGroup group, BaseTask task)
  {
    super(group, "tread_in_pool");
    this.pool = pool;
    this.task = task;
  }

  public boolean cancelTask(BaseTask task)
  {
    boolean cancelled = false;
    // On a match the task is cancelled and this worker leaves the list at once, waking the
    // dispatcher, though the thread keeps running until the task returns.
    if ((this.task != null) && (this.task.equals(task)))
    {
      this.task.cancel();
      synchronized (this.pool.workers)
      {
        this.pool.workers.remove(this);
        this.pool.workers.notify();
        cancelled = true;
      }
    }
    return cancelled;
  }

  @Override
  public void run()
  {
    this.task.run();
    if (!this.task.isCancelled())
      synchronized (this.pool.workers)
      {
        this.pool.workers.remove(this);
        this.pool.workers.notify();
      }
  }
}
