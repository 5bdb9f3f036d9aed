/*
 * Background loop that loads thumbnails one at a time. After queueing the visible ones it waits on
 * selectedItems until an item arrives or pendingRefresh turns false, then polls one ThumbnailView,
 * loads it while holding the lock and sleeps 50 ms. A thread blocked in wait sees a cleared flag
 * only after a notify or an interrupt.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.dialog.download.ThumbnailView;

class TaskQueueWorker
  implements Runnable
{
  final FileChooser owner;

  TaskQueueWorker(FileChooser owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.queueVisibleThumbnails();
    while (this.owner.pendingRefresh)
    {
      // Wait for queued thumbnails and load them one at a time
      synchronized (this.owner.selectedItems)
      {
        while ((this.owner.selectedItems.size() == 0) && (this.owner.pendingRefresh))
        {
          try
          {
            this.owner.selectedItems.wait();
          }
          catch (InterruptedException e)
          {
          }
        }
        // Poll can return null when the wait ends because pendingRefresh went false with the queue
        // empty.
        ThumbnailView thumbnail = (ThumbnailView)this.owner.selectedItems.poll();
        if (thumbnail != null)
          thumbnail.load();
      }
      try
      {
        Thread.sleep(50L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
    }
  }
}
