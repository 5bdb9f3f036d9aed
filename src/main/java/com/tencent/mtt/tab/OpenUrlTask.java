package com.tencent.mtt.tab;

import com.tencent.mtt.engine.AppEngine;

class OpenUrlTask
  implements Runnable
{
  final BrowserTab tab;
  final String title;
  final String url;

  OpenUrlTask(BrowserTab paramBrowserTab, String paramString1, String paramString2)
  {
    this.tab = paramBrowserTab;
    this.title = paramString1;
    this.url = paramString2;
  }

  @Override
  public void run()
  {
    AppEngine.getInstance().getHistoryManager().addRecent(this.title, this.url, "http://" + this.url);
  }
}
