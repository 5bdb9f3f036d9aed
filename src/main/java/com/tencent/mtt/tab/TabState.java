/*
 * Mutable per-tab state written by BrowserTab and BookmarkObserver. notifyChanged hands the whole
 * object to the single registered listener, if one is set, and does not use its host argument.
 */
package com.tencent.mtt.tab;

import com.tencent.mtt.engine.x5webview.ProgressTracker;

public class TabState
{
  public ProgressTracker webViewWrapper;
  private TabStateListener listener;
  public int navType = 0;
  public String lastQuery = "";
  public String currentUrl = "";
  /**
   * 1 while loading and 0 once loaded without video; updateTabState also reads the previous value.
   */
  public byte pageKind = 1;
  public boolean hasBookmark = false;

  public void notifyChanged(HostController host)
  {
    if (this.listener != null)
      this.listener.onStateChanged(this);
  }

  public void setListener(TabStateListener listener)
  {
    this.listener = listener;
  }
}
