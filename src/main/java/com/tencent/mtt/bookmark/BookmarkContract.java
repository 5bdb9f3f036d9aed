package com.tencent.mtt.bookmark;

import android.net.Uri;

public final class BookmarkContract
{
  /**
   * This is the same URI as BookmarkUris.BOOKMARK_URI, and both are used for plain row access.
   */
  public static final Uri CONTENT_URI = Uri.parse("content://ob_bookmarks/bookmark");
}
