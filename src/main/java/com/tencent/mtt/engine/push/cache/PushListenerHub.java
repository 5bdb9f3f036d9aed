/*
 * Keeps push callbacks in registration order without duplicates and forwards ad lists and push
 * headers to each of them in that order.
 */
package com.tencent.mtt.engine.push.cache;

import com.tencent.mtt.engine.push.pushchannel.PushHeader;

import java.util.ArrayList;
import java.util.List;

public class PushListenerHub
{
  private List listeners = null;

  public PushListenerHub()
  {
    this.listeners = new ArrayList();
  }

  /**
   * List.contains uses equals, so adding an equal callback again has no effect.
   */
  public void addListener(PushCallback callback)
  {
    if (!this.listeners.contains(callback))
      this.listeners.add(callback);
  }

  /**
   * Each callback receives the same manager and the same list instance.
   */
  public void dispatchAd(PushManager pushManager, ArrayList messages)
  {
    for (int i = 0; (this.listeners != null) && (i < this.listeners.size()); i++)
    {
      PushCallback callback = (PushCallback)this.listeners.get(i);
      callback.onPushMessages(pushManager, messages);
    }
  }

  public void dispatchPushMessage(PushHeader header)
  {
    for (int i = 0; (this.listeners != null) && (i < this.listeners.size()); i++)
    {
      PushCallback callback = (PushCallback)this.listeners.get(i);
      callback.onChannelChanged(header);
    }
  }
}
