/*
 * Runs the user's clean-up choices on a worker thread. It reads each checkbox from the click
 * listener and runs the clearing calls tied to it. Every group is wrapped in its own try, except
 * the last, so a failure in one group does not stop the groups after it. It shows one toast when
 * at least one group reached its success marker.
 */
package com.tencent.mtt.engine.settings;

import android.os.Looper;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.entrystat.StatCollector;
import com.tencent.mtt.home.HomePage;
import com.tencent.mtt.cardflow.StartPageView;
import com.tencent.mtt.share.WeiboPrefs;

class ClearCacheThread extends Thread
{
  final ClearCacheClickListener owner;

  ClearCacheThread(ClearCacheClickListener clickListener)
  {
    this.owner = clickListener;
  }

  @Override
  public void run()
  {
    // A looper of its own so the toast can be shown from this worker thread
    Looper.prepare();
    // Set to 1 by every group that gets through its clearing calls. A group that throws before its
    // assignment leaves the value unchanged.
    int i = 0;
    if (this.owner.cacheOption.isChecked())
    {
      try
      {
        AppEngine.getInstance().getImageCache().clear();
        EngineManager.getInstance().clearFormData();
        // The flag is already 1 here. If only the stat call below throws, the image cache and form
        // data still count as cleared and the toast is shown.
        i = 1;
        EngineManager.getInstance().getStatCollector().countBehavior(386);
        i = 1;
      }
      catch (Exception e)
      {
      }
    }
    if (this.owner.historyOption.isChecked())
    {
      try
      {
        AppEngine.getInstance().getHistoryManager().clearHistory();
        i = 1;
      }
      catch (Exception e)
      {
      }
    }
    if (this.owner.shareOption.isChecked())
    {
      try
      {
        EngineManager.getInstance().clearPasswords();
        StatCollector.getInstance().countBehavior(387);
        EngineManager.getInstance().getStatCollector().countBehavior(387);
        WeiboPrefs.clear(AppEngine.getInstance().getContext());
        i = 1;
      }
      catch (Exception e)
      {
      }
    }
    // This group deletes WebStorage data and the engine cache. Cookies are removed only by the
    // group below.
    if (this.owner.cookieOption.isChecked())
    {
      try
      {
        android.webkit.WebStorage.getInstance().deleteAllData();
        EngineManager.getInstance().clearCache();
        i = 1;
      }
      catch (Exception e)
      {
      }
    }
    if (this.owner.traceOption.isChecked())
    {
      try
      {
        EngineManager.getInstance().clearCookies();
        i = 1;
      }
      catch (Exception e)
      {
      }
    }
    // The only group without a try. It re-enables the start page items only while a home page
    // instance exists, but it counts the stat and sets the flag either way.
    if (this.owner.offlineOption.isChecked())
    {
      if (HomePage.hasInstance())
        StartPageView.getInstance().enableAllItems();
      EngineManager.getInstance().getStatCollector().countBehavior(385);
      i = 1;
    }
    // With nothing ticked, or with every ticked group failing, no toast appears. The loop below
    // still starts.
    if (i != 0)
      ToastUtils.show(ResourceUtils.getString(R.string.cache_cleared), 1);
    Looper.loop();
  }
}
