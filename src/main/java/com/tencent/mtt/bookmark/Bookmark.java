/*
 * Represents one bookmark or folder row and runs its queries and writes through the Android
 * content resolver, against BookmarkContract.CONTENT_URI and several BookmarkUris endpoints. An
 * instance holds the row's columns in public fields. A folder instance (folder == 1) is the
 * receiver for inserts, removals, counts and order changes below it, and most of those methods
 * return early when the receiver is not a folder. Rows are linked by parent_uuid to a folder's
 * uuid, and getRoot finds the root row by uuid 819087957. Results come back either as this class
 * or as the engine package's Bookmark node type. Each query closes its cursor in a finally block,
 * and most failures are printed and turned into -1, 0, false, null or a partial list.
 */
package com.tencent.mtt.bookmark;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mtt.engine.AppEngine;

import java.util.ArrayList;
import java.util.List;

public class Bookmark {
    /**
     * Read from the "created" column; it is not set by the constructors that take values.
     */
    public long createdTime;
    /**
     * Position among siblings under the same parent; insertValues and nextOrderIndex compute it.
     */
    public int orderIndex;
    /**
     * The uuid of the containing folder; 0 for the root that getRoot creates.
     */
    public int parentUuid;
    /**
     * Key that parent_uuid values point to; most lookups and updates select by this rather than
     * rowId.
     */
    public int uuid;
    public String title;
    public String url;
    /**
     * Used for every resolver call in the instance methods; the static getRoot and fromCursor use
     * the AppEngine context instead.
     */
    private Context context;
    /**
     * Stored as the raw 0/1 column values, unlike the booleans on the engine node type.
     */
    public int deleted;
    public int modified;
    /**
     * 1 for a folder, 0 for a bookmark; the folder-only methods compare against exactly 1.
     */
    public int folder;
    /**
     * The provider's _id; it stays 0 until insertSelf succeeds or a row is read into the object.
     */
    public int rowId;
    /**
     * Set by the value constructors and by checkExists; it stays false for objects filled by
     * fromCursor.
     */
    public boolean exists;

    /**
     * Leaves every field at its default so that fromCursor can fill it from a row.
     */
    public Bookmark(Context context) {
        super();
        this.context = context;
    }

    /**
     * Builds an object from known values without querying, so exists is simply assumed true and
     * rowId stays 0.
     */
    public Bookmark(Context context, int uuid, int parentUuid, String title, String url, boolean isFolder) {
        super();
        this.context = context;
        this.rowId = 0;
        this.uuid = uuid;
        this.parentUuid = parentUuid;
        this.title = title;
        this.url = url;
        this.folder = isFolder ? 1 : 0;
        this.deleted = 0;
        this.modified = 0;
        this.exists = true;
    }

    /**
     * Unlike the other value constructor, this one runs a checkExists query while constructing.
     * That may replace uuid 0 with the uuid of the first row matching the url or title. Callers
     * that build one per cursor row pay one extra query per row.
     */
    public Bookmark(Context context, String title, String url, boolean isFolder) {
        super();
        this.context = context;
        this.rowId = 0;
        this.uuid = 0;
        this.parentUuid = 0;
        this.title = title;
        this.url = url;
        int folderFlag = isFolder ? 1 : 0;
        this.folder = folderFlag;
        this.deleted = 0;
        this.modified = 0;
        this.exists = this.checkExists();
    }

    /**
     * Maps an engine node to column values for updateModified. uuid and modified are not put here:
     * the uuid goes only into the where clause, and the caller adds modified.
     */
    private ContentValues toValues(com.tencent.mtt.engine.bookmark.Bookmark node) {
        ContentValues values = new ContentValues();
        values.put("order_index", Integer.valueOf(node.getOrderIndex()));
        values.put("created", Long.valueOf(node.getCreatedTime()));
        values.put("deleted", Boolean.valueOf(node.isDeleted()));
        values.put("folder", Integer.valueOf(node.getFolder()));
        values.put("parent_uuid", Integer.valueOf(node.getParentUuid()));
        values.put("title", node.getTitle());
        values.put("url", node.getUrl());
        values.put("_id", Integer.valueOf(node.getId()));
        return values;
    }

