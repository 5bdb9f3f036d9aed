/*
 * Sets pendingRefresh and then starts the owner's refreshRunnable on a new thread, the same as
 * ResumeUpdateTask.
 */
package com.tencent.mtt.ui.download;

class StartUpdateTask
  implements Runnable
{
  final FileChooser owner;

  StartUpdateTask(FileChooser owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.pendingRefresh = true;
    new Thread(this.owner.refreshRunnable, "UpdateRunnable").start();
  }
}
