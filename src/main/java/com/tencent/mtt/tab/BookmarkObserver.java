/*
 * Keeps one tab's bookmark flag current: on each bookmark content change it looks up the tab's
 * page URL among bookmarks, stores the result in the tab state, and pushes it to the navigation
 * callback and the address bar only while that tab is the one shown.
 */
package com.tencent.mtt.tab;

import android.database.ContentObserver;
import android.os.Handler;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.x5webview.AnimatedToolbarView;

class BookmarkObserver extends ContentObserver
{
  final BrowserTab tab;

  BookmarkObserver(BrowserTab tab, Handler handler)
  {
    super(handler);
    this.tab = tab;
  }

  @Override
  public void onChange(boolean selfChange)
  {
    boolean bookmarked;
    if (AppEngine.getInstance().getBookmarkManager().findBookmarkByUrl(this.tab.pageView.getUrl()) != null)
      bookmarked = true;
    else
      bookmarked = false;
    this.tab.getTabState().hasBookmark = bookmarked;
    if (!this.tab.isInactive())
    {
      AnimatedToolbarView addressBar = this.tab.pageView.getAddressBar();
      if (this.tab.pageView.getNavCallback() != null)
        this.tab.pageView.getNavCallback().setBookmarked(bookmarked);
      if (addressBar != null)
        addressBar.getController().setBookmarked(bookmarked);
    }
  }
}
