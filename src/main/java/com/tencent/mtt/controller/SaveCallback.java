package com.tencent.mtt.controller;

import com.tencent.mtt.tab.HostController;
import com.tencent.mtt.home.TransitionDialog;
import com.tencent.mtt.home.TransitionListener;

/**
 * Transition listener; cancel switches to the host's page and loads the url in it.
 */
class SaveCallback implements TransitionListener
{
  final PageManager manager;
  final HostController host;
  final String url;
  final byte type;
  final TransitionDialog dialog;

  SaveCallback(PageManager paramPageManager, HostController paramHostController, String paramString, byte paramByte, TransitionDialog paramTransitionDialog)
  {
    this.manager = paramPageManager;
    this.host = paramHostController;
    this.url = paramString;
    this.type = paramByte;
    this.dialog = paramTransitionDialog;
  }

  @Override
  public void onShow()
  {
  }

  @Override
  public void onCancel()
  {
    // Without a host, cancel does nothing.
    if (this.host != null)
    {
      // The page id is set and the view applied before loading, so the load targets the current
      // page.
      this.manager.currentPageId = this.host.getTabId();
      this.manager.pageView.setCurrentTab(this.host);
      this.manager.loadPageWithUrl(this.url, this.type, this.host);
    }
  }

  @Override
  public void onComplete()
  {
    this.dialog.dismiss();
  }
}