    // Loads the root folder; copies it from the fallback table or creates it when it is missing.
    public static Bookmark getRoot() {
        Cursor cursor = null;
        Cursor fallbackCursor = null;
        Bookmark root = null;
        try {
            // The uuid is quoted as text in the selection; the same string is rebuilt for each of
            // the three statements below.
            StringBuilder selection = new StringBuilder();
            selection.append("uuid = \'");
            selection.append(819087957);
            selection.append("\'");
            String where = selection.toString();
            cursor = AppEngine.getInstance().getContext().getContentResolver().query(BookmarkContract.CONTENT_URI, null, where, null, null);
            // A hit in the main table is returned as read, with no write.
            if(cursor != null && cursor.moveToFirst()) {
                root = Bookmark.fromCursor(cursor);
            }
            else {
                StringBuilder fallbackSelection = new StringBuilder();
                fallbackSelection.append("uuid = \'");
                fallbackSelection.append(819087957);
                fallbackSelection.append("\'");
                String fallbackWhere = fallbackSelection.toString();
                // The second lookup goes to getAllItemsUri instead of the contract table.
                fallbackCursor = AppEngine.getInstance().getContext().getContentResolver().query(BookmarkUris.getAllItemsUri, null, fallbackWhere, null, null);
                if(fallbackCursor != null && fallbackCursor.moveToFirst()) {
                    root = Bookmark.fromCursor(fallbackCursor);
                    // The row found there is written back through BOOKMARK_URI with deleted forced
                    // to 0, so a root flagged as deleted becomes live again.
                    StringBuilder updateSelection = new StringBuilder();
                    updateSelection.append("uuid = \'");
                    updateSelection.append(819087957);
                    updateSelection.append("\'");
                    String updateWhere = updateSelection.toString();
                    ContentValues values = new ContentValues();
                    values.put("order_index", Integer.valueOf(root.orderIndex));
                    values.put("created", Long.valueOf(root.createdTime));
                    values.put("deleted", Integer.valueOf(0));
                    values.put("folder", Integer.valueOf(root.folder));
                    values.put("parent_uuid", Integer.valueOf(root.parentUuid));
                    values.put("title", root.title);
                    values.put("url", root.url);
                    values.put("_id", Integer.valueOf(root.rowId));
                    AppEngine.getInstance().getContext().getContentResolver().update(BookmarkUris.BOOKMARK_URI, values, updateWhere, null);
                }
                else {
                    // When neither query finds the root, a new folder row titled root with parent
                    // 0 is inserted. The returned object is built in memory with uuid 819087957
                    // and rowId 0, not read back from the insert.
                    ContentValues values = new ContentValues();
                    values.put("created", Long.valueOf((System.currentTimeMillis())));
                    values.put("deleted", Integer.valueOf(0));
                    values.put("folder", Integer.valueOf(1));
                    values.put("parent_uuid", Integer.valueOf(0));
                    values.put("title", "root");
                    AppEngine.getInstance().getContext().getContentResolver().insert(BookmarkUris.BOOKMARK_URI, values);
                    root = new Bookmark(AppEngine.getInstance().getContext(), 819087957, 0, "root", null, true);
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }

            if(fallbackCursor != null) {
                fallbackCursor.close();
            }
        }

        return root;
    }

    /**
     * Reads the row the cursor is already positioned on. getColumnIndexOrThrow throws if any of
     * the ten columns is absent, so callers must query with a null projection.
     */
    private static Bookmark fromCursor(Cursor cursor) {
        Bookmark bookmark = null;
        if(cursor != null) {
            bookmark = new Bookmark(AppEngine.getInstance().getContext());
            bookmark.rowId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
            bookmark.uuid = cursor.getInt(cursor.getColumnIndexOrThrow("uuid"));
            bookmark.parentUuid = cursor.getInt(cursor.getColumnIndexOrThrow("parent_uuid"));
            bookmark.createdTime = cursor.getLong(cursor.getColumnIndexOrThrow("created"));
            bookmark.orderIndex = cursor.getInt(cursor.getColumnIndexOrThrow("order_index"));
            bookmark.folder = cursor.getInt(cursor.getColumnIndexOrThrow("folder"));
            bookmark.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
            bookmark.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            bookmark.deleted = cursor.getInt(cursor.getColumnIndexOrThrow("deleted"));
            bookmark.modified = cursor.getInt(cursor.getColumnIndexOrThrow("modified"));
        }

        return bookmark;
    }

    /**
     * Copies the same ten columns into an engine node. deleted and modified become true only for
     * the value 1, so any other stored value reads as false.
     */
    private com.tencent.mtt.engine.bookmark.Bookmark readNode(Cursor cursor) {
        com.tencent.mtt.engine.bookmark.Bookmark node = null;
        if(cursor != null) {
            node = new com.tencent.mtt.engine.bookmark.Bookmark();
            node.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            node.setUuid(cursor.getInt(cursor.getColumnIndexOrThrow("uuid")));
            node.setParentUuid(cursor.getInt(cursor.getColumnIndexOrThrow("parent_uuid")));
            node.setCreatedTime(cursor.getLong(cursor.getColumnIndexOrThrow("created")));
            node.setOrderIndex(cursor.getInt(cursor.getColumnIndexOrThrow("order_index")));
            node.setFolder(cursor.getInt(cursor.getColumnIndexOrThrow("folder")));
            node.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
            node.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
            node.setDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("deleted")) == 1);
            node.setModified(cursor.getInt(cursor.getColumnIndexOrThrow("modified")) == 1);
        }

