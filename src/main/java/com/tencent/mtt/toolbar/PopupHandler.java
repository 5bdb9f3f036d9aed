/*
 * A Handler that forwards BottomNavButton's timed messages: what 1 opens the menu in dismiss mode
 * 2, what 2 dismisses it, and any other value is ignored.
 */
package com.tencent.mtt.toolbar;

import android.os.Handler;
import android.os.Message;

class PopupHandler
  extends Handler
{
  final BottomNavButton owner;
  
  PopupHandler(BottomNavButton toolBottomNavButton)
  {
    this.owner = toolBottomNavButton;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1: 
      this.owner.scheduleLongPress(2);
      return;
    case 2: 
      this.owner.dismissMenu();
      return;
    default: 
      return;
    }
  }
}
