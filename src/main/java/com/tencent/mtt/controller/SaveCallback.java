/*
 * Reacts to the outcome of a TransitionDialog. On show it does nothing, on completion it dismisses
 * the dialog, and on cancel it restores the stored tab and loads the stored url into it.
 */
package com.tencent.mtt.controller;

import com.tencent.mtt.tab.HostController;
import com.tencent.mtt.home.TransitionDialog;
import com.tencent.mtt.home.TransitionListener;

class SaveCallback implements TransitionListener
{
  final PageManager manager;
  final HostController host;
  final String url;
  final byte type;
  final TransitionDialog dialog;

  SaveCallback(PageManager manager, HostController host, String url, byte type, TransitionDialog dialog)
  {
    this.manager = manager;
    this.host = host;
    this.url = url;
    this.type = type;
    this.dialog = dialog;
  }

  @Override
  public void onShow()
  {
  }

  @Override
  public void onCancel()
  {
    // With no host the cancel does nothing. Otherwise the tab id is recorded as current first, so
    // it matches the tab that is then shown and loaded.
    if (this.host != null)
    {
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
