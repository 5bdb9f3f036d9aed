package com.tencent.mtt.tab;

import com.tencent.mtt.engine.AppEngine;

class OpenUrlTask
  implements Runnable
{
  final BrowserTab tab;
  final String title;
  final String url;

  OpenUrlTask(BrowserTab tab, String title, String url)
  {
    this.tab = tab;
    this.title = title;
    this.url = url;
  }

  @Override
  public void run()
  {
    AppEngine.getInstance().getHistoryManager().addRecent(this.title, this.url, "http://" + this.url);
  }
}
