/*
 * Background thread that loads the site list, then marks its loader as ready.
 */
package com.tencent.mtt.suggest;

class LoaderThread
  extends Thread
{
  final SiteListLoader loader;
  
  LoaderThread(SiteListLoader loader)
  {
    this.loader = loader;
  }
  
  @Override
  public void run()
  {
    this.loader.loadSites();
    this.loader.setLoaded(true);
  }
}
