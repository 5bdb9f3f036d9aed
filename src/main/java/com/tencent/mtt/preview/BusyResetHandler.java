/*
 * Clears the view's mBusy flag on any message; queued 100 ms after the back dialog hides.
 */
package com.tencent.mtt.preview;

import android.os.Handler;
import android.os.Message;

class BusyResetHandler
  extends Handler
{
  final TabSwitchView view;
  
  BusyResetHandler(TabSwitchView v)
  {
    view = v;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    view.mBusy = false;
  }
}
