package com.tencent.mtt.tab;

import android.database.ContentObserver;
import android.os.Handler;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.x5webview.AnimatedToolbarView;

/**
 * Keeps the tab's bookmark flag current; toolbar and page updates happen only for the visible tab.
 */
class BookmarkObserver extends ContentObserver
{
  final BrowserTab tab;

  BookmarkObserver(BrowserTab paramBrowserTab, Handler paramHandler)
  {
    super(paramHandler);
    this.tab = paramBrowserTab;
  }

  @Override
  public void onChange(boolean paramBoolean)
  {
    boolean bool;
    // Looked up by the page title, as in updateTabState.
    if (AppEngine.getInstance().getBookmarkManager().findBookmarkByUrl(this.tab.pageView.getTitle6()) != null)
      bool = true;
    else
      bool = false;
    this.tab.getTabState().hasBookmark = bool;
    if (!this.tab.isInactive())
    {
      AnimatedToolbarView localAnimatedToolbarView = this.tab.pageView.getAddressBar();
      if (this.tab.pageView.getPageView() != null)
        this.tab.pageView.getPageView().setBookmarked(bool);
      if (localAnimatedToolbarView != null)
        localAnimatedToolbarView.getController().setBookmarked(bool);
    }
  }
}
