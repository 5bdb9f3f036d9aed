/*
 * A Runnable that cancels one notification by id on a given NotificationManager, used to remove
 * finished-package notifications after a delay.
 */
package com.tencent.mtt.engine.download;

import android.app.NotificationManager;

final class NotificationCanceller
  implements Runnable
{
  final NotificationManager manager;
  final int notificationId;

  NotificationCanceller(NotificationManager manager, int notificationId)
  {
    this.manager = manager;
    this.notificationId = notificationId;
  }

  @Override
  public void run()
  {
    this.manager.cancel(this.notificationId);
  }
}
