/*
 * Main-thread handler for the view: message 0 runs refreshIfNeeded, any other value posts a
 * ThumbLoadTask; exceptions are printed and ignored.
 */
package com.tencent.mtt.preview;

import android.os.Handler;
import android.os.Message;

class ViewRefreshHandler
  extends Handler
{
  final TabSwitchView view;
  
  ViewRefreshHandler(TabSwitchView v)
  {
    view = v;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    try
    {
      if (msg.what == 0) {
        view.refreshIfNeeded();
      } else {
        view.scheduleRefresh();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
