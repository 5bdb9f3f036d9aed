package com.tencent.mtt.bookmark;

import android.net.Uri;

/**
 * Provider paths. Apart from BOOKMARK_URI, each path names an operation. For example,
 * updateAllOrderUri raises order_index by 1 on the rows its selection matches.
 */
public final class BookmarkUris
{
  public static final Uri BOOKMARK_URI = Uri.parse("content://ob_bookmarks/bookmark");
  public static final Uri updateConnectionUri = Uri.parse("content://ob_bookmarks/update_connection");
  public static final Uri removeFlaggedUri = Uri.parse("content://ob_bookmarks/remove_items_with_delete_flag");
  public static final Uri rootFolderChangedUri = Uri.parse("content://ob_bookmarks/root_folder_changed");
  public static final Uri getAllItemsUri = Uri.parse("content://ob_bookmarks/get_all_items");
  public static final Uri getOneItemUri = Uri.parse("content://ob_bookmarks/get_one_item");
  public static final Uri updateAllOrderUri = Uri.parse("content://ob_bookmarks/update_all_order");
  public static final Uri updateOneItemOrderUri = Uri.parse("content://ob_bookmarks/update_one_item_order");
}
