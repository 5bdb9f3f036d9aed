/*
 * Keeps the browser's bookmarks in an in-memory tree rooted at the root folder node held in
 * `cache`, and routes adds, lookups, edits and reordering through it. Most add, delete, move and
 * reorder paths also record the change in `syncer`, a `BookmarkIndexer`. load() must run before
 * the methods that use `syncer` without a null check: it registers the content observer, creates
 * `syncer`, makes sure the root row exists and runs one-time imports from older tables and
 * database files, each gated by a settings flag. Static helpers copy bookmark rows between raw
 * SQLite databases and rebuild the folder tree from the root down. Batch moves and deletes are
 * applied as ContentProviderOperation batches, then queued as sync records. A static bookmark
 * count cache and the address bar star menu are also kept here.
 */
package com.tencent.mtt.engine.bookmark;

import MTT.EUserAction;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.device.UrlUtils;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.database.BaseDatabase;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.lifecycle.Shutdownable;
import com.tencent.mtt.engine.settings.SettingsStore;
import com.tencent.mtt.bookmark.BookmarkContract;
import com.tencent.mtt.bookmark.BookmarkSync;
import com.tencent.mtt.bookmark.BookmarkUris;
import com.tencent.mtt.userdata.Loadable;
import com.tencent.mtt.userdata.UserSettingManager;
import com.tencent.mtt.view.dialog2.WebViewMenuDialog;
import com.tencent.qbx.providers.bookmarks.BookmarkProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BookmarkManager implements Shutdownable, Loadable {
    /**
     * Shared by all instances because it is static. addBookmarkWithCallback and removeByUrl adjust
     * it through updateCachedCount, and getCachedCount fills it on first use.
     */
    private static int cachedCount = -2;

    /**
     * Set by refreshCount from the tree's folder count, and put back to -2 by onUserChanged.
     */
    private int lastCount = -2;
    /**
     * Stays null until load() creates it, which is what isLoaded() tests. setOrderIndex,
     * removeByUrl, moveBookmarks, deleteBookmarks, notifyAdded and onUserChanged call it without a
     * null check, so load() must have run before them.
     */
    private BookmarkIndexer syncer = null;
    /**
     * Set by showMenu and cleared by dismissMenu, so at most one star menu is tracked at a time.
     */
    private WebViewMenuDialog menuDialog = null;
    /**
     * Registered on the bookmark URI in load() and unregistered in shutdown().
     */
    private ContentObserver observer = new BookmarkObserver(this, new ObserverHandler(this));
    private boolean syncEnabled = true;
    /**
     * Read from AppEngine when the object is constructed, and read again in load().
     */
    Context context = AppEngine.getInstance().getContext();
    // 819087957 is the uuid of the root folder
    private com.tencent.mtt.bookmark.Bookmark cache = new com.tencent.mtt.bookmark.Bookmark(context, 819087957, 0, "root", null, true);

    /**
     * Picks the order_index for a new non-folder entry under parentUuid. If the parent has any
     * live item, it returns the smallest item index, so the new item takes the first item slot,
     * and shiftOrderIndex then pushes the others down. Otherwise it returns one past the largest
     * live folder index, or 0 for an empty parent. For example, folders at 0 and 1 with items at 2
     * and 3 give 2, and folders at 0 and 1 with no items also give 2. Any exception gives 0.
     */
    private static int queryNextOrderIndex(SQLiteDatabase db, int parentUuid) {
        Cursor cursor = null;
        Cursor folderCursor = null;
        try {
            String selection = "parent_uuid = '" + parentUuid + "' AND folder = '0' AND deleted = '0'";
            // Ascending order makes the first row the smallest item index.
            cursor = db.query("mtt_bookmarks",
                    new String[]{"order_index"},
                    selection, null, null, null,
                    "order_index ASC");
            if (cursor != null && cursor.moveToFirst()) {
                int orderIndex = cursor.getInt(cursor.getColumnIndex("order_index"));
                cursor.close();
                if (cursor != null) {
                    cursor.close();
                }
                if (folderCursor != null) {
                    folderCursor.close();
                }
                return orderIndex;
            }

            selection = "parent_uuid = '" + parentUuid + "' AND folder = '1' AND deleted = '0'";

            // Descending order makes the first row the largest folder index, so the new item goes
            // right after the last folder.
            folderCursor = db.query("mtt_bookmarks",
                    new String[]{"order_index"},
                    selection, null, null, null,
                    "order_index DESC");

            if (folderCursor != null) {
                if (folderCursor.moveToFirst()) {
                    int orderIndex = folderCursor.getInt(folderCursor.getColumnIndex("order_index"));
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (folderCursor != null) {
                        folderCursor.close();
                    }
                    return orderIndex + 1;
                } else {
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (folderCursor != null) {
                        folderCursor.close();
                    }
                    return 0;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            if (folderCursor != null) {
                folderCursor.close();
                return 0;
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();

            if (cursor != null) {
                cursor.close();
            }

            if (folderCursor != null) {
                folderCursor.close();
                return 0;
            }
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (folderCursor != null) {
                folderCursor.close();
            }
        }
    }

    /**
     * Copies six fields for an insert into the tree. No uuid, deleted or modified value is put. A
     * null bookmark gives null.
     */
    private ContentValues toContentValues(Bookmark bookmark) {
        if (bookmark == null) {
            return null;
        }

        ContentValues values = new ContentValues();
        values.put("title", bookmark.getTitle());
        values.put("url", bookmark.getUrl());
        values.put("parent_uuid", bookmark.getParentUuid());
        values.put("created", bookmark.getCreatedTime());
        values.put("order_index", bookmark.getOrderIndex());
        values.put("folder", bookmark.getFolder());
        return values;
    }

    /**
     * Returns null when no row has this uuid or the query throws, and insertIfAbsent reads that
     * null as "absent". Only url, title, folder, parent and uuid are filled, so order index and
     * created time keep the Bookmark defaults.
     */
    private static Bookmark queryBookmark(SQLiteDatabase db, int uuid) {
        Cursor cursor = null;
        Bookmark bookmark = null;

        try {
            cursor = db.query("mtt_bookmarks", null, "uuid='" + uuid + "'",
                    null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                bookmark = new Bookmark();
                bookmark.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                bookmark.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                bookmark.setFolder(cursor.getInt(cursor.getColumnIndexOrThrow("folder")));
                bookmark.setParentUuid(cursor.getInt(cursor.getColumnIndexOrThrow("parent_uuid")));
                bookmark.setUuid(cursor.getInt(cursor.getColumnIndexOrThrow("uuid")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return bookmark;
    }

    /**
     * Never returns null. A null node yields an empty Bookmark with default fields. Unlike
     * findBookmarkByUrl, the id here is the node's rowId.
     */
    private Bookmark toBookmark(com.tencent.mtt.bookmark.Bookmark bookmark) {
        Bookmark bm = new Bookmark();

        if (bookmark != null) {
            bm.setTitle(bookmark.title);
            bm.setUrl(bookmark.url);
            bm.setCreatedTime(bookmark.createdTime);
            bm.setFolder(bookmark.folder);
            bm.setId(bookmark.rowId);
            bm.setOrderIndex(bookmark.orderIndex);
            bm.setParentUuid(bookmark.parentUuid);
            bm.setUuid(bookmark.uuid);
        }

        return bm;
    }

    /**
     * Runs right after an insert and adds 1 to the order_index of every sibling except the new
     * row. For an item (folder 0) only sibling items move. For a folder (folder 1), every sibling
     * moves, both folders and items. For example, items at 2 and 3 plus a new item given 2 end up
     * as 3, 4 and the new one at 2. Any other folder value builds no statement.
     */
    private static void shiftOrderIndex(SQLiteDatabase db, int folder, int uuid, int parentUuid) {
        String cmd = null;

        try {
            StringBuilder sb = new StringBuilder();
            if (folder == 0) {
                cmd = sb.append("update ")
                        .append("mtt_bookmarks")
                        .append(" set ")
                        .append("order_index")
                        .append("=")
                        .append("order_index")
                        .append("+1")
                        .append(" where ")
                        .append("uuid")
                        .append(" <> ")
                        .append(uuid)
                        .append(" AND ")
                        .append("parent_uuid")
                        .append("=")
                        .append(parentUuid)
                        .append(" AND ")
                        .append("folder")
                        .append("=")
                        .append(0).toString();
            } else if (folder == 1) {
                cmd = sb.append("update ")
                        .append("mtt_bookmarks")
                        .append(" set ")
                        .append("order_index")
                        .append("=")
                        .append("order_index")
                        .append("+1").append(" where ")
                        .append("uuid")
                        .append(" <> ")
                        .append(uuid)
                        .append(" AND ")
                        .append("parent_uuid")
                        .append("=")
                        .append(parentUuid)
                        .toString();
            }

            db.execSQL(cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts only when no row already has this uuid. Items take the index from
     * queryNextOrderIndex and folders take 0, and the siblings are then shifted. The net effect is
     * that a new folder lands first among all children and a new item lands first among the items.
     * The values must carry uuid, folder and parent_uuid. A missing one fails on unboxing, and
     * that exception, like any other here, is caught and printed, so the row is skipped.
     */
    private static void insertIfAbsent(SQLiteDatabase db, ContentValues values) {
        try {
            Bookmark bm = queryBookmark(db, values.getAsInteger("uuid"));
            if (bm == null) {
                int uuid = values.getAsInteger("uuid");
                int folder = values.getAsInteger("folder");
                int orderIndex = 0;
                if (folder == 0) {
                    orderIndex = queryNextOrderIndex(db, values.getAsInteger("parent_uuid"));
                }
                values.put("order_index", orderIndex);
                db.insert("mtt_bookmarks", null, values);

                shiftOrderIndex(db, folder, uuid, values.getAsInteger("parent_uuid"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the flat list and inserts every entry whose parent is oldParent under newParent. The
     * ContentValues in the list are changed in place. For a folder that is the parent of any
     * entry, it recurses with that folder's uuid as both the old and the new parent, because uuids
     * are kept as they are. Entries are reached only through a chain of parents starting at the
     * first call, so an entry whose parent is not in the list is never inserted. Recursion depth
     * equals the folder nesting depth.
     */
    public static void reparentChildren(ArrayList<ContentValues> bookmarks, int oldParent,
                                        int newParent, SQLiteDatabase database) {
        int count = bookmarks.size();
        for (int i = 0; i < count; i++) {
            ContentValues values = bookmarks.get(i);
            int uuid = values.getAsInteger("uuid");
            if (values.getAsInteger("parent_uuid") == oldParent) {
                if (values.getAsInteger("folder") == 1) {
                    values.put("parent_uuid", newParent);
                    insertIfAbsent(database, values);
                    boolean hasChildren = false;
                    for (int j = 0; j < count; j++) {
                        ContentValues val = bookmarks.get(j);
                        if (val.getAsInteger("parent_uuid") == uuid) {
                            hasChildren = true;
                            break;
                        }
                    }
                    if (hasChildren) {
                        reparentChildren(bookmarks, uuid, values.getAsInteger("uuid"), database);
                    }
                } else {
                    values.put("parent_uuid", newParent);
                    insertIfAbsent(database, values);
                }
            }
        }
    }

    /**
     * reset sets the count to 0. delta 1 adds one once counted. delta -1 subtracts one but never goes below 0.
     * Any other delta is ignored. -2 means not yet counted; see getCachedCount.
     */
    public static void updateCachedCount(boolean reset, int delta) {
        if (reset) {
            int i = 0;
            cachedCount = i;
        } else {
            if (delta == 1) {
                if (cachedCount != -2) {
                    cachedCount++;
                }
            } else {
                if (delta == -1) {
                    if (cachedCount > 0) {
                        cachedCount--;
                    }
                }
            }
        }
    }

    /**
     * Copies every non-deleted row except the root from src into dst, creating dst's table if it
     * is missing. All inserts run in one transaction. Returns false for a null database or any
     * exception, and true otherwise, including for an empty source.
     */
    public static boolean migrateBookmarks(SQLiteDatabase src, SQLiteDatabase dst) {
        if (src == null || dst == null) {
            return false;
        }

        Cursor cursor = null;
        boolean inTransaction = false;
        try {
            cursor = src.query("mtt_bookmarks", null, null, null, null, null, "order_index ASC");
            if (cursor != null && cursor.getCount() > 0) {
                int deletedIndex = cursor.getColumnIndexOrThrow("deleted");
                int urlIndex = cursor.getColumnIndexOrThrow("url");
                int titleIndex = cursor.getColumnIndexOrThrow("title");
                int folderIndex = cursor.getColumnIndexOrThrow("folder");
                int parentUuidIndex = cursor.getColumnIndexOrThrow("parent_uuid");
                int uuidIndex = cursor.getColumnIndexOrThrow("uuid");
                ArrayList<ContentValues> list = new ArrayList<ContentValues>();

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ContentValues values = new ContentValues();
                    // A ContentValues is made for each row but kept only for rows that pass the
                    // filter.
                    if (cursor.getInt(deletedIndex) == 0 && cursor.getInt(uuidIndex) != 819087957) {
                        values.put("url", cursor.getString(urlIndex));
                        values.put("title", cursor.getString(titleIndex));
                        // folder and parent_uuid are stored as strings here. reparentChildren
                        // reads them with ContentValues.getAsInteger, which parses string values.
                        values.put("folder", cursor.getString(folderIndex));
                        values.put("parent_uuid", cursor.getString(parentUuidIndex));
                        values.put("uuid", cursor.getInt(uuidIndex));
                        list.add(values);
                    }
                    cursor.moveToNext();
                }
                if (!BaseDatabase.tableExists(dst, "mtt_bookmarks")) {
                    // uuid is declared UNIQUE, and insertIfAbsent also checks uuid before
                    // inserting.
                    dst.execSQL("CREATE TABLE mtt_bookmarks ( _id INTEGER PRIMARY KEY autoincrement, title TEXT, url TEXT, folder INTEGER NOT NULL DEFAULT 0 , deleted INTEGER NOT NULL DEFAULT 0, modified INTEGER NOT NULL DEFAULT 0, order_index INTEGER NOT NULL DEFAULT 0, dirty INTEGER NOT NULL DEFAULT 0 , parent_uuid INTEGER NOT NULL, uuid INTEGER NOT NULL UNIQUE, ext2 INTEGER, ext3 INTEGER, ext4 INTEGER, created LONG);");
                }

                // insertIfAbsent catches its own exceptions, so one failed row does not abort the
                // transaction. Only an exception thrown past it skips setTransactionSuccessful.
                dst.beginTransaction();
                inTransaction = true;
                // Starting with the root uuid as both the old and the new parent builds the tree
                // top-down in dst.
                reparentChildren(list, 819087957, 819087957, dst);
                dst.setTransactionSuccessful();
                return true;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // endTransaction commits when setTransactionSuccessful was reached and rolls back
            // otherwise. It runs in finally, after the return value has been decided.
            if (inTransaction) {
                dst.endTransaction();
            }
        }
        return true;
    }

    /**
     * Builds one provider batch that moves the records into parentUuid. For each record it deletes
     * the row by its old uuid, adds a DELETE entry to batch, and inserts a copy under parentUuid
     * with a freshly allocated uuid and modified set to 1. For a folder, it also repoints that
     * folder's live children to the new uuid. It then adds an ADD entry to batch. After that, the
     * target's existing children are shifted past the moved ones. Returns true only when
     * applyBatch completes. The sync entries are added to batch before the batch is applied.
     */
    private boolean buildSyncBatch(ArrayList<Bookmark> records, int parentUuid,
                                   List<ContentValues> batch) {
        List<Bookmark> existing = cache.listFiltered(parentUuid, true, true);
        boolean success = false;
        int folderCount = 0;
        int itemCount = 0;
        int folderIndex = 0;
        int itemIndex = cache.nextOrderIndex(parentUuid);

        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

            for (Bookmark bookmark : records) {
                ContentValues val = new ContentValues();
                val.put("title", bookmark.getTitle());
                val.put("url", bookmark.getUrl());
                val.put("folder", bookmark.getFolder());
                val.put("created", bookmark.getCreatedTime());
                val.put("uuid", bookmark.getUuid());

                // moved folders are numbered from zero, other entries follow the target's own entries
                int orderIndex;
                if (bookmark.getFolder() == 1) {
                    orderIndex = folderIndex;
                    folderIndex++;
                } else {
                    orderIndex = itemIndex;
                }

                val.put("order_index", orderIndex);
                val.put("deleted", 0);
                val.put("modified", 1);
                val.put("parent_uuid", parentUuid);

                // The delete matches on uuid alone, so the old row goes regardless of its deleted
                // flag.
                operations.add(ContentProviderOperation.newDelete(BookmarkContract.CONTENT_URI)
                        .withSelection("uuid=?", new String[] {
                                String.valueOf(bookmark.getUuid())
                        })
                        .build());

                ContentValues syncEntry = new ContentValues();
                syncEntry.put("action", EUserAction.DELETE.getValue());
                syncEntry.put("from_id", bookmark.getUuid());
                syncEntry.put("from_order", bookmark.getOrderIndex());
                batch.add(syncEntry);

                if (bookmark.getFolder() == 0) {
                    itemCount++;
                    itemIndex++;
                } else {
                    folderCount++;
                }

                String key = val.getAsString("url");
                if (TextUtils.isEmpty(key)) {
                    key = val.getAsString("title");
                }

                int newUuid = BookmarkProvider.allocateUuid(context, key + "+" + parentUuid);
                val.put("uuid", newUuid);

                operations.add(ContentProviderOperation.newInsert(BookmarkContract.CONTENT_URI)
                        .withValues(val)
                        .build());

                if (bookmark.getFolder() == 1) {
                    // The old folder row has just been deleted, but its live children still point
                    // at the old uuid. This update moves them under the new uuid so the subtree
                    // stays attached.
                    operations.add(ContentProviderOperation.newUpdate(BookmarkContract.CONTENT_URI)
                            .withSelection("parent_uuid=? AND deleted=?",
                                    new String[]{
                                            String.valueOf(bookmark.getUuid()),
                                            String.valueOf(0)
                                    })
                            .withValue("parent_uuid", newUuid)
                            .withValue("modified", 1)
                            .build());
                }

                syncEntry = new ContentValues();
                syncEntry.put("action", EUserAction.ADD.getValue());
                syncEntry.put("from_id", newUuid);
                syncEntry.put("from_order", val.getAsInteger("order_index"));
                batch.add(syncEntry);
            }

            // This list was read before any operation ran, so it holds only the target's own
            // children. For example, moving 2 folders and 1 item turns an existing folder at 0
            // into 2 (plus folderCount) and an existing item at 1 into 4 (plus itemCount and
            // folderCount).
            for (Bookmark bookmark : existing) {
                if (bookmark.getFolder() == 0) {
                    operations.add(ContentProviderOperation.newUpdate(BookmarkContract.CONTENT_URI)
                            .withSelection("uuid=? AND deleted=?",
                                    new String[]{
                                            String.valueOf(bookmark.getUuid()),
                                            String.valueOf(0)
                                    })
                            .withValue("order_index",
                                    Integer.valueOf(bookmark.getOrderIndex() + itemCount + folderCount))
                            .build());
                } else if (1 == bookmark.getFolder()) {
                    operations.add(ContentProviderOperation.newUpdate(BookmarkContract.CONTENT_URI)
                            .withSelection("uuid=? AND deleted=?",
                                    new String[]{
                                            String.valueOf(bookmark.getUuid()),
                                            String.valueOf(0)
                                    })
                            .withValue("order_index",
                                    Integer.valueOf(bookmark.getOrderIndex() + folderCount))
                            .build());
                }
            }

            // All operations go to the "ob_bookmarks" authority in one call, so an exception skips
            // setting success.
            context.getContentResolver().applyBatch("ob_bookmarks", operations);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Looks the stored node up again by uuid and records an ADD action for it. Nothing is recorded
     * if the lookup returns null. Needs `syncer`, so it must run after load() has created it.
     */
    private void notifyAdded(int uuid) {
        com.tencent.mtt.bookmark.Bookmark bookmark = BookmarkSync.getBookmarkById(context, uuid);
        if (bookmark != null) {
            syncer.insertAction(EUserAction.ADD.getValue(), bookmark, null);
        }
    }

    /**
     * Reads an older per-user database file and inserts its bookmarks into the tree. Rows are read
     * newest first by created time. Returns true when any row with a non-null url had deleted or
     * modified set.
     */
    private boolean importLegacyBookmarks() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        Context ctx = AppEngine.getInstance().getContext();
        // The import flag is cleared before any reading, so the import is attempted only once even
        // if it fails.
        UserSettingManager.setImportOldBookmark(ctx, false);
        String user = UserSettingManager.getCurrentUser(ctx);
        boolean changed = false;
        File dbFile = null;

        // The default user's data sits in the file "default". Every other user's file is named
        // after the user.
        if ("default_user".equals(user)) {
            dbFile = ctx.getDatabasePath("default");
        } else {
            dbFile = ctx.getDatabasePath(user);
        }
        if (dbFile != null && dbFile.exists()) {
            try {
                db = BaseDatabase.openDatabase(dbFile.getAbsolutePath());
                if (BaseDatabase.tableExists(db, "ibibo_mtt_bookmarks")) {
                    cursor = db.query(false, "ibibo_mtt_bookmarks", null, null, null,
                            null, null, "created DESC", null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            ContentValues values = new ContentValues();
                            String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                            String url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                            int deleted = cursor.getInt(cursor.getColumnIndexOrThrow("deleted"));
                            int modified = cursor.getInt(cursor.getColumnIndexOrThrow("modified"));

                            if (url != null) {
                                values.put("title", title);
                                values.put("url", url);
                                values.put("created", cursor.getLong(cursor.getColumnIndexOrThrow("created")));
                                values.put("deleted", deleted);
                                values.put("modified", modified);

                                // A row is skipped only when its title is "root" and its url is
                                // empty. Its flags still count toward `changed`.
                                if (!"root".equals(title) || !TextUtils.isEmpty(url)) {
                                    int uuid = cache.insertValues(values, false);
                                    // Only rows marked modified are reported to `syncer` as
                                    // additions.
                                    if (modified == 1) {
                                        notifyAdded(uuid);
                                    }
                                }
                                if (deleted != 0 || modified != 0) {
                                    changed = true;
                                }
                            }
                            cursor.moveToNext();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return changed;
    }

    /**
     * The return value of importLegacyBookmarks is not used here.
     */
    private void importLegacyIfNeeded() {
        if (UserSettingManager.isImportOldBookmark(AppEngine.getInstance().getContext())) {
            importLegacyBookmarks();
        }
    }

    /**
     * If the separate mtt_bookmarks.db file exists, it is opened through LegacyDatabaseHelper, and
     * migrateTable adds its live rows to the tree through addBookmark. The database and helper are
     * closed in finally, even after an exception.
     */
    private void checkDatabase() {
        SQLiteDatabase db = null;
        SQLiteOpenHelper helper = null;
        try {
            File file = context.getDatabasePath("mtt_bookmarks.db");
            if (file != null && file.exists()) {
                helper = new LegacyDatabaseHelper(this, context);
                db = helper.getWritableDatabase();
                migrateTable(db, "mtt_bookmarks", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * Returns -1 when counting throws, and getCachedCount then clamps that to 0.
     */
    public int getBookmarkCount() {
        int count = -1;
        try {
            count = countEntries();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public int addBookmark(Bookmark bookmark) {
        return addBookmarkWithCallback(null, bookmark);
    }

    /**
     * Returns -1 for a null bookmark, otherwise the key from cache.insertModified. saveBookmark
     * treats a key above 1 as success. Before the insert, it bumps the shared count, which does
     * nothing while the count is still -2. It then reloads the stored node so the ADD sync action
     * carries the stored data, and writes the node's uuid back into the caller's bookmark.
     * reparentNodes relies on that write-back.
     */
    public int addBookmarkWithCallback(Object record, Bookmark bookmark) {
        int key = -1;

        if (bookmark == null) {
            return key;
        }

        updateCachedCount(false, 1);
        key = cache.insertModified(toContentValues(bookmark));

        com.tencent.mtt.bookmark.Bookmark addedBookmark = BookmarkSync.getBookmarkById(context, key);

        if (addedBookmark != null) {
            if (syncer != null) {
                syncer.insertAction(EUserAction.ADD.getValue(), addedBookmark, null);
            }
        }

        if (addedBookmark != null) {
            bookmark.setUuid(addedBookmark.uuid);
        }

        return key;
    }

    /**
     * Rebuilds the root node with getRoot() only if `cache` is null, and returns a flat copy
     * rather than the node itself.
     */
    public Bookmark getRootBookmark() {
        if (cache == null) {
            cache = com.tencent.mtt.bookmark.Bookmark.getRoot();
        }
        return toBookmark(cache);
    }


    public Bookmark getBookmark(int uuid) {
        Bookmark bookmark = null;
        bookmark = cache.findNode(uuid);

        return bookmark;
    }

    /**
     * Returns null for a blank url, a missing tree, no match or an exception. The copy's id is set
     * to the node's uuid, and no uuid or folder flag is set. showMenu uses a non-null result to
     * mean the current page is bookmarked.
     */
    public Bookmark findBookmarkByUrl(String url) {
        Bookmark result = null;
        if (TextUtils2.isBlank(url) || cache == null) {
            return result;
        }

        try {
            com.tencent.mtt.bookmark.Bookmark node = cache.findByUrl(url, -1);
            if (node != null) {
                result = new Bookmark();
                result.setId(node.uuid);
                result.setTitle(node.title);
                result.setUrl(node.url);
                result.setParentUuid(node.parentUuid);
                result.setCreatedTime(node.createdTime);
                result.setOrderIndex(node.orderIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Unlike findBookmarkByUrl, this lookup is limited to one parent and does not catch
     * exceptions. saveBookmark and moveBookmarks use it for duplicate checks.
     */
    public Bookmark findBookmarkInCache(String url, int parentUuid) {
        return cache.findNodeByUrl(url, parentUuid);
    }

    /**
     * These sync and reload callbacks do nothing in this class.
     */
    @Override
    public void onSyncBegin() {
    }

    @Override
    public void onSyncSuccess(int code) {
    }

    @Override
    public void onSyncPaused(int code) {
    }

    @Override
    public void onDataReloaded() {
    }

    /**
     * Undoes the observer registration made in load().
     */
    @Override
    public void shutdown() {
        if (context != null) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
    }

    public BookmarkIndexer getSyncer() {
        return syncer;
    }

    public WebViewMenuDialog getMenuDialog() {
        return menuDialog;
    }

    /**
     * Formats the folder-name resource with suffix 1, 2 and so on until no folder title matches,
     * rescanning all folders after each bump. For example, if the titles for suffixes 1 and 2 both
     * exist, the loop goes 1 to 2 to 3 and returns the suffix-3 title.
     */
    public String generateUniqueTitle() {
        List<Bookmark> folders = getFolders();
        int folderCount = folders.size();
        int suffix = 1;
        String title = String.format(ResourceUtils.getString(R.string.bookmark_manager_add_favorite_folder_path), suffix);

        if (folders == null || folders.size() <= 0) {
            return title;
        }

        boolean nameExists = true;
        while (nameExists) {
            nameExists = false;
            for (int i = 0; i < folderCount; i++) {
                if (title.equals(folders.get(i).getTitle())) {
                    suffix++;
                    title = String.format(ResourceUtils.getString(R.string.bookmark_manager_add_favorite_folder_path), suffix);
                    nameExists = true;
                    break;
                }
            }
        }

        return title;
    }

    /**
     * Passes 0 to listChildren, where getFolders passes 1.
     */
    public List<Bookmark> getAllBookmarks() {
        List<Bookmark> list = new ArrayList<Bookmark>();
        if (cache != null) {
            list = cache.listChildren(0);
        }
        return list;
    }

    /**
     * Returns an empty list when there is no tree. Otherwise the filter flags are passed through
     * to listFiltered unchanged.
     */
    public List<Bookmark> listChildren(int parentUuid, boolean dirtyCheck, boolean deletedCheck) {
        List<Bookmark> list = new ArrayList<Bookmark>();
        if (cache != null) {
            list = cache.listFiltered(parentUuid, dirtyCheck, deletedCheck);
        }
        return list;
    }

    public List<Bookmark> filterBookmarks(List<Bookmark> bookmarks) {
        return cache.collectFolders(bookmarks, 819087957);
    }

    /**
     * The order matters. The context and a fresh root node come first, then the observer, then
     * `syncer` and its table, so that notifyAdded can record actions during the imports that
     * follow. Each one-time step is gated by its own settings flag, and that flag is cleared after
     * the step is attempted.
     */
    public void load() {
        context = AppEngine.getInstance().getContext();
        cache = new com.tencent.mtt.bookmark.Bookmark(context, 819087957, 0, "root", null, true);

        context.getContentResolver().registerContentObserver(BookmarkUris.BOOKMARK_URI, true, observer);

        syncer = new BookmarkIndexer();
        syncer.ensureTable();

        // The root row must exist before anything is inserted under it.
        if (cache != null && !cache.checkExists()) {
            cache.insertSelf();
        }

        SettingsStore settings = AppEngine.getInstance().getSettingsStore();
        if (settings.isFirstAddBookmarkRootFolder() && cache != null) {
            Cursor cursor = null;
            try {
                if (BaseDatabase.getInstance().tableExists("bookmarks")) {

                    try {
                        cursor = BaseDatabase.getInstance().query("bookmarks", (String) null, "DATETIME DESC");

                        if (cursor != null) {
                            cursor.moveToFirst();
                            while (!cursor.isAfterLast()) {
                                ContentValues values = new ContentValues();
                                values.put("title", cursor.getString(cursor.getColumnIndexOrThrow("NAME")));
                                values.put("url", cursor.getString(cursor.getColumnIndexOrThrow("URL")));
                                values.put("created", cursor.getLong(cursor.getColumnIndexOrThrow("DATETIME")));

                                // Each row from the old table is stored as modified and reported
                                // as an addition.
                                int uuid = cache.insertModified(values);
                                notifyAdded(uuid);
                                cursor.moveToNext();
                            }
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    // The old tables are dropped only after the copy loop finishes. An exception
                    // in the loop skips the drops but still reaches checkDatabase.
                    BaseDatabase.getInstance().dropTable("bookmarks");
                    BaseDatabase.getInstance().dropTable("bookmark_folder");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs whether or not the old "bookmarks" table existed, because it handles a separate
            // database file.
            checkDatabase();
            settings.setFirstAddBookmarkRootFolder(false);
        }

        if (settings.isCreateEmptryBookmarkTable()) {
            SQLiteOpenHelper helper = null;
            SQLiteDatabase db = null;
            try {
                helper = new LegacyDatabaseHelper(this, context);
                db = helper.getWritableDatabase();
                if (!BaseDatabase.tableExists(db, "mtt_bookmarks")) {
                    // onCreate is called directly because the helper calls it only for a brand-new
                    // database file, not for a missing table.
                    helper.onCreate(db);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                }
                if (helper != null) {
                    helper.close();
                }
            }
            settings.setCreateEmptryBookmarkTable(false);
        }

        importLegacyIfNeeded();
    }

    /**
     * Builds the star menu for the current tab. Which first item appears depends on whether the
     * page url is already bookmarked. (The menu has no per-item enable switch, so items stay
     * enabled for a blank url or a page with video.)
     */
    public void showMenu(int pressedId) {
        WebViewMenuDialog menu = new WebViewMenuDialog(EngineManager.getInstance().getContext(), false, false);
        menu.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        MenuClickListener listener = new MenuClickListener(this, menu);
        // When there is no current page, no items are added and an empty menu is still shown.
        BrowserCore webView = AppEngine.getInstance().getPageManager().getPageView().getCurrentContent();

        if (webView != null) {
            String url = webView.getUrl();
            boolean isBookmarked = findBookmarkByUrl(url) != null;

            if (isBookmarked) {
                menu.addSimpleItem(107, listener);
            } else {
                menu.addStyledItem(110, listener);
            }

            menu.addSimpleItem(108, listener);
            menu.addSimpleItem(109, listener);
        }

        String url = null;

        if (webView != null) {
            url = webView.getUrl();
        }

        if (url != null && !url.trim().equalsIgnoreCase("") && !webView.hasVideo()) {
        } else {
        }

        menu.setContainerBackground(ResourceUtils.getDrawable(R.drawable.shortcut_dlg_bkg));
        // The padding values become the container margins, while the two margin values below
        // position the window itself.
        final int PADDING_LEFT = ResourceUtils.getDimen(R.dimen.shorcut_menu_padding_left);
        final int PADDING_RIGHT = ResourceUtils.getDimen(R.dimen.shorcut_menu_padding_right);
        final int PADDING_TOP = ResourceUtils.getDimen(R.dimen.shorcut_menu_padding_top);
        final int PADDING_BOT = ResourceUtils.getDimen(R.dimen.shorcut_menu_padding_bottom);
        final int MARGIN_LEFT = ResourceUtils.getDimension(R.dimen.shorcut_menu_margin_left);
        final int MARGIN_BOTTOM = ResourceUtils.getDimension(R.dimen.shorcut_menu_margin_bottom);
        menu.setContainerMargins(PADDING_LEFT, PADDING_TOP, PADDING_RIGHT, PADDING_BOT);

        WindowManager.LayoutParams params = menu.getWindow().getAttributes();
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = MARGIN_LEFT;
        int screenHeight = AppEngine.getInstance().getScreenHeight();
        // With TOP gravity, y is measured from the top. For example, a 1280-pixel screen with a
        // 200-pixel bottom margin gives y = 1080, which anchors the menu near the bottom.
        params.y = screenHeight - MARGIN_BOTTOM;
        menu.getWindow().setAttributes(params);
        menu.getWindow().setWindowAnimations(R.style.dialog_anim_style);
        // Stored so dismissMenu can close it later.
        this.menuDialog = menu;
        StatsReporter.getInstance().report("地址栏五角星菜单");
        menuDialog.setOnDismissListener(new MenuDismissListener(this));
        menuDialog.show();
    }

    /**
     * Reads the table's live rows except the root, newest first by created time, and re-adds them
     * to the tree through reparentNodes, starting from the root. A null database, a blank table
     * name or a missing table does nothing, and exceptions are printed.
     */
    public void migrateTable(SQLiteDatabase db, String table, boolean image) {
        if (db == null || TextUtils2.isBlank(table)) {
            return;
        }
        try {
            if (BaseDatabase.tableExists(db, table)) {
                Cursor cursor = null;
                ArrayList<Bookmark> items = new ArrayList<Bookmark>();
                try {
                    cursor = db.query(false, table, null, null, null, null, null, "created DESC", null);
                    if (cursor != null && cursor.getCount() > 0) {
                        int deleted = cursor.getColumnIndexOrThrow("deleted");
                        int url = cursor.getColumnIndexOrThrow("url");
                        int title = cursor.getColumnIndexOrThrow("title");
                        int folder = cursor.getColumnIndexOrThrow("folder");
                        int parentUuid = cursor.getColumnIndexOrThrow("parent_uuid");
                        int uuid = cursor.getColumnIndexOrThrow("uuid");

                        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                            Bookmark bookmark = new Bookmark();
                            if (cursor.getInt(deleted) == 0 && cursor.getInt(uuid) != 819087957) {
                                bookmark.setUrl(cursor.getString(url));
                                bookmark.setTitle(cursor.getString(title));
                                bookmark.setFolder(cursor.getInt(folder));
                                bookmark.setParentUuid(cursor.getInt(parentUuid));
                                bookmark.setUuid(cursor.getInt(uuid));
                                items.add(bookmark);
                            }
                        }
                        reparentNodes(items, 819087957, 819087957);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for a null bookmark or an unchanged index. The move record takes its old index
     * from the bookmark argument, which this method does not update.
     */
    public void setOrderIndex(Bookmark bookmark, int order) {
        if (bookmark == null) {
            return;
        }
        if (bookmark != null && bookmark.getOrderIndex() == order) {
            return;
        }

        cache.updateOrder(bookmark.getUuid(), order);
        syncer.insertMoveTo(bookmark.getUuid(), bookmark.getOrderIndex(), order);
    }

    /**
     * clearAll resets the tree for the new user. The sync table is then ensured again, and the
     * folder count is marked as not yet counted.
     */
    @Override
    public void onUserChanged(String action, String id) {
        clearAll();
        syncer.ensureTable();
        lastCount = -2;
    }

    /**
     * Like reparentChildren, but it inserts through addBookmark into the tree. uuid is captured
     * before the add. After the add, bookmark.getUuid() holds the uuid that
     * addBookmarkWithCallback wrote back, so a folder's children, found by the old uuid, are
     * attached under the folder's new uuid.
     */
    public void reparentNodes(ArrayList<Bookmark> bookmarks, int oldParent, int newParent) {
        int count = bookmarks.size();
        for (int i = 0; i < count; i++) {
            Bookmark bookmark = bookmarks.get(i);
            int uuid = bookmark.getUuid();
            if (bookmark.getParentUuid() == oldParent) {
                if (bookmark.getFolder() == 1) {
                    bookmark.setParentUuid(newParent);
                    addBookmark(bookmark);
                    boolean hasChildren = false;
                    for (int j = 0; j < count; j++) {
                        Bookmark val = bookmarks.get(j);
                        if (val.getParentUuid() == uuid) {
                            hasChildren = true;
                            break;
                        }
                    }
                    if (hasChildren) {
                        reparentNodes(bookmarks, uuid, bookmark.getUuid());
                    }
                } else {
                    bookmark.setParentUuid(newParent);
                    addBookmark(bookmark);
                }
            }
        }
    }

    /**
     * True once load() has run.
     */
    public boolean isLoaded() {
        return syncer != null;
    }

    /**
     * Only stored and returned in this class.
     */
    public void setSyncEnabled(boolean enabled) {
        syncEnabled = enabled;
    }

    public boolean getSyncEnabled() {
        return syncEnabled;
    }

    /**
     * Returns false for null or when the tree update throws. No sync action is recorded here.
     */
    public boolean updateBookmark(Bookmark bookmark) {
        boolean success = false;
        if (bookmark != null) {

            try {
                cache.updateModified(bookmark);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return success;
    }

    /**
     * The url is normalized once, and that form is used for both the lookup and the removal. A
     * DELETE action is recorded for the match found, if any, before the rows are removed. The
     * shared count is then lowered once for each removed row. Returns false only for a blank url
     * or an exception.
     */
    public boolean removeByUrl(String url) {
        if (TextUtils2.isBlank(url)) {
            return false;
        }

        String formatted = UrlUtils.normalizeUrl(url);
        try {
            com.tencent.mtt.bookmark.Bookmark bookmark = cache.findByUrl(formatted, -1);
            if (bookmark != null) {
                syncer.insertAction(EUserAction.DELETE.getValue(), bookmark, null);
            }
            int count = cache.removeByUrl(formatted);
            for (int i = 0; i < count; i++) {
                updateCachedCount(false, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * A blank url only shows a toast and returns false. An empty title falls back to the default
     * title resource. With no duplicate under parentUuid, it adds the bookmark and returns true
     * whether the key signals success or failure, and false only if adding throws. With a
     * duplicate, it renames only when rename is set. Otherwise it returns true and changes
     * nothing.
     */
    public boolean saveBookmark(String title, String url, int parentUuid, boolean rename) {
        boolean success = false;
        if (TextUtils2.isBlank(url)) {
            ToastUtils.show(R.string.bookmark_url_blank, 0);
        } else {
            title = TextUtils.isEmpty(title) ? context.getString(R.string.bookmark_root_title) : title;
            Bookmark existing = findBookmarkInCache(url, parentUuid);
            if (existing == null) {
                try {
                    int result = 0;
                    result = addBookmark(new Bookmark(title, url, parentUuid));
                    if (result > 1) {
                        ToastUtils.show(R.string.bookmark_saved, 0);
                    } else {
                        ToastUtils.show(R.string.bookmark_save_failed, 0);
                    }
                    success = true;
                } catch (Exception e) {
                }
            } else if (rename) {
                existing.setTitle(title);
                if (updateBookmark(existing)) {
                    ToastUtils.show(R.string.bookmark_saved, 0);
                    success = true;
                }
            } else {
                success = true;
            }
        }

        return success;
    }

    /**
     * Rejects the move when any selected entry is the destination itself or already sits in it.
     * Otherwise it rejects the move when any selected url already exists in the destination. Only
     * when neither check fires is the provider batch built and its sync records queued. The toast
     * follows the same order, and the last toast means the batch did not apply.
     */
    public boolean moveBookmarks(ArrayList<Bookmark> bookmarks, int destination) {
        boolean moved = false;
        boolean destInside = false;
        boolean alreadySameFolder = false;
        for (int i = 0; i < bookmarks.size(); i++) {
            if (bookmarks.get(i).getUuid() == destination || bookmarks.get(i).getParentUuid() == destination) {
                alreadySameFolder = true;
                break;
            }
        }

        if (!alreadySameFolder) {
            for (int i = 0; i < bookmarks.size(); i++) {
                Bookmark existing = findBookmarkInCache(bookmarks.get(i).getUrl(), destination);
                if (existing != null) {
                    destInside = true;
                    break;
                }
            }
        }

        if (!destInside && !alreadySameFolder) {
            ArrayList<ContentValues> records = new ArrayList<ContentValues>();
            moved = buildSyncBatch(bookmarks, destination, records);
            syncer.insertAll(records);
        }
        if (alreadySameFolder) {
            ToastUtils.show(R.string.bookmark_move_failed, 0);
        } else if (destInside) {
            ToastUtils.show(R.string.bookmark_move_into_itself, 0);
        } else if (moved) {
            ToastUtils.show(R.string.bookmark_moved, 0);
        } else {
            ToastUtils.show(R.string.bookmark_already_in_folder, 0);
        }

        return moved;
    }

    /**
     * Deletes each entry by uuid, and for a folder also every row whose parent_uuid is that
     * folder's uuid. DELETE sync records are queued only after the whole batch applies. An
     * exception returns false and queues none.
     */
    public boolean deleteBookmarks(List<Bookmark> bookmarks) {
        boolean success = false;
        try {
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
            List<ContentValues> records = new ArrayList<ContentValues>();

            for (Bookmark bookmark : bookmarks) {
                ops.add(ContentProviderOperation.newDelete(BookmarkContract.CONTENT_URI)
                        .withSelection("uuid=?", new String[] {
                                String.valueOf(bookmark.getUuid())
                        })
                        .build());

                if (bookmark.getFolder() == 1) {
                    ops.add(ContentProviderOperation.newDelete(BookmarkContract.CONTENT_URI)
                            .withSelection("parent_uuid=?", new String[] {
                                    String.valueOf(bookmark.getUuid())
                            })
                            .build());
                }

                ContentValues val = new ContentValues();
                val.put("action", EUserAction.DELETE.getValue());
                val.put("from_id", bookmark.getUuid());
                val.put("from_order", bookmark.getOrderIndex());
                records.add(val);
            }

            context.getContentResolver().applyBatch("ob_bookmarks", ops);
            syncer.insertAll(records);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    public int countEntries() {
        return cache.countBookmarks();
    }

    public List<Bookmark> getFolders() {
        List<Bookmark> list = new ArrayList<Bookmark>();
        if (cache != null) {
            list = cache.listChildren(1);
        }
        return list;
    }

    /**
     * Replaces the tree with a fresh root node. clearAll calls it after the provider update.
     */
    public void resetCache() {
        cache = new com.tencent.mtt.bookmark.Bookmark(context, "root", null, true);
    }

    /**
     * Same as setOrderIndex but records no move for sync.
     */
    public void setOrderIndexOnly(Bookmark bookmark, int order) {
        if (bookmark == null || bookmark != null && bookmark.getOrderIndex() == order) {
            return;
        }
        cache.updateOrder(bookmark.getUuid(), order);
    }

    /**
     * Counts only while the value is still -2. A failed count (-1) is clamped to 0, so it is not
     * retried until updateCachedCount resets it.
     */
    public int getCachedCount() {
        if (-2 == cachedCount) {
            cachedCount = getBookmarkCount();
        }
        if (cachedCount < 0) {
            cachedCount = 0;
        }
        return cachedCount;
    }

    /**
     * Calls the provider's connection URI with no values before building a fresh tree, then
     * re-imports the old per-user bookmarks if that flag is set. An exception stops the remaining
     * steps.
     */
    public void clearAll() {
        try {
            context.getContentResolver().update(BookmarkUris.updateConnectionUri, null, null, null);
            resetCache();
            importLegacyIfNeeded();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts folders in the tree and clamps a negative result to 0.
     */
    public int refreshCount() {
        lastCount = cache.countFolders();
        if (lastCount < 0) {
            lastCount = 0;
        }
        return lastCount;
    }

    /**
     * Clearing the field makes a second call do nothing.
     */
    public void dismissMenu() {
        if (menuDialog != null) {
            menuDialog.dismiss();
            menuDialog = null;
        }
    }

}
