package com.tencent.mtt.engine.task;

/**
 * Runs one task, then frees its slot in the pool and wakes the dispatcher.
 */
class WorkerThread extends Thread
{
  final ThreadPool pool;
  private BaseTask task;

  public WorkerThread(ThreadPool paramThreadPool, ThreadGroup paramThreadGroup, BaseTask paramBaseTask)
  {
    super(paramThreadGroup, "tread_in_pool");
    this.pool = paramThreadPool;
    this.task = paramBaseTask;
  }

  public boolean cancelTask(BaseTask paramBaseTask)
  {
    boolean bool = false;
    if ((this.task != null) && (this.task.equals(paramBaseTask)))
    {
      this.task.cancel();
      synchronized (this.pool.workers)
      {
        this.pool.workers.remove(this);
        this.pool.workers.notify();
        bool = true;
      }
    }
    return bool;
  }

  @Override
  public void run()
  {
    this.task.run();
    // A cancelled task's slot was already removed by cancelTask, so it is not removed twice.
    if (!this.task.isCancelled())
      synchronized (this.pool.workers)
      {
        this.pool.workers.remove(this);
        this.pool.workers.notify();
      }
  }
}
