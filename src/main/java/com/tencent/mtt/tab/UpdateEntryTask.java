/*
 * Runnable posted by BrowserTab.saveHistoryEntry that completes the recent-history record keyed by
 * a host. If the record exists, it is updated with the loaded URL and the reference URL as its
 * destination. Otherwise a new record is added from the loaded URL, the key and the reference URL.
 */
package com.tencent.mtt.tab;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.history.HistoryItem;

class UpdateEntryTask
  implements Runnable
{
  final BrowserTab tab;
  final String key;
  final String newUrl;
  final String refUrl;

  UpdateEntryTask(BrowserTab tab, String key, String newUrl, String refUrl)
  {
    this.tab = tab;
    this.key = key;
    this.newUrl = newUrl;
    this.refUrl = refUrl;
  }

  @Override
  public void run()
  {
    HistoryItem item = AppEngine.getInstance().getHistoryManager().findRecentByUrl(this.key);
    if (item == null)
    {
      AppEngine.getInstance().getHistoryManager().addRecent(this.newUrl, this.key, this.refUrl);
    }
    else
    {
      item.setUrl(this.newUrl);
      item.setDstUrl(this.refUrl);
      AppEngine.getInstance().getHistoryManager().updateRecent(item);
    }
  }
}
