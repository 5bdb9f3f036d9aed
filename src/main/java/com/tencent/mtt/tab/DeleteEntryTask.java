/*
 * Runnable posted by BrowserTab.refreshTitle that, when run, decreases the history visit count
 * recorded for one URL key.
 */
package com.tencent.mtt.tab;

import com.tencent.mtt.engine.AppEngine;

class DeleteEntryTask
  implements Runnable
{
  final BrowserTab tab;
  final String url;

  DeleteEntryTask(BrowserTab tab, String url)
  {
    this.tab = tab;
    this.url = url;
  }

  @Override
  public void run()
  {
    AppEngine.getInstance().getHistoryManager().decreaseVisit(this.url);
  }
}
