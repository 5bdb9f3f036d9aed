package com.tencent.mtt.bookmark;

import android.net.Uri;

public final class BookmarkContract
{
  /**
   * This is the same URI as BookmarkUris.contentUri, and both are used for plain row access.
   */
  public static final Uri contentUri = Uri.parse("content://ob_bookmarks/bookmark");
}
