/*
 * Defers loading a stored url and its type byte into a tab until run. The host must be non-null by
 * then, because run calls it directly.
 */
package com.tencent.mtt.controller;

import com.tencent.mtt.tab.HostController;

class SaveRunnable implements Runnable
{
  final PageManager manager;
  final HostController host;
  final String url;
  final byte type;

  SaveRunnable(PageManager manager, HostController host, String url, byte type)
  {
    this.manager = manager;
    this.host = host;
    this.url = url;
    this.type = type;
  }

  @Override
  public void run()
  {
    this.host.loadUrl(this.url, this.type, false);
  }
}
