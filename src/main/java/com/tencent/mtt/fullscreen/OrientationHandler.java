/*
 * Handler that answers message 101, which scheduleRestoreOrientation posts with a delay, by
 * putting back the saved activity orientation; other messages are ignored.
 */
package com.tencent.mtt.fullscreen;

import android.os.Handler;
import android.os.Message;

class OrientationHandler extends Handler
{
  final OrientationManager manager;
  
  OrientationHandler(OrientationManager manager)
  {
    this.manager = manager;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    if (message.what == 101) {
      this.manager.restoreOrientation();
    }
  }
}
