/*
 * Wraps one SQLite database behind a lazily built VersionedOpenHelper, and leaves the file name,
 * schema version and create or upgrade steps to subclasses. Every read and write goes through
 * getWritableDatabase, which builds the helper on first use. If opening fails with an "unable to
 * open database file" error, it deletes the file and tries once more. The instance insert, update
 * and delete methods then call notifyListeners with the table name, so a PathCallback stored under
 * that name hears of the change. Two static singletons hand out a DownloadDatabase and a
 * BookmarkDatabase, and reset or setContext replace the helper.
 */
package com.tencent.mtt.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.lifecycle.Loadable;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 表数据变化时，同步通知以该表名注册的监听者
 */
public abstract class BaseDatabase implements Loadable, com.tencent.mtt.userdata.Loadable {

    /**
     * oldVersion and newVersion are written by VersionedOpenHelper just before it calls onUpgrade,
     * so subclasses can read the version pair of the last upgrade or downgrade.
     */
    protected int oldVersion;
    protected int newVersion;
    /**
     * False until load() is called; nothing here sets it back.
     */
    protected boolean loaded;
    /**
     * Null until first needed; getWritableDatabase, getOpenHelper and reset build it through
     * reopenHelper, and closeHelper sets it back to null.
     */
    private VersionedOpenHelper helper;
    /**
     * Raw map from table name to PathCallback, read by notifyListeners; as a HashMap it holds at
     * most one listener per table name.
     */
    private HashMap listeners;

    /**
     * Created on the first getInstance call; later calls return the same object whatever context
     * they pass.
     */
    private static BaseDatabase sInstance = null;
    /**
     * Context used to locate the database file; if it is still null when a helper is built,
     * reopenHelper fills it from AppEngine.
     */
    protected Context context = null;
    /**
     * Separate singleton holding a BookmarkDatabase, independent of sInstance.
     */
    private static BaseDatabase sLegacyInstance = null;

