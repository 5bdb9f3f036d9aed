/*
 * Runnable posted by BrowserTab.closeToParent that switches to the parent tab when one is
 * recorded, then closes the given tab by id either way.
 */
package com.tencent.mtt.tab;

import com.tencent.mtt.engine.AppEngine;

class RestoreTabTask
  implements Runnable
{
  final BrowserTab tab;

  RestoreTabTask(BrowserTab tab)
  {
    this.tab = tab;
  }

  @Override
  public void run()
  {
    if (this.tab.parentTabId != -1)
      AppEngine.getInstance().getPageManager().switchToPage(this.tab.parentTabId);
    AppEngine.getInstance().getPageManager().closePageById(this.tab.tabId);
  }
}
