/*
 * Switches the page manager's view to a given tab when run, so the switch can be handed off and
 * done later.
 */
package com.tencent.mtt.controller;

import com.tencent.mtt.tab.HostController;

class ApplyRunnable implements Runnable
{
  final PageManager manager;
  final HostController host;

  ApplyRunnable(PageManager manager, HostController host)
  {
    this.manager = manager;
    this.host = host;
  }

  @Override
  public void run()
  {
    this.manager.pageView.setCurrentTab(this.host);
  }
}
