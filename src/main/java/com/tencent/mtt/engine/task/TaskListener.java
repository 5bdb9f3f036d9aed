/*
 * Receives task lifecycle events; BaseTask.notifyListeners picks the callback from the task's
 * status value.
 */
package com.tencent.mtt.engine.task;

public abstract interface TaskListener
{
  public abstract void onTaskCreated(BaseTask task);

  public abstract void onTaskStarted(BaseTask task);

  public abstract void onTaskProgress(BaseTask task);

  public abstract void onTaskCompleted(BaseTask task);

  public abstract void onTaskFailed(BaseTask task);
}
