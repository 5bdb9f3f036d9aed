/*
 * Runnable posted by BrowserTab.commitHistory that saves one pending HistoryItem through the
 * history manager once the posting delay has passed.
 */
package com.tencent.mtt.tab;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.history.HistoryItem;

class EntrySaveTask
  implements Runnable
{
  final BrowserTab tab;
  final HistoryItem entry;

  EntrySaveTask(BrowserTab tab, HistoryItem entry)
  {
    this.tab = tab;
    this.entry = entry;
  }

  @Override
  public void run()
  {
    AppEngine.getInstance().getHistoryManager().saveHistory(this.entry);
  }
}
