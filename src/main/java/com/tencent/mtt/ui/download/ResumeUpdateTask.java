/*
 * Sets the owner's pendingRefresh flag before starting its refreshRunnable on a new thread named
 * UpdateRunnable.
 */
package com.tencent.mtt.ui.download;

class ResumeUpdateTask
  implements Runnable
{
  final FileChooser owner;

  ResumeUpdateTask(FileChooser owner)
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
