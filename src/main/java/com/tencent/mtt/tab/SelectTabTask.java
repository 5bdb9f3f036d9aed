/*
 * Runnable posted by BrowserTab.onCreateWindow that switches the page manager to the newly created
 * tab after the window-creation callback has finished.
 */
package com.tencent.mtt.tab;

import com.tencent.mtt.controller.PageManager;

class SelectTabTask
  implements Runnable
{
  final BrowserTab tab;
  final PageManager tabManager;
  final int tabId;

  SelectTabTask(BrowserTab tab, PageManager tabManager, int tabId)
  {
    this.tab = tab;
    this.tabManager = tabManager;
    this.tabId = tabId;
  }

  @Override
  public void run()
  {
    this.tabManager.switchToPage(this.tabId);
  }
}
