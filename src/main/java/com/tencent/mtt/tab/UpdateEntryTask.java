package com.tencent.mtt.tab;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.history.HistoryItem;

/**
 * Updates the entry found by key, or creates one with the new URL as title when the key is
 * missing.
 */
class UpdateEntryTask
  implements Runnable
{
  final BrowserTab tab;
  final String key;
  final String newUrl;
  final String refUrl;

  UpdateEntryTask(BrowserTab paramBrowserTab, String paramString1, String paramString2, String paramString3)
  {
    this.tab = paramBrowserTab;
    this.key = paramString1;
    this.newUrl = paramString2;
    this.refUrl = paramString3;
  }

  @Override
  public void run()
  {
    HistoryItem localHistoryItem = AppEngine.getInstance().getHistoryManager().findRecentByUrl(this.key);
    if (localHistoryItem == null)
    {
      AppEngine.getInstance().getHistoryManager().addRecent(this.newUrl, this.key, this.refUrl);
    }
    else
    {
      localHistoryItem.setUrl(this.newUrl);
      localHistoryItem.setDstUrl(this.refUrl);
      AppEngine.getInstance().getHistoryManager().updateRecent(localHistoryItem);
    }
  }
}