    /**
     * Opens the file at path directly, creating it if absent; no open helper is involved, so no
     * create or upgrade callbacks run.
     */
    public static SQLiteDatabase openDatabase(String path) {
        return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.CREATE_IF_NECESSARY);
    }

    /**
     * Returns null for a blank name; otherwise a DbOpenHelper that forwards create, upgrade and
     * downgrade events to listener, which may itself be null.
     */
    public static SQLiteOpenHelper createOpenHelper(Context context, String name, int version, DbCallback listener) {
        return !TextUtils2.isBlank(name) ? new DbOpenHelper(context, name, null, version, listener) : null;
    }

    protected BaseDatabase(Context context) {
        this.loaded = false;
        this.listeners = new HashMap();
        this.context = context;
    }

    /**
     * The first call builds a DownloadDatabase with the AppEngine context; the database file is
     * not opened until a query needs it.
     */
    public static BaseDatabase getInstance() {
        if (sInstance == null) {
            Context vContext = AppEngine.getInstance().getContext();
            sInstance = new DownloadDatabase(vContext);
        }
        return sInstance;
    }

    /**
     * The context is used only when no instance exists yet; otherwise it is ignored.
     */
    public static BaseDatabase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadDatabase(context);
        }
        return sInstance;
    }
    public static BaseDatabase getLegacyInstance() {
        if (sLegacyInstance == null) {
            Context vContext = AppEngine.getInstance().getContext();
            sLegacyInstance = new BookmarkDatabase(vContext);
        }
        return sLegacyInstance;
    }

    /**
     * Like getInstance(Context), the argument matters only for the call that creates the
     * BookmarkDatabase.
     */
    public static BaseDatabase getLegacyInstance(Context context) {
        if (sLegacyInstance == null) {
            sLegacyInstance = new BookmarkDatabase(context);
        }
        return sLegacyInstance;
    }

    /**
     * Removes every row but keeps the table; unlike deleteAll, no listener is told.
     */
    public static void clearTable(SQLiteDatabase db, String table) {
        StringBuilder sql = new StringBuilder();
        sql.append("DELETE FROM ").append(table).append(";");
        db.execSQL(sql.toString());
    }

    /**
     * Passed to VersionedOpenHelper as the target version: a value above the file's stored version
     * triggers onUpgrade, and a lower one triggers onDowngrade, which also routes to onUpgrade.
     */
    protected abstract int getSchemaVersion();

    /**
     * Looks up the PathCallback stored under the table name and calls it synchronously on the
     * caller's thread, inside any open transaction; with no entry the call does nothing.
     */
    private void notifyListeners(String eventName, int eventId) {
        PathCallback listener = (PathCallback) this.listeners
                .get(eventName);
        if (listener != null) {
            listener.onPathChanged(eventName);
        }

    }

    /**
     * Asks sqlite_master for a table of this name and returns true as soon as one row comes back;
     * the cursor is closed in finally even when the query throws.
     */
    public static boolean tableExists(SQLiteDatabase db, String tableName) {
        Cursor cursor = null;
        try {
            StringBuilder vSql = new StringBuilder();
            vSql.append("select 1 from sqlite_master where type='table' and name=\'");
            vSql.append(tableName).append("\';");
            cursor = db.rawQuery(vSql.toString(), null);
            if (cursor.moveToNext()) {
                boolean result = true;

                return result;
            }

            return false;
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
    }

    /**
     * Reads the column names from an empty result (LIMIT 0). It returns false for a null db, blank
     * names, an exception such as a missing table, or no exact, case-sensitive match.
     */
    public static boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        if ((db == null) || (TextUtils2.isBlank(tableName)) || (TextUtils2.isBlank(columnName))) {
            return false;
        }

        String sql = "SELECT * FROM " + tableName + " LIMIT 0";
        Cursor c = null;
        try {
            c = db.rawQuery(sql, null);
            if (c != null) {
                String[] columns = c.getColumnNames();
                if (columns != null) {
                    for (String s : columns) {
                        if (columnName.equals(s)) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Only an error whose text or message contains "unable to open database file" counts. In that
     * case the file named by getDatabaseName is deleted from the AppEngine context's database
     * directory, and true is returned if that file existed.
     */
    private boolean deleteCorruptDatabase(SQLiteException e) {
        boolean deleted = false;
        if (e != null) {
            String text = e.toString();
            String msg = e.getMessage();
            if ((text != null && text.contains("unable to open database file"))
                    || (msg != null && msg.contains("unable to open database file"))) {
                Context context = AppEngine.getInstance().getContext();
                File dbFile = context.getDatabasePath(getDatabaseName());
                if (dbFile != null && dbFile.exists()) {
                    dbFile.delete();
                    deleted = true;
                }
            }
        }
        return deleted;
    }

    protected abstract String getDatabaseName();

    /**
     * Closes the current helper, committing any transaction still open on this thread, then builds
     * a new one for the same name; the file opens on next use.
     */
    public void reset() {
        closeHelper();
        reopenHelper(getDatabaseName());
    }

    /**
     * Moves an old "database.db" file to DownloadDatabase's name in the same directory. It runs on
     * every helper build for every subclass, and does nothing once the old file is gone.
     */
    private void renameLegacyDatabase(Context context) {
        final String nameOld = "database.db";
        final String nameNew = DownloadDatabase.databaseName;
        File f = context.getDatabasePath(nameOld);
        if (f != null && f.exists()) {
            try {
                File n = new File(f.getParent(), nameNew);
                f.renameTo(n);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Order matters: the context must be set and the legacy file renamed before the helper is
     * built, so that the helper opens the renamed file. Building a SQLiteOpenHelper does not open
     * the database; that happens on its first getWritableDatabase.
     */
    private SQLiteOpenHelper reopenHelper(String dbName) {

        Context context = this.context;
        if (context == null) {
            context = AppEngine.getInstance().getContext();
            this.context = context;
        }

        renameLegacyDatabase(context);

        int schemaVersion = getSchemaVersion();

        this.helper = new VersionedOpenHelper(this, context, dbName, null, schemaVersion);
        return this.helper;
    }

    /**
     * When a different context was already set, the current helper is reset first, with failures
     * printed and ignored; then the new context is stored.
     */
    public void setContext(Context context) {
        if (this.context != null && context != this.context) {
            try {
                reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.context = context;
    }

    public abstract void onCreate(SQLiteDatabase sqLiteDatabase);

    public abstract void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVer, int newVer);

    /**
     * Entry point for every query in this class. After an SQLiteException the open is retried
     * once, and only if deleteCorruptDatabase removed the file; otherwise null is returned.
     */
    public SQLiteDatabase getWritableDatabase() {
        if (helper == null){
            String dbName = getDatabaseName();
            reopenHelper(dbName);
        }

        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
        } catch (SQLiteException e) {
            e.printStackTrace();
            if (deleteCorruptDatabase(e)) {
                String dbName = getDatabaseName();
                reopenHelper(dbName);
                db = helper.getWritableDatabase();
            }
        }
        return db;
    }

    /**
     * Builds the helper if needed but does not open the database.
     */
    public SQLiteOpenHelper getOpenHelper() {
        if (helper == null)
            reopenHelper(getDatabaseName());
        return helper;
    }





    /**
     * Selects all columns of rows matching selection, with no sort, grouping or limit.
     */
    public Cursor query(String tableName, String selection) {
        return query(false, tableName, selection, null, null, null, null);
    }

    public Cursor query(String tableName, String selection, String sortOrder) {
        return query(false, tableName, selection, null, null, sortOrder, null);
    }

    /**
     * Unlike the other query overloads, this one takes a projection and binds selectionArgs into
     * the selection.
     */
    public Cursor query(String tableName, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return getWritableDatabase().query(tableName, projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    //返回受影响行数
    public int delete(String tableName, String where, String[] selectionArgs) {
        // Listeners are told even when no row matched; 0 is the event id passed for deletions, 1
        // for inserts and 2 for updates.
        SQLiteDatabase db = getWritableDatabase();
        int i = db.delete(tableName, where, selectionArgs);
        notifyListeners(tableName, 0);
        return i;
    }



    public int delete(String table, String where) {
        return delete(table, where, null);
    }

    //返回受影响行数
    public int update(String tableName, ContentValues contentValues, String where) {
        return update(tableName, contentValues, where, null);
    }

    //返回受影响行数
    public int update(String tableName, ContentValues contentValues, String whereClause, String[] whereArgs) {
        // Listeners are told after the update whether or not any row changed.
        int result = getWritableDatabase().update(tableName, contentValues, whereClause, whereArgs);
        notifyListeners(tableName, 2);
        return result;
    }

    /**
     * Inserts the whole list in one transaction and notifies once per successful row. It returns
     * the id of the last insert, or -1 if that insert failed or the list is empty. An exception
     * skips setTransactionSuccessful, so endTransaction rolls back every row.
     */
    public int insertAll(String tableName, List<ContentValues> contentValues) {
        SQLiteDatabase db = getWritableDatabase();
        int insertId = -1;
        try {
            db.beginTransaction();
            for (ContentValues values : contentValues) {
                insertId = (int) db.insert(tableName, "Null", values);
                if (insertId != -1) {
                    notifyListeners(tableName, 1);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return insertId;
    }

    //返回新增记录的行id,或-1
    public int insert(String table, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        // The long row id is cast to int; -1 means the insert failed, and then no listener is
        // told.
        int id = (int) db.insert(table, "Null", values);
        if (id != -1){
            notifyListeners(table, 1);
        }
        return id;
    }

    /**
     * Returns 0 when no row comes back; the cursor is closed even if the query throws.
     */
    public int countRows(String table) {
        int count = 0;
        StringBuilder sql = new StringBuilder();
        sql.append("select count(1) from ").append(table).append(";");
        Cursor c = null;
        try {
            c = rawQuery(sql.toString());
            if (c.moveToFirst()) {
                count = c.getInt(0);
            }
        } finally {
            if (c != null){
                c.close();
            }
        }
        return count;
    }

    public Cursor rawQuery(String sql) {
        SQLiteDatabase db = getWritableDatabase();
        return db.rawQuery(sql, null);
    }


    /**
     * Query the given table, returning a Cursor over all columns of the result set.
     *
     * @param distinct     true if you want each row to be unique, false otherwise.
     * @param tableName         The table name to compile the query against.
     * @param selections  A filter declaring which rows to return, formatted as an SQL
     *                     WHERE clause (excluding the WHERE itself). Passing null will
     *                     return all rows for the given table.
     * @param groupBy      A filter declaring how to group rows, formatted as an SQL
     *                     GROUP BY clause (excluding the GROUP BY itself). Passing null
     *                     will cause the rows to not be grouped.
     * @param having       A filter declare which row groups to include in the cursor,
     *                     if row grouping is being used, formatted as an SQL HAVING
     *                     clause (excluding the HAVING itself).  Passing null will cause
     *                     all row groups to be included, and is required when row
     *                     grouping is not being used.
     * @param sortOrder    How to order the rows, formatted as an SQL ORDER BY clause
     *                     (excluding the ORDER BY itself). Passing null will use the
     *                     default sort order, which may be unordered.
     * @param limit        Limits the number of rows returned by the query,
     *                     formatted as LIMIT clause. Passing null denotes no LIMIT clause.
     * @return A {@link Cursor} object, which is positioned before the first entry. Note that
     * {@link Cursor}s are not synchronized, see the documentation for more details.
     * @see Cursor
     */
    public Cursor query(boolean distinct, String tableName, String selections, String groupBy, String having, String sortOrder, String limit){
        // Asks for every column ("*") and binds no selection arguments, so any values must already
        // be written into selections.
        SQLiteDatabase db = getWritableDatabase();
        Cursor ret = db.query(distinct, tableName, new String[]{"*"}, selections, null,
                groupBy, having, sortOrder, limit);
        return ret;
    }




    /**
     * Before closing, a transaction still open on this thread is marked successful and ended, so
     * pending work is committed rather than dropped. Calling getWritableDatabase here opens the
     * file if it was not open yet.
     */
    public void closeHelper() {
        if (this.helper != null) {
            SQLiteDatabase db = this.helper.getWritableDatabase();
            if (db.inTransaction()) {
                try {
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        db.endTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                this.helper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.helper = null;
        }
    }

    public void execSql(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    /**
     * No IF EXISTS is added, so SQLite reports an error when the table is absent.
     */
    public void dropTable(String tableName) {
        StringBuilder sql = new StringBuilder();
        sql.append("DROP TABLE ").append(tableName)
                .append(";");
        execSql(sql.toString());
    }

    public boolean tableExists(String tableName) {
        return tableExists(getWritableDatabase(), tableName);
    }

    /**
     * Writes the uuid into the WHERE clause and reports whether any row matched; any exception is
     * swallowed and yields false.
     */
    public boolean hasUuid(String tableName, long uuid) {
        boolean result = false;
        Cursor c = null;
        try {
            c = query(tableName, "uuid='" + uuid + "'", (String) null);
            if ((c != null) && (c.getCount() > 0)) {
                result = true;
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * A blank where clears the whole table through deleteAll; in either branch listeners are told
     * exactly once.
     */
    public void deleteWhere(String tableName, String where) {
        if (TextUtils2.isBlank(where)) {
            deleteAll(tableName);
        } else {
            StringBuilder sql = new StringBuilder();
            sql.append("DELETE FROM ").append(tableName).append(" WHERE ").append(where).append(";");
            execSql(sql.toString());
            notifyListeners(tableName, 0);
        }
    }


    public void deleteAll(String tableName) {
        StringBuilder sql = new StringBuilder();
        sql.append("DELETE FROM ").append(tableName).append(";");
        execSql(sql.toString());
        notifyListeners(tableName, 0);
    }

    /**
     * Same column-name lookup as the static overload, run on this database; errors are printed and
     * give false.
     */
    public boolean columnExists(String tableName, String columnName) {
        boolean result = false;
        if (TextUtils2.isBlank(columnName)) {
            return false;
        }

        String sql = "SELECT * FROM " + tableName + " LIMIT 0";
        Cursor c = null;
        try {
            c = getWritableDatabase().rawQuery(sql, null);
            if (c != null) {
                String[] columns = c.getColumnNames();
                if (columns != null) {
                    for (String s : columns) {
                        if (columnName.equals(s)) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Reads the version stored in the file, which the helper sets to getSchemaVersion after a
     * create, upgrade or downgrade.
     */
    public int getDatabaseVersion() {
        return getWritableDatabase().getVersion();
    }

    /**
     * Only marks the object loaded; opening the database is left to the first query.
     */
    @Override
    public void load() {
        this.loaded = true;
    }

}
