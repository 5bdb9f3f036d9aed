/*
 * Runs each queued task on a new worker thread, with at most maxThreads workers alive at once. The
 * constructor starts a dispatcher thread on run, which waits for a free slot, then for a pending
 * task, polls it and starts a WorkerThread. Workers leave the workers list and notify it when they
 * finish or are cancelled, waking the dispatcher.
 */
package com.tencent.mtt.engine.task;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public final class ThreadPool extends Thread
{
  private ThreadGroup group;
  private int maxThreads;
  private Object lock;
  List workers;
  private Queue pending;

  public ThreadPool()
  {
    this(20);
  }

  public ThreadPool(int maxThreads)
  {
    this.pending = new LinkedList();
    this.workers = new LinkedList();
    this.maxThreads = maxThreads;
    this.lock = new Object();
    this.group = new ThreadGroup("worker");
    new Thread(this).start();
  }

  public int getMaxThreads()
  {
    synchronized (this.lock)
    {
      return this.maxThreads;
    }
  }

  public void clear()
  {
    synchronized (this.pending)
    {
      this.pending.clear();
    }
    synchronized (this.workers)
    {
      this.workers.clear();
    }
  }

  /**
   * A task still waiting is just removed from the queue; otherwise workers are asked in turn, and
   * a task found in neither place is left alone.
   */
  public void cancel(BaseTask task)
  {
    boolean removed;
    synchronized (this.pending)
    {
      removed = this.pending.remove(task);
    }
    if (!removed)
      synchronized (this.workers)
      {
        // stop at the first worker that was running the task
        Iterator iterator = this.workers.iterator();
        while ((iterator.hasNext()) && (!((WorkerThread)iterator.next()).cancelTask(task)))
        {
        }
      }
  }

  public boolean enqueue(BaseTask task)
  {
    boolean queued = false;
    synchronized (this.pending)
    {
      // A task already waiting is not queued twice and false is returned; notify wakes the
      // dispatcher if it is waiting for work.
      if (!this.pending.contains(task))
      {
        queued = this.pending.offer(task);
        this.pending.notify();
      }
      return queued;
    }
  }

  @Override
  public void run()
  {
    while (true)
    {
      synchronized (this.workers)
      {
        // A slot is secured first, so no task leaves the queue until a worker can take it.
        while (this.workers.size() >= getMaxThreads())
        {
          try
          {
            this.workers.wait();
          }
          catch (InterruptedException e)
          {
          }
        }
      }
      synchronized (this.pending)
      {
        while (this.pending.size() == 0)
        {
          try
          {
            this.pending.wait();
          }
          catch (InterruptedException e)
          {
          }
        }
      }
      BaseTask task;
      // The queue may be cleared between the wait and this poll, which the null check covers.
      synchronized (this.pending)
      {
        task = (BaseTask)this.pending.poll();
      }
      if (task != null)
      {
        WorkerThread worker = new WorkerThread(this, this.group, task);
        synchronized (this.workers)
        {
          this.workers.add(worker);
        }
        worker.start();
      }
    }
  }
}
