/*
 * Holds one known site URL and the id getPortForUrl returns for it.
 */
package com.tencent.mtt.engine.snapshot;

class UrlEntry
{
  final SiteUrlRegistry owner;
  String url;
  int port;

  public UrlEntry(SiteUrlRegistry registry, String url, int port)
  {
    this.owner = registry;
    this.url = url;
    this.port = port;
  }
}