        return node;
    }

    /**
     * Column values come from BookmarkSync.toContentValues with modified forced to 1. The result
     * is the new _id parsed from the last segment of the returned uri and cast to int, which is
     * also stored in rowId. The method returns -1 on a null uri or on any exception.
     */
    public int insertSelf() {
        int failed = -1;
        Uri uri;
        try {
            ContentValues values = BookmarkSync.toContentValues(this);
            values.put("modified", Integer.valueOf(1));
            uri = this.context.getContentResolver().insert(BookmarkContract.CONTENT_URI, values);
            if(uri == null) {
                return failed;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            return failed;
        }

        this.rowId = ((int)ContentUris.parseId(uri));
        return this.rowId;
    }

    // Next order index below the given parent: after the last folder, else the first bookmark's index.
    public int nextOrderIndex(int parentUuid) {
        Cursor folderCursor = null;
        Cursor itemCursor = null;
        try {
            StringBuilder folderSelection = new StringBuilder();
            folderSelection.append("parent_uuid = \'");
            folderSelection.append(parentUuid);
            folderSelection.append("\' AND folder = \'1\' AND deleted = \'0\'");
            String folderWhere = folderSelection.toString();
            // Only order_index is fetched, so the column index lookups below use getColumnIndex
            // rather than the throwing variant.
            String[] folderProjection = new String[]{"order_index"};
            folderCursor = this.context.getContentResolver().query(BookmarkContract.CONTENT_URI, folderProjection, folderWhere, null, null);
            int orderIndex = 0;
            // No sort order is passed, so "last" is the last row in the order the provider
            // returns. For example, folders returned with orders 0, 1, 2 give 3.
            if(folderCursor != null && folderCursor.moveToLast()) {
                orderIndex = folderCursor.getInt(folderCursor.getColumnIndex("order_index")) + 1;
            }
            else {
                StringBuilder itemSelection = new StringBuilder();
                itemSelection.append("parent_uuid = \'");
                itemSelection.append(parentUuid);
                itemSelection.append("\' AND folder = \'0\' AND deleted = \'0\'");
                String itemWhere = itemSelection.toString();
                String[] itemProjection = new String[]{"order_index"};
                itemCursor = this.context.getContentResolver().query(BookmarkContract.CONTENT_URI, itemProjection, itemWhere, null, null);
                // With no live folders, the first returned bookmark's index is used unchanged;
                // bookmarks returned at 0..4 give 0.
                if(itemCursor != null && itemCursor.moveToFirst()) {
                    orderIndex = itemCursor.getInt(itemCursor.getColumnIndex("order_index"));
                }
            }

            // A parent with no live children of either kind yields 0.
            return orderIndex;
        }
        catch(Exception e) {
            e.printStackTrace();
            return 0;
        }
        finally {
            if(folderCursor != null) {
                folderCursor.close();
            }

            if(itemCursor != null) {
                itemCursor.close();
            }
        }
    }

    /**
     * Same as insertValues with the modified flag set on the new row.
     */
    public int insertModified(ContentValues values) {
        return this.insertValues(values, true);
    }

    /**
     * Inserts a child row below this folder and returns its new _id, or -1. The caller's
     * ContentValues are changed in place: order_index and parent_uuid are always written, and
     * modified is written when markModified is set.
     */
    public int insertValues(ContentValues values, boolean markModified) {
        Uri uri;
        int orderIndex = 0;
        int failed = -1;
        // Only a folder receiver accepts children; a bookmark receiver returns -1 before touching
        // values.
        if(this.folder != 1) {
            return failed;
        }

        if(values == null) {
            return failed;
        }

        // A missing folder key makes the new row a bookmark.
        Integer folderValue = values.getAsInteger("folder");
        int isFolder;
        if(folderValue != null) {
            isFolder = folderValue.intValue();
        }
        else {
            isFolder = 0;
        }

        // A missing order_index becomes -1, which means the order is computed below.
        Integer orderValue = values.getAsInteger("order_index");
        int requestedOrder;
        if(orderValue != null) {
            requestedOrder = orderValue.intValue();
        }
        else {
            requestedOrder = -1;
        }

        // With no requested order, a folder goes to index 0 and a bookmark takes nextOrderIndex of
        // its parent_uuid, or of 819087957 when the key is absent. For example, a bookmark whose
        // parent has live folders at 0 and 1 gets 2.
        if(requestedOrder < 0) {
            if(isFolder == 0) {
                Integer parentValue = values.getAsInteger("parent_uuid");
                int parent;
                if(parentValue != null) {
                    parent = parentValue.intValue();
                }
                else {
                    parent = 819087957;
                }

                orderIndex = this.nextOrderIndex(parent);
            }

            values.put("order_index", Integer.valueOf(orderIndex));
        }
        else {
            values.put("order_index", Integer.valueOf(requestedOrder));
        }

        // A missing or zero parent_uuid places the row directly under this folder's uuid; this
        // happens after the order was computed.
        if(values.getAsInteger("parent_uuid") == null || values.getAsInteger("parent_uuid").intValue() == 0) {
            values.put("parent_uuid", Integer.valueOf(this.uuid));
        }

        if(markModified) {
            values.put("modified", Integer.valueOf(1));
        }

        try {
            uri = this.context.getContentResolver().insert(BookmarkContract.CONTENT_URI, values);
            if(uri == null) {
                return failed;
            }
            if(requestedOrder <= 0) {
                int parent = values.getAsInteger("parent_uuid").intValue();
                // Bookmarks and folders use different BookmarkSync helpers; a folder value other
                // than 0 or 1 calls neither.
                if(isFolder == 0) {
                    // A null uri from insert has already returned -1 above.
                    BookmarkSync.shiftItemSiblingOrder(this.context, ((int)ContentUris.parseId(uri)), parent);
                }
                else if(1 == isFolder) {
                    BookmarkSync.shiftSiblingOrder(this.context, ((int)ContentUris.parseId(uri)), parent);
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            return failed;
        }

        return ((int)ContentUris.parseId(uri));
    }

    /**
     * Counts matching rows that are not folders and then deletes every live row with exactly this
     * url. Neither step is limited to this folder's children. It returns 0 when the receiver is
     * not a folder or the url is null.
     */
    public int removeByUrl(String url) {
        int count = 0;
        if(this.folder != 1) {
            return 0;
        }

        if(url == null) {
            return 0;
        }

        // The url is bound as a selection argument; the same where and args are reused for the
        // delete.
        String where = "url = ? AND deleted = \'0\'";
        String[] whereArgs = new String[]{url};
        Cursor cursor = null;
        try {
            cursor = this.context.getContentResolver().query(BookmarkContract.CONTENT_URI, null, where, whereArgs, null);
            if(cursor != null) {
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    int childUuid = cursor.getInt(cursor.getColumnIndexOrThrow("uuid"));
                    String childTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    String childUrl = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                    int childFolder = cursor.getInt(cursor.getColumnIndexOrThrow("folder"));
                    int childParent = cursor.getInt(cursor.getColumnIndexOrThrow("parent_uuid"));
                    // The constructor runs its own checkExists query for each row. The fields set
                    // next overwrite what that query set.
                    Bookmark child = new Bookmark(this.context, childTitle, url, childFolder == 1);
                    child.rowId = id;
                    child.uuid = childUuid;
                    child.url = childUrl;
                    child.parentUuid = childParent;
                    // Each matching bookmark adds one to the count, whatever its parent.
                    if(childFolder != 1) {
                        ++count;
                    }
                    else if(childParent == this.uuid) {
                        // A matching folder directly below this one recurses with the same global
                        // url selection. The rows it counts and deletes overlap with this level's.
                        count += child.removeByUrl(url);
                    }

                    cursor.moveToNext();
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        // The delete runs after the cursor is closed, even if the query threw, and goes to
        // BOOKMARK_URI rather than the queried uri. Its row count is not used; the result comes
        // only from the query loop.
        try {
            this.context.getContentResolver().delete(BookmarkUris.BOOKMARK_URI, where, whereArgs);
        }
        catch(Exception e) {
            // a failed delete is ignored
        }

        return count;
    }

    /**
     * Returns the first live row whose stored url equals the argument ignoring case, or null. A
     * parentUuid above 0 limits the search to that folder; 0 or a negative value searches the
     * whole table.
     */
    public Bookmark findByUrl(String url, int parentUuid) {
        if(url == null) {
            return null;
        }

        Cursor cursor = null;
        Bookmark result = null;
        try {
            String where;
            if(parentUuid > 0) {
                StringBuilder selection = new StringBuilder();
                selection.append("parent_uuid = \'");
                selection.append(parentUuid);
                selection.append("\' AND url = ? AND deleted = \'0\'");
                where = selection.toString();
            }
            else {
                where = "url = ? AND deleted = \'0\'";
            }

            cursor = this.context.getContentResolver().query(BookmarkContract.CONTENT_URI, null, where, new String[]{url}, null);
            if(cursor != null) {
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    String rowUrl = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                    // Rows are re-checked in Java with equalsIgnoreCase; a row whose url column is
                    // null never matches.
                    if(!url.equalsIgnoreCase(rowUrl)) {
                        cursor.moveToNext();
                        continue;
                    }

                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    int rowUuid = cursor.getInt(cursor.getColumnIndexOrThrow("uuid"));
                    String rowTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    int rowFolder = cursor.getInt(cursor.getColumnIndexOrThrow("folder"));
                    int rowParent = cursor.getInt(cursor.getColumnIndexOrThrow("parent_uuid"));
                    long created = cursor.getLong(cursor.getColumnIndexOrThrow("created"));
                    int rowOrder = cursor.getInt(cursor.getColumnIndexOrThrow("order_index"));
                    // Building the result runs a checkExists query. The url is then replaced with
                    // the row's stored spelling, and deleted and modified are left at 0.
                    result = new Bookmark(this.context, rowTitle, url, rowFolder == 1);
                    result.rowId = id;
                    result.uuid = rowUuid;
                    result.url = rowUrl;
                    result.parentUuid = rowParent;
                    result.createdTime = created;
                    result.orderIndex = rowOrder;
                    break;
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    // Returns the folder with the given uuid, or an empty node when it is missing or not a folder.
    public com.tencent.mtt.engine.bookmark.Bookmark findNode(int nodeUuid) {
        Cursor cursor = null;
        // A miss, a non-folder row or an exception returns this empty default node, never null, so
        // callers cannot test for null.
        com.tencent.mtt.engine.bookmark.Bookmark node = new com.tencent.mtt.engine.bookmark.Bookmark();
        try {
            StringBuilder selection = new StringBuilder();
            selection.append("uuid = \'");
            selection.append(nodeUuid);
            selection.append("\'");
            String where = selection.toString();
            cursor = this.context.getContentResolver().query(BookmarkContract.CONTENT_URI, null, where, null, null);
            // Only the first row with that uuid is considered.
            if(cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                int rowUuid = cursor.getInt(cursor.getColumnIndexOrThrow("uuid"));
                String rowTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                String rowUrl = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                int rowFolder = cursor.getInt(cursor.getColumnIndexOrThrow("folder"));
                int rowParent = cursor.getInt(cursor.getColumnIndexOrThrow("parent_uuid"));
                long created = cursor.getLong(cursor.getColumnIndexOrThrow("created"));
                int rowOrder = cursor.getInt(cursor.getColumnIndexOrThrow("order_index"));
                if(rowFolder == 1) {
                    node = new com.tencent.mtt.engine.bookmark.Bookmark(rowTitle, rowUrl);
                    node.setId(id);
                    node.setUuid(rowUuid);
                    node.setParentUuid(rowParent);
                    node.setCreatedTime(created);
                    node.setOrderIndex(rowOrder);
                    node.setFolder(rowFolder);
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return node;
    }

    /**
     * Matches parent and url exactly through SQL, with no deleted filter. The first row becomes a
     * full node through readNode, including its deleted flag. It returns null on a miss or an
     * exception.
     */
    public com.tencent.mtt.engine.bookmark.Bookmark findNodeByUrl(String url, int parentUuid) {
        Cursor cursor = null;
        com.tencent.mtt.engine.bookmark.Bookmark node = null;
        try {
            StringBuilder selection = new StringBuilder();
            selection.append("parent_uuid = \'");
            selection.append(parentUuid);
            selection.append("\' AND url = ?");
            String where = selection.toString();
            cursor = this.context.getContentResolver().query(BookmarkContract.CONTENT_URI, null, where, new String[]{url}, null);
            if(cursor != null && cursor.moveToFirst()) {
                node = this.readNode(cursor);
            }

            return node;
        }
        catch(Exception e) {
            e.printStackTrace();
            return null;
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Selects rows across the whole table whose folder column equals folderFlag, excluding the
     * root uuid. There is no parent or deleted filter, and the receiver's own fields are not used.
     */
    public List listChildren(int folderFlag) {
        Cursor cursor = null;
        List nodes = new ArrayList();
        try {
            StringBuilder selection = new StringBuilder();
            selection.append("folder = \'");
            selection.append(folderFlag);
            selection.append("\' AND uuid <> \'");
            selection.append(819087957);
            selection.append("\'");
            String where = selection.toString();
            cursor = this.context.getContentResolver().query(BookmarkContract.CONTENT_URI, null, where, null, null);
            if(cursor != null) {
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    String rowTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    String rowUrl = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                    int rowFolder = cursor.getInt(cursor.getColumnIndexOrThrow("folder"));
                    // A row with an empty title or url is kept only when it is a folder. For
                    // example, a bookmark with a url but no title is skipped.
                    if(TextUtils.isEmpty(rowTitle) || TextUtils.isEmpty(rowUrl)) {
                        if(rowFolder != 1) {
                            cursor.moveToNext();
                            continue;
                        }
                    }

                    nodes.add(this.readNode(cursor));
                    cursor.moveToNext();
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return nodes;
    }

    /**
     * Returns the live children of parentUuid. The two flags choose folders only, bookmarks only,
     * or both; with both false an empty list is returned without a query.
     */
    public List listFiltered(int parentUuid, boolean includeFolders, boolean includeBookmarks) {
        Cursor cursor = null;
        List nodes = new ArrayList();
        if(!includeFolders && !includeBookmarks) {
            return nodes;
        }

        try {
            StringBuilder selection = new StringBuilder();
            selection.append("parent_uuid = \'");
            selection.append(parentUuid);
            selection.append("\' AND deleted = \'0\'");
            String where = selection.toString();
            // The default selection covers the both-flags case; only the one-sided cases narrow it
            // by folder.
            if(includeFolders && !includeBookmarks) {
                StringBuilder folderSelection = new StringBuilder();
                folderSelection.append("parent_uuid = \'");
                folderSelection.append(parentUuid);
                folderSelection.append("\' AND deleted = \'0\' AND folder = \'1\'");
                where = folderSelection.toString();
            }
            else if(!includeFolders && includeBookmarks) {
                StringBuilder bookmarkSelection = new StringBuilder();
                bookmarkSelection.append("parent_uuid = \'");
                bookmarkSelection.append(parentUuid);
                bookmarkSelection.append("\' AND deleted = \'0\' AND folder = \'0\'");
                where = bookmarkSelection.toString();
            }

            cursor = this.context.getContentResolver().query(BookmarkContract.CONTENT_URI, null, where, null, null);
            if(cursor != null) {
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    int rowUuid = cursor.getInt(cursor.getColumnIndexOrThrow("uuid"));
                    String rowTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    String rowUrl = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                    int rowFolder = cursor.getInt(cursor.getColumnIndexOrThrow("folder"));
                    int rowParent = cursor.getInt(cursor.getColumnIndexOrThrow("parent_uuid"));
                    long created = cursor.getLong(cursor.getColumnIndexOrThrow("created"));
                    int rowOrder = cursor.getInt(cursor.getColumnIndexOrThrow("order_index"));
                    // && binds tighter than ||, so a row is kept when it has both a title and a
                    // url, or when it is a folder. The nodes built here leave deleted and modified
                    // unset.
                    if(!TextUtils.isEmpty(rowTitle) && !TextUtils.isEmpty(rowUrl) || rowFolder == 1) {
                        com.tencent.mtt.engine.bookmark.Bookmark node = new com.tencent.mtt.engine.bookmark.Bookmark(rowTitle, rowUrl);
                        node.setId(id);
                        node.setUuid(rowUuid);
                        node.setParentUuid(rowParent);
                        node.setCreatedTime(created);
                        node.setOrderIndex(rowOrder);
                        node.setFolder(rowFolder);
                        nodes.add(node);
                    }

                    cursor.moveToNext();
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return nodes;
    }

    // Adds all folders below the given parent to the list, depth first.
    public List collectFolders(List folders, int parentUuid) {
        Cursor cursor = null;
        // A non-folder receiver returns null rather than the caller's list.
        if(this.folder != 1) {
            return null;
        }

        try {
            StringBuilder selection = new StringBuilder();
            // There is no deleted filter, so flagged folders are collected as well.
            selection.append("folder = \'1\' AND parent_uuid = \'");
            selection.append(parentUuid);
            selection.append("\'");
            String where = selection.toString();
            cursor = this.context.getContentResolver().query(BookmarkContract.CONTENT_URI, null, where, null, null);
            if(cursor != null) {
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    if(cursor.getInt(cursor.getColumnIndexOrThrow("folder")) == 1) {
                        com.tencent.mtt.engine.bookmark.Bookmark node = new com.tencent.mtt.engine.bookmark.Bookmark();
                        node.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                        node.setUuid(cursor.getInt(cursor.getColumnIndexOrThrow("uuid")));
                        node.setParentUuid(cursor.getInt(cursor.getColumnIndexOrThrow("parent_uuid")));
                        node.setCreatedTime(cursor.getLong(cursor.getColumnIndexOrThrow("created")));
                        node.setOrderIndex(cursor.getInt(cursor.getColumnIndexOrThrow("order_index")));
                        node.setFolder(cursor.getInt(cursor.getColumnIndexOrThrow("folder")));
                        node.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                        node.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                        node.setDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("deleted")) == 1);
                        node.setModified(cursor.getInt(cursor.getColumnIndexOrThrow("modified")) == 1);
                        folders.add(node);
                        // Recursion happens while this level's cursor is still open, and each
                        // level opens its own cursor. The order is pre-order: a folder A with
                        // child B and sibling C yields A, B, C.
                        this.collectFolders(folders, node.getUuid());
                    }

                    cursor.moveToNext();
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return folders;
    }

    // Looks the entry up by url, or by title when it has no url, and takes over its uuid.
    public boolean checkExists() {
        boolean found = false;
        Cursor cursor = null;
        try {
            // The url takes precedence; the title is used only when the url is empty. With neither
            // set, no query runs and the result is false.
            if(!TextUtils.isEmpty(this.url)) {
                cursor = this.context.getContentResolver().query(BookmarkContract.CONTENT_URI, null, "url = ?", new String[]{this.url}, null);
            }
            else if(!TextUtils.isEmpty(this.title)) {
                cursor = this.context.getContentResolver().query(BookmarkContract.CONTENT_URI, null, "title = ?", new String[]{this.title}, null);
            }

            // The match is not filtered by deleted, so a flagged row also counts. The uuid is
            // changed only on a match.
            if(cursor != null && cursor.moveToFirst()) {
                this.uuid = cursor.getInt(cursor.getColumnIndexOrThrow("uuid"));
                found = true;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        // exists is overwritten on every call, including after an exception, when it becomes
        // false.
        this.exists = found;
        return found;
    }

    /**
     * Writes the new order and the modified flag for the row with nodeUuid through
     * updateOneItemOrderUri. It returns true whenever the update call does not throw, even if no
     * row matched; a non-folder receiver returns false.
     */
    public boolean updateOrder(int nodeUuid, int newOrderIndex) {
        boolean updated = false;
        if(this.folder != 1) {
            return updated;
        }

        try {
            StringBuilder selection = new StringBuilder();
            selection.append("uuid = \'");
            selection.append(nodeUuid);
            selection.append("\'");
            String where = selection.toString();
            ContentValues values = new ContentValues();
            values.put("order_index", Integer.valueOf(newOrderIndex));
            values.put("modified", Integer.valueOf(1));
            this.context.getContentResolver().update(BookmarkUris.updateOneItemOrderUri, values, where, null);
            updated = true;
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return updated;
    }

    /**
     * Rewrites the row selected by the node's uuid with toValues plus modified=1. Unlike
     * updateOrder, it returns true only when the provider reports at least one updated row.
     */
    public boolean updateModified(com.tencent.mtt.engine.bookmark.Bookmark node) {
        boolean updated = false;
        if(node == null) {
            return updated;
        }

        try {
            StringBuilder selection = new StringBuilder();
            selection.append("uuid = \'");
            selection.append(node.getUuid());
            selection.append("\' ");
            String where = selection.toString();
            ContentValues values = this.toValues(node);
            values.put("modified", Integer.valueOf(1));
            updated = this.context.getContentResolver().update(BookmarkUris.BOOKMARK_URI, values, where, null) > 0;
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return updated;
    }

    // Counts bookmarks with title and url below this folder, including sub folders.
    public int countBookmarks() {
        Cursor cursor = null;
        int count = 0;
        if(this.folder != 1) {
            return 0;
        }

        // A folder with uuid 0 is treated as not loaded, which also stops recursion on children
        // whose uuid is 0.
        if(this.uuid == 0) {
            return 0;
        }

        try {
            StringBuilder selection = new StringBuilder();
            selection.append("parent_uuid = \'");
            selection.append(this.uuid);
            selection.append("\'");
            String where = selection.toString();
            // Counts through BOOKMARK_URI with no deleted filter, so flagged rows below the folder
            // are counted too.
            cursor = this.context.getContentResolver().query(BookmarkUris.BOOKMARK_URI, null, where, null, null);
            if(cursor != null) {
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    int rowUuid = cursor.getInt(cursor.getColumnIndexOrThrow("uuid"));
                    String rowTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    String rowUrl = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                    int rowFolder = cursor.getInt(cursor.getColumnIndexOrThrow("folder"));
                    int rowParent = cursor.getInt(cursor.getColumnIndexOrThrow("parent_uuid"));
                    // The constructor's checkExists query may set uuid to another matching row's
                    // uuid; the assignment two lines below restores the row's own uuid before the
                    // recursive count uses it.
                    Bookmark child = new Bookmark(this.context, rowTitle, rowUrl, rowFolder == 1);
                    child.rowId = id;
                    child.uuid = rowUuid;
                    child.parentUuid = rowParent;
                    if(rowFolder != 1) {
                        if(!TextUtils.isEmpty(rowTitle) && !TextUtils.isEmpty(rowUrl)) {
                            ++count;
                        }
                    }
                    else {
                        // Each subfolder adds its own recursive count. For example, a folder with
                        // two titled bookmarks and a subfolder holding one gives 3.
                        count += child.countBookmarks();
                    }

                    cursor.moveToNext();
                }
            }
        }
        catch(Exception e) {
            // the count reached so far is returned
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Counts live folder rows across the whole table except the root. It is not limited to this
     * folder and does not check the receiver's type.
     */
    public int countFolders() {
        Cursor cursor = null;
        int count = 0;
        try {
            // The root uuid is written into the literal here, not appended as in the other
            // selections.
            String where = "folder = \'1\' AND uuid <> \'819087957\' AND deleted = \'0\'";
            cursor = this.context.getContentResolver().query(BookmarkUris.BOOKMARK_URI, null, where, null, null);
            if(cursor != null) {
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    if(cursor.getInt(cursor.getColumnIndexOrThrow("folder")) == 1) {
                        ++count;
                    }

                    cursor.moveToNext();
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return count;
    }
}
