package com.tencent.mtt.engine.task;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * A dispatcher thread that starts one new WorkerThread per pending task while fewer than
 * maxThreads are alive. Workers are not reused.
 */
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

  public ThreadPool(int paramInt)
  {
    this.pending = new LinkedList();
    this.workers = new LinkedList();
    this.maxThreads = paramInt;
    this.lock = new Object();
    this.group = new ThreadGroup("worker");
    // The dispatcher starts inside the constructor, before the caller holds the reference.
    new Thread(this).start();
  }

  public int getMaxThreads()
  {
    synchronized (this.lock)
    {
      int i = this.maxThreads;
      return i;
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
   * A task still pending is just dequeued. Otherwise the matching running worker cancels it and
   * frees its slot.
   */
  public void cancel(BaseTask paramBaseTask)
  {
    boolean bool;
    synchronized (this.pending)
    {
      bool = this.pending.remove(paramBaseTask);
    }
    if (!bool)
      synchronized (this.workers)
      {
        // stop at the first worker that was running the task
        Iterator localIterator = this.workers.iterator();
        while ((localIterator.hasNext()) && (!((WorkerThread)localIterator.next()).cancelTask(paramBaseTask)))
        {
        }
      }
  }

  public boolean enqueue(BaseTask paramBaseTask)
  {
    boolean bool = false;
    synchronized (this.pending)
    {
      // A task already waiting is not queued twice; false is returned for duplicates.
      if (!this.pending.contains(paramBaseTask))
      {
        bool = this.pending.offer(paramBaseTask);
        this.pending.notify();
      }
      return bool;
    }
  }

  @Override
  public void run()
  {
    while (true)
    {
      synchronized (this.workers)
      {
        // Wait for a free slot first, then for work. The two waits lock different monitors, so
        // neither lock is held while waiting on the other.
        while (this.workers.size() >= getMaxThreads())
        {
          try
          {
            this.workers.wait();
          }
          catch (InterruptedException localInterruptedException2)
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
          catch (InterruptedException localInterruptedException1)
          {
          }
        }
      }
      BaseTask localBaseTask;
      synchronized (this.pending)
      {
        localBaseTask = (BaseTask)this.pending.poll();
      }
      if (localBaseTask != null)
      {
        WorkerThread localWorkerThread = new WorkerThread(this, this.group, localBaseTask);
        synchronized (this.workers)
        {
          this.workers.add(localWorkerThread);
        }
        localWorkerThread.start();
      }
    }
  }
}
