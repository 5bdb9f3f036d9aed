/*
 * Provides the state and listener plumbing shared by runnable network tasks: a request, the
 * response and connection in use, a status byte, a bit set of flags and a listener list.
 * Subclasses implement run and cancel, set status as they go and call notifyCurrentStatus, which
 * turns the status value into one TaskListener callback. setResponse also reads the retry count
 * from the connection field, so it must be called while that field still holds the connection that
 * produced the response.
 */
package com.tencent.mtt.engine.task;

import com.tencent.mtt.engine.http.HttpRequest;
import com.tencent.mtt.engine.http.HttpResponse2;
import com.tencent.mtt.engine.http.HttpTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseTask
  implements Runnable
{
  protected int elapsedMillis;
  private int connectTime;
  public byte status;
  public byte kind;
  public int flags;
  protected boolean cancelled;
  protected HttpTask connection;
  protected HttpRequest request;
  protected HttpResponse2 response;
  private boolean failOnCancel;
  protected List listeners;
  protected int responseCode;

  public BaseTask()
  {
    this.flags = 0;
    this.responseCode = -1;
    this.status = 0;
    this.cancelled = false;
    this.failOnCancel = false;
  }

  public byte getStatus()
  {
    return this.status;
  }

  public HttpRequest getRequest()
  {
    return this.request;
  }

  /**
   * With no connection, as when a task is cancelled, connectTime resets to zero.
   */
  public void setResponse(HttpResponse2 response)
  {
    this.response = response;
    if (this.connection != null)
      this.connectTime = this.connection.getRetryCount();
    else
      this.connectTime = 0;
  }

  /**
   * Appends only when the do-while scan reaches the end without meeting the same instance, so null
   * and duplicate listeners are ignored; the list is created lazily with room for three.
   */
  public void addListener(TaskListener listener)
  {
    if (listener != null)
    {
      if (this.listeners == null)
        this.listeners = new ArrayList(3);
      Iterator iterator = this.listeners.iterator();
      do
        if (!iterator.hasNext())
        {
          this.listeners.add(listener);
          return;
        }
      while ((TaskListener)iterator.next() != listener);
    }
  }

  public void removeListener(TaskListener listener)
  {
    if (this.listeners != null)
      synchronized (this.listeners)
      {
        this.listeners.remove(listener);
      }
  }

  public String getUrl()
  {
    return "";
  }

  public abstract void cancel();

  public void addFlag(int flag)
  {
    this.flags = (flag | this.flags);
  }

  /**
   * Sums the request and response body lengths, counting zero for whichever is absent.
   */
  public int getTotalSize()
  {
    return (this.request != null ? this.request.getBodyLength() : 0)
        + (this.response != null ? this.response.getBodyLength() : 0);
  }

  public void removeFlag(int flag)
  {
    // XOR with all ones is the bitwise complement, so only the given bits clear: flag 4 turns 6
    // into 2.
    this.flags &= (flag ^ 0xFFFFFFFF);
  }

  public int getConnectTime()
  {
    return this.connectTime;
  }

  /**
   * Event codes follow status values: 0 created, 1 started, 2 progress, 3 completed, 4 and 5
   * failed, 6 cancelled; other values reach no listener.
   */
  protected void notifyListeners(int event)
  {
    if (this.listeners != null)
    {
      List snapshot;
      synchronized (this.listeners)
      {
        // Listeners are called from a copy, so a callback that adds or removes listeners does not
        // disturb the loop.
        snapshot = new ArrayList(this.listeners);
      }
      Iterator iterator;
      switch (event)
      {
      case 0:
        iterator = snapshot.iterator();
        while (iterator.hasNext())
          ((TaskListener)iterator.next()).onTaskCreated(this);
        break;
      case 1:
        iterator = snapshot.iterator();
        while (iterator.hasNext())
          ((TaskListener)iterator.next()).onTaskStarted(this);
        break;
      case 2:
        iterator = snapshot.iterator();
        while (iterator.hasNext())
          ((TaskListener)iterator.next()).onTaskProgress(this);
        break;
      case 3:
        iterator = snapshot.iterator();
        while (iterator.hasNext())
          ((TaskListener)iterator.next()).onTaskCompleted(this);
        break;
      case 4:
      case 5:
        iterator = snapshot.iterator();
        while (iterator.hasNext())
          ((TaskListener)iterator.next()).onTaskFailed(this);
        break;
      case 6:
        // a cancelled task is reported as failed only when asked to
        if (this.failOnCancel)
        {
          iterator = snapshot.iterator();
          while (iterator.hasNext())
            ((TaskListener)iterator.next()).onTaskFailed(this);
        }
        break;
      default:
        break;
      }
    }
  }

  public int getResponseCode()
  {
    return this.responseCode;
  }

  public void setFailOnCancel(boolean failOnCancel)
  {
    this.failOnCancel = failOnCancel;
  }

  public boolean isCancelled()
  {
    return this.cancelled;
  }

  protected void closeConnection()
  {
    if ((this.connection != null) && (this.connection.followRedirects));
    if (this.connection != null)
    {
      this.connection.release();
      // Clearing the field makes a repeated call do nothing.
      this.connection = null;
    }
  }

  protected void notifyCurrentStatus()
  {
    notifyListeners(this.status);
  }

  /**
   * Needs request to be set; each subclass here creates it in its constructor.
   */
  public void disableKeepAlive()
  {
    this.request.addHeader("Connection", "Close");
  }
}
