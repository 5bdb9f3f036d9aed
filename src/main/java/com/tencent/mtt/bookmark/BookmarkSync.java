/*
 * Static helpers over the bookmark content provider. They look up a row by row id or uuid and map
 * it to a Bookmark, insert rows with a fallback parent, map fields to ContentValues, and send
 * order and purge operations to operation URIs. They also maintain the root folder, a folder
 * Bookmark titled "root". reparentOrphans and moveChildrenToRoot rewrite parent_uuid, set modified
 * to 1, and record an ADD action with the bookmark manager's syncer for each row they move. Most
 * methods catch exceptions, print them and return a default of 0, -1 or null.
 */
package com.tencent.mtt.bookmark;

import MTT.EUserAction;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.mtt.engine.AppEngine;

    public class BookmarkSync
    {
      public static int purgeDeleted(Context context)
      {
        // Sends the removal operation with no selection and returns the count the provider
        // reports. Unlike the other helpers, any exception reaches the caller.
        return context.getContentResolver().delete(BookmarkUris.removeFlaggedUri, null, null);
      }

      public static int purgeDeletedByUuid(Context context, int uuid)
      {
        // The int is written as a quoted literal, so uuid 42 gives "uuid = '42'".
        String where = "uuid = '" + uuid + "'";
        int result = 0;
        try {
          result = context.getContentResolver().delete(BookmarkUris.removeFlaggedUri, where, null);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        return result;
      }

      /**
       * Asks the provider to raise order_index on every row under the given parent except the
       * given row. For example, siblings at 0, 1 and 2 move to 1, 2 and 3, leaving slot 0 to that
       * row. The values are null because the provider decides the change. Returns -1 on failure.
       */
      public static int shiftSiblingOrder(Context context, int connectionRowId, int connectionParentUuid)
      {
        int result = -1;
        try
        {
          result = context.getContentResolver().update(BookmarkUris.updateAllOrderUri, null, "_id <> ? AND parent_uuid = ?", new String[] { String.valueOf(connectionRowId), String.valueOf(connectionParentUuid) });
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
        return result;
      }

      /**
       * Synchronized on the class, so the parent check and the insert do not interleave with
       * another insert in this process. Returns the new row id, or -1.
       */
      public static synchronized int insertBookmark(Context context, int uuid, String title, String url, int parentUuid, int folder, int orderIndex)
      {
        // an item whose parent does not exist goes under the fixed root folder 819087957
        if ((getBookmarkByUuid(context, parentUuid) == null) && (uuid != 819087957))
        {
          // The duplicate-uuid check runs only when the parent is missing. In that case an
          // existing uuid returns -1 instead of moving the item under the fixed root.
          if (getBookmarkByUuid(context, uuid) != null) return -1;
          parentUuid = 819087957;
        }
        Uri result = null;
        try
        {
          ContentValues values = new ContentValues();
          values.put("uuid", Integer.valueOf(uuid));
          values.put("title", title);
          values.put("url", url);
          values.put("parent_uuid", Integer.valueOf(parentUuid));
          values.put("folder", Integer.valueOf(folder));
          values.put("order_index", Integer.valueOf(orderIndex));
          values.put("created", Long.valueOf(System.currentTimeMillis()));

          result = context.getContentResolver().insert(BookmarkContract.CONTENT_URI, values);
        } catch (Exception ex) {
          ex.printStackTrace();
        } finally {
          // Gives -1 when the insert threw or the provider returned no URI.
          if (null == result) {
            return -1;
          }
        }

        if (result == null) return -1;

        // The row id is read from the URI's last path segment and cast from long to int.
        return (int)ContentUris.parseId(result);
      }

      /**
       * Returns null for a null bookmark. The created, deleted and modified fields are not
       * included. uuid goes in only when positive, so zero or negative values never overwrite the
       * column.
       */
      public static ContentValues toContentValues(Bookmark bookmark)
      {
        ContentValues values = null;
        if (bookmark != null) {
          values = new ContentValues();
          values.put("title", bookmark.title);
          values.put("url", bookmark.url);
          values.put("folder", Integer.valueOf(bookmark.folder));
          values.put("parent_uuid", Integer.valueOf(bookmark.parentUuid));
          values.put("order_index", Integer.valueOf(bookmark.orderIndex));
          if(bookmark.uuid > 0) {
        	  values.put("uuid", Integer.valueOf(bookmark.uuid));
          }
        }
        return values;
      }

      /**
       * Reads only the first row at the row-id URI. folder == 1 becomes the folder flag. Returns
       * null when there is no row or the query fails, and the cursor is closed in every case.
       */
      public static Bookmark getBookmarkById(Context context, int rowId) {
        Bookmark result = null;
        Cursor data = null;
        try {
          data = context.getContentResolver().query(ContentUris.withAppendedId(BookmarkUris.BOOKMARK_URI, rowId), null, null, null, null);
          if ((data != null) && (data.moveToFirst())) {
            int uuid = data.getInt(data.getColumnIndexOrThrow("uuid"));
            String title = data.getString(data.getColumnIndexOrThrow("title"));
            String url = data.getString(data.getColumnIndexOrThrow("url"));
            int folder = data.getInt(data.getColumnIndexOrThrow("folder"));
            int parentUuid = data.getInt(data.getColumnIndexOrThrow("parent_uuid"));
            long created = data.getLong(data.getColumnIndexOrThrow("created"));
            int deleted = data.getInt(data.getColumnIndexOrThrow("deleted"));
            int modified = data.getInt(data.getColumnIndexOrThrow("modified"));
            int orderIndex = data.getInt(data.getColumnIndexOrThrow("order_index"));
            result = new Bookmark(context, title, url, folder == 1);
            result.rowId = rowId;
            result.uuid = uuid;
            result.parentUuid = parentUuid;
            result.createdTime = created;
            result.deleted = deleted;
            result.modified = modified;
            result.orderIndex = orderIndex;
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        } finally {
          if (data != null) data.close(); 
        }
        return result;
      }

      /**
       * Same mapping as getBookmarkById, but it selects by uuid through the single-item operation
       * URI and reads the row id from the _id column.
       */
      public static Bookmark getBookmarkByUuid(Context context, int uuid)
      {
        Bookmark result = null;
        Cursor data = null;
        String s = "uuid = '" + uuid + "'";
        try {
          data = context.getContentResolver().query(BookmarkUris.getOneItemUri, null, s, null, null);
          if ((data != null) && (data.moveToFirst())) {
            int rowId = data.getInt(data.getColumnIndexOrThrow("_id"));
            String title = data.getString(data.getColumnIndexOrThrow("title"));
            String url = data.getString(data.getColumnIndexOrThrow("url"));
            int folder = data.getInt(data.getColumnIndexOrThrow("folder"));
            int parentUuid = data.getInt(data.getColumnIndexOrThrow("parent_uuid"));
            long created = data.getLong(data.getColumnIndexOrThrow("created"));
            int deleted = data.getInt(data.getColumnIndexOrThrow("deleted"));
            int modified = data.getInt(data.getColumnIndexOrThrow("modified"));
            int orderIndex = data.getInt(data.getColumnIndexOrThrow("order_index"));
            result = new Bookmark(context, title, url, folder == 1);
            result.rowId = rowId;
            result.uuid = uuid;
            result.parentUuid = parentUuid;
            result.createdTime = created;
            result.deleted = deleted;
            result.modified = modified;
            result.orderIndex = orderIndex;
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        } finally {
          if (data != null) data.close(); 
        }
        return result;
      }

      // Moves every item without a parent, other than a root folder, under the current root.
      public static void reparentOrphans(Context context)
      {
        // Resolved once before the scan, which may insert a root row.
        int rootUuid = getOrCreateRootId(context);

        Cursor data = null;
        try {
          data = context.getContentResolver().query(BookmarkContract.CONTENT_URI, null, null, null, null);
          if (data != null) {
            // On an empty cursor, moveToFirst fails and isAfterLast is true, so the loop body
            // never runs.
            for (data.moveToFirst(); !data.isAfterLast(); data.moveToNext()) {
              int uuid = data.getInt(data.getColumnIndexOrThrow("uuid"));
              int parentUuid = data.getInt(data.getColumnIndexOrThrow("parent_uuid"));
              String title = data.getString(data.getColumnIndexOrThrow("title"));
              // A row counts as an orphan when its parent_uuid is 0 or negative. Any row titled
              // "root" is left alone, whatever its parent.
              if ((parentUuid > 0) || ("root".equals(title)))
                continue;
              String s = "uuid = '" + uuid + "'";
              ContentValues values = new ContentValues();
              values.put("modified", Integer.valueOf(1));
              values.put("parent_uuid", Integer.valueOf(rootUuid));
              context.getContentResolver().update(BookmarkUris.BOOKMARK_URI, values, s, null);
              // Re-read after the update, so the recorded sync action carries the new parent and
              // the modified flag.
              Bookmark bookmark = getBookmarkByUuid(context, uuid);
              if (bookmark != null) {
                AppEngine.getInstance().getBookmarkManager().getSyncer().insertAction(EUserAction.ADD.getValue(), bookmark, null);
              }
            }
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        } finally {
          if (data != null) data.close(); 
        }
      }

      /**
       * Builds a root Bookmark and calls insertSelf if checkExists is false. After an insert it
       * builds a fresh instance before reading uuid. If the uuid is 0, it deletes the rows with
       * uuid 0 and repeats the lookup once, then returns whatever uuid that instance has.
       */
      public static int getOrCreateRootId(Context context)
      {
        Bookmark rootNode = new Bookmark(context, "root", null, true);
        if (!rootNode.checkExists()) {
          rootNode.insertSelf();
          rootNode = new Bookmark(context, "root", null, true);
        }
        if (rootNode.uuid == 0) {
          deleteByUuid(context, 0);
          rootNode = new Bookmark(context, "root", null, true);
          if (!rootNode.checkExists()) {
            rootNode.insertSelf();
            rootNode = new Bookmark(context, "root", null, true);
          }
        }

        return rootNode.uuid;
      }

      /**
       * Deletes directly through the plain bookmark URI, unlike purgeDeletedByUuid, which goes
       * through the removal operation URI. Returns 0 on failure.
       */
      public static int deleteByUuid(Context context, int uuid)
      {
        String where = "uuid = '" + uuid + "'";
        int result = 0;
        try {
          result = context.getContentResolver().delete(BookmarkContract.CONTENT_URI, where, null);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        return result;
      }

      /**
       * Like shiftSiblingOrder, but only non-folder rows (folder = '0') under the parent are
       * shifted.
       */
      public static int shiftItemSiblingOrder(Context context, int connectionItemRowId, int connectionItemParentUuid)
      {
        int result = -1;
        try
        {
          result = context.getContentResolver().update(BookmarkUris.updateAllOrderUri, 
            null, "_id <> ? AND parent_uuid = ? AND folder = '0'", new String[] { String.valueOf(connectionItemRowId), String.valueOf(connectionItemParentUuid) });
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
        return result;
      }

      // Moves the children of the current root under the fixed root folder 819087957,
      // then drops the old root and any other root folders.
      public static void moveChildrenToRoot(Context context) {
        int myOldRootUuid = getOrCreateRootId(context);
        // Nothing to do when the current root already has the fixed uuid.
        if (myOldRootUuid == 819087957) {
          return;
        }
        Cursor data = null;
        try {
          data = context.getContentResolver().query(BookmarkContract.CONTENT_URI, null, null, null, null);
          if (data != null) {
            for (data.moveToFirst(); !data.isAfterLast(); data.moveToNext()) {
              int uuid = data.getInt(data.getColumnIndexOrThrow("uuid"));
              int parentUuid = data.getInt(data.getColumnIndexOrThrow("parent_uuid"));
              // Only direct children of the old root move. Deeper rows keep their parents, which
              // move with them.
              if (parentUuid == myOldRootUuid) {
                String where = "uuid = '" + uuid + "'";
                ContentValues values = new ContentValues();
                values.put("modified", Integer.valueOf(1));
                values.put("parent_uuid", Integer.valueOf(819087957));
                context.getContentResolver().update(BookmarkUris.BOOKMARK_URI, values, where, null);
                Bookmark bookmark = getBookmarkByUuid(context, uuid);
                if (bookmark != null) {
                  AppEngine.getInstance().getBookmarkManager().getSyncer().insertAction(EUserAction.ADD.getValue(), bookmark, null);
                }
              }
            }
          }
          // These steps run in order after the reparenting. First the purge operation for the
          // fixed uuid, then deletion of the old root row, then getOrCreateRootId so that a root
          // row exists, then removal of every other top-level root. They share the loop's try, so
          // an exception while reparenting skips all four.
          purgeDeletedByUuid(context, 819087957);
          deleteByUuid(context, myOldRootUuid);
          getOrCreateRootId(context);
          deleteOtherRoots(context, 819087957);
        } catch (Exception ex) {
          ex.printStackTrace();
        } finally {
          if (data != null) data.close(); 
        }
      }

      public static int deleteOtherRoots(Context context, int myUuid)
      {
        int result = 0;
        // Matches top-level rows (parent_uuid 0 or below) titled 'root' whose uuid differs. For
        // myUuid 819087957 this keeps only that root row.
        String where = "parent_uuid <= '0' AND title = 'root' AND uuid <> '" + myUuid + "'";
        try {
          result = context.getContentResolver().delete(BookmarkContract.CONTENT_URI, where, null);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        return result;
      }
}
