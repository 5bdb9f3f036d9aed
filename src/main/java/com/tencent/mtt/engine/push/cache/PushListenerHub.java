package com.tencent.mtt.engine.push.cache;

import com.tencent.mtt.engine.push.pushchannel.PushHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Fans push events out to registered callbacks in the order they were registered.
 */
public class PushListenerHub
{
  private List listeners = null;

  public PushListenerHub()
  {
    this.listeners = new ArrayList();
  }

  /**
   * Registering the same callback again is ignored, so it is never notified twice.
   */
  public void addListener(PushCallback paramPushCallback)
  {
    if (!this.listeners.contains(paramPushCallback))
      this.listeners.add(paramPushCallback);
  }

  /**
   * Calls run on the caller's thread with no copy of the list, so registering a listener during
   * dispatch changes the iteration.
   */
  public void dispatchAd(PushManager paramPushManager, ArrayList paramArrayList)
  {
    for (int i = 0; (this.listeners != null) && (i < this.listeners.size()); i++)
    {
      PushCallback localPushCallback = (PushCallback)this.listeners.get(i);
      localPushCallback.onPushMessages(paramPushManager, paramArrayList);
    }
  }

  public void dispatchPushMessage(PushHeader paramPushHeader)
  {
    for (int i = 0; (this.listeners != null) && (i < this.listeners.size()); i++)
    {
      PushCallback localPushCallback = (PushCallback)this.listeners.get(i);
      localPushCallback.onChannelChanged(paramPushHeader);
    }
  }
}
