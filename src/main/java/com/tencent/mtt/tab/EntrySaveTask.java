package com.tencent.mtt.tab;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.history.HistoryItem;

/**
 * Persists one history entry on the delayed handler, outside the load callback.
 */
class EntrySaveTask
  implements Runnable
{
  final BrowserTab tab;
  final HistoryItem entry;

  EntrySaveTask(BrowserTab paramBrowserTab, HistoryItem paramHistoryItem)
  {
    this.tab = paramBrowserTab;
    this.entry = paramHistoryItem;
  }

  @Override
  public void run()
  {
    AppEngine.getInstance().getHistoryManager().saveHistory(this.entry);
  }
}
