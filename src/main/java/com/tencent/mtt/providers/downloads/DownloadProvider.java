/*
 * Serves the mtt_downloads SQLite table through two URI shapes: the whole collection and one row
 * by numeric id. Every entry point first checks caller-supplied selections against a column
 * whitelist. Callers that are not this process and not systemUid or trustedUid get an extra
 * uid/otheruid clause, so they read, change and delete only rows they own or share. insert copies
 * a whitelisted set of values, forces the initial status and timestamp and starts DownloadService;
 * update starts the service when control is given. openFile is built on query and update, so the
 * same ownership clause applies, and every change notifies observers of the URI passed in.
 */
package com.tencent.mtt.providers.downloads;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Binder;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashSet;

public class DownloadProvider extends ContentProvider
{

    /**
     * Code 1 is the collection, and code 2 is a single row whose numeric id is the second path
     * segment. -1 marks no match, which every entry point rejects.
     */
    private static final UriMatcher uriMatcher;

    static
    {
        uriMatcher = new UriMatcher(-1);
        uriMatcher.addURI("ibibo_mtt_downloads", "download", 1); //匹配一个 Ibibo_Mtt_Download
        uriMatcher.addURI("ibibo_mtt_downloads", "download/#", 2); //匹配一个 Ibibo_Mtt_Download/#(ID)
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs)
    {
        // Hands the raw where clause and the column whitelist to QueryValidator before the
        // database is opened; query and update make the same call.
        com.tencent.mtt.providers.downloads.QueryValidator.validateSelection(where, allowedColumnSet);
        String finalWhere = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = -1;
        int uriMatch = uriMatcher.match(uri);
        switch (uriMatch)
        {
            case 1:
            case 2:
            {
                // The clause is built in pieces. With where "status=200" on download/5 it becomes
                // "( status=200 ) AND  ( _id = 5 ) ". A null where on download/5 leaves only the
                // id clause, and on the collection it leaves an empty string, which deletes every
                // row the caller may touch.
                if (where != null)
                    if (uriMatch == 1) //匹配 1
                        finalWhere = "( " + where + " )"; //删除
                    else
                        finalWhere = "( " + where + " ) AND "; //删除 ID
                else
                    finalWhere = "";
                  //删除数据表中 ID
                if (uriMatch == 2)
                    finalWhere = finalWhere + " ( _id = " + Long.parseLong((String)uri.getPathSegments().get(1)) + " ) ";
                // Calls from this process, systemUid or trustedUid go through the empty branch
                // unfiltered. Any other caller, say uid 10050, gets " AND ( uid=10050 OR
                // otheruid=10050 )" appended, with no leading AND when the clause is still empty.
                int callingUid = Binder.getCallingUid();
                if(Binder.getCallingPid() == Process.myPid()
                		|| callingUid == systemUid
                		|| callingUid == trustedUid);
                else
                {
                	finalWhere = finalWhere + (finalWhere.length() > 0 ? " AND " : "") + "( uid=" + Binder.getCallingUid() + " OR otheruid=" + Binder.getCallingUid() + " )";
                }

                count = db.delete("mtt_downloads", finalWhere, whereArgs);
                // Observers of the given URI are notified even when no row matched.
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            }
            default:
            {
                Log.d("DownloadManager", "deleting unknown/invalid URI: " + uri);
                throw new UnsupportedOperationException("Cannot delete URI: " + uri);
            }
        }
        return count;

    }

    @Override
    public String getType(Uri uri)
    {
        String MimeType = null;
        switch(uriMatcher.match(uri))
        {
            // Collection and single-row URIs get dir and item MIME types; unmatched URIs throw
            // instead of returning null.
            case 1:
            {
                MimeType = "vnd.android.cursor.dir/download";
                break;
            }

            case 2:
            {
                MimeType = "vnd.android.cursor.item/download";
                break;
            }

            default:
            {
                throw new IllegalArgumentException((new StringBuilder()).append("Unknown URI: ").append(uri).toString());
            }
        }

        return MimeType;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        Uri result = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int match = uriMatcher.match(uri);
        // Only the collection URI accepts inserts; SQLite assigns the row id.
        if(match != 1)
        {
            Log.d("DownloadManager", (new StringBuilder()).append("calling insert on an unknown/invalid URI: ").append(uri).toString());
            throw new IllegalArgumentException((new StringBuilder()).append("Unknown/Invalid URI ").append(uri).toString());
        }

        // Only the keys copied below reach the table, so any other key in values is dropped.
        ContentValues filterValues = new ContentValues();
        copyString("uri", values, filterValues);
        copyString("entity", values, filterValues); //实体
        copyBoolean("no_integrity", values, filterValues);
        copyString("hint", values, filterValues);
        copyString("mimetype", values, filterValues); //mimetype
        Integer dest = values.getAsInteger("destination");
        if(dest != null)  //保存到
        {
            // Callers without the advanced download permission (checkCallingPermission returns 0
            // when it is granted) may only request destination 0 or 2. Any other code throws
            // SecurityException before anything is written.
            if(getContext().checkCallingPermission("android.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED") != 0
                    && dest.intValue() != 0 && dest.intValue() != 2)
                throw new SecurityException("unauthorized destination code");
            filterValues.put("destination", dest);
        }
        Integer vis = values.getAsInteger("visibility");
        // When visibility is absent it defaults to 1 for destination 0 and to 2 otherwise,
        // including when destination is absent too.
        if(vis == null)
        {
            if(dest != null && dest.intValue() == 0)
                filterValues.put("visibility", Integer.valueOf(1));
            else
                filterValues.put("visibility", Integer.valueOf(2));
        } 
        else
        {
            filterValues.put("visibility", vis);
        }
        copyInteger("control", values, filterValues); //控制
        // Status always starts at 190 and lastmod at the insert time, whatever values held for
        // them.
        filterValues.put("status", Integer.valueOf(190));
        filterValues.put("lastmod", Long.valueOf(System.currentTimeMillis())); //上一次修改时间

        String pckg = values.getAsString("notificationpackage"); //通知包
        String clazz = values.getAsString("notificationclass"); //通知类
        // The notification target is kept only if the caller is uid 0 or owns the named package.
        // An unknown package drops both keys without error.
        if(pckg != null && clazz != null)
        {
            int uid = Binder.getCallingUid();
            try
            {
                if(uid == 0 || getContext().getPackageManager().getApplicationInfo(pckg, 0).uid == uid)
                {
                    filterValues.put("notificationpackage", pckg); //通知包
                    filterValues.put("notificationclass", clazz); //通知类
                }
            }
            catch(android.content.pm.PackageManager.NameNotFoundException ex) { }
        }
        //一些属性
        copyString("notificationextras", values, filterValues);
        copyString("cookiedata", values, filterValues);
        copyString("useragent", values, filterValues);
        copyString("referer", values, filterValues);
        // otheruid lets a second uid pass the ownership clause, and it is accepted only with the
        // advanced permission.
        if(getContext().checkCallingPermission("android.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED") == 0)
            copyInteger("otheruid", values, filterValues);
        // uid always records the caller, and only a uid 0 caller may overwrite it with a value of
        // its own.
        filterValues.put("uid", Integer.valueOf(Binder.getCallingUid())); //UId
        if(Binder.getCallingUid() == 0)
            copyInteger("uid", values, filterValues);

        copyString("title", values, filterValues); //标题
        copyString("description", values, filterValues); //描述内容
        Context context = getContext();
        context.startService(new Intent(context, com.tencent.mtt.providers.downloads.DownloadService.class)); 
        long rowID = db.insert("mtt_downloads", null, filterValues); //插入下载ID
        // db.insert returns -1 on failure; then null is returned and no notification is sent.
        if(rowID != -1L)
        {
            // On success the service is started again. The returned URI is Downloads.CONTENT_URI
            // plus "/" and the row id, for example .../12 for row 12.
            context.startService(new Intent(context, com.tencent.mtt.providers.downloads.DownloadService.class)); 
            // 运行下载service
            result = Uri.parse((new StringBuilder()).append(Downloads.CONTENT_URI).append("/").append(rowID).toString());
            context.getContentResolver().notifyChange(uri, null);
        } 
        else
        {
            Log.d("DownloadManager", "couldn't insert into downloads database");
        }
        return result;
    }

    @Override
    public boolean onCreate()
    {
        // systemUid is set here rather than in the constructor, so the constructor's -1 holds only
        // until the provider is created.
        dbHelper = new DatabaseHelper(this, getContext());  //数据库辅助类
        systemUid =1000;
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
    {
        String s1;
        ParcelFileDescriptor pfd;
        // Goes through this provider's own query, so a filtered caller only finds rows it owns.
        // Exactly one row must match; zero rows and several rows give different
        // FileNotFoundException messages.
        Cursor c = query(uri, new String[] {
                "_data"
            }, null, null, null);
        int count = c == null ? 0 : c.getCount();
        if(count != 1)
        {
            if(c != null)
                c.close();
            if(count == 0)
                throw new FileNotFoundException((new StringBuilder()).append("No entry for ").append(uri).toString()); //UIR没有入口
            else
                throw new FileNotFoundException((new StringBuilder()).append("Multiple items at ").append(uri).toString()); //在 ... 有多个
        }
        c.moveToFirst();  //移动到首行
        s1 = c.getString(0);
        c.close();
        // The path must be present and pass QueryValidator.isFilenameValid. Only mode "r" is
        // accepted, so "w" or "rw" fail before the file is touched.
        if(s1 == null)
            throw new FileNotFoundException("No filename found."); //没有找到文件名
        if(!QueryValidator.isFilenameValid(s1))
            throw new FileNotFoundException("Invalid filename."); //无效文件名
        if(!"r".equals(mode))
            throw new FileNotFoundException((new StringBuilder()).append("Bad mode for ").append(uri).append(": ").append(mode).toString());
        // 0x10000000 is ParcelFileDescriptor.MODE_READ_ONLY, matching the mode check above.
        pfd = ParcelFileDescriptor.open(new File(s1), 0x10000000);
        if(pfd == null)
            throw new FileNotFoundException("couldn't open file"); //不能打开文件
        ContentValues values = new ContentValues();
        values.put("lastmod", Long.valueOf(System.currentTimeMillis())); //上一次修改时间
        // Opening counts as a change: lastmod is refreshed through update, which applies the same
        // caller filter. Because there is no control key, the service is not started.
        update(uri, values, null, null);
        return pfd;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        com.tencent.mtt.providers.downloads.QueryValidator.validateSelection(selection, allowedColumnSet);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder(); //数据库查询构造器
        boolean allowWrite = false;
        // allowWrite ends up true only for the collection URI. Below, it decides whether the
        // ownership clause needs an AND after the "_id=" clause.
        switch(uriMatcher.match(uri))
        {
            case 1:
            {
                qb.setTables("mtt_downloads");
                allowWrite = true;
                break;
            }

            case 2:
            {
                qb.setTables("mtt_downloads"); //设置查询表
                qb.appendWhere("_id="); //添加查询选项
                qb.appendWhere(String.valueOf(Long.parseLong((String)uri.getPathSegments().get(1)))); //加入查询的下载ID
                break;
            }

            default:
            {
                throw new IllegalArgumentException((new StringBuilder()).append("Unknown URI: ").append(uri).toString());
            }
        }
        String cols[] = null;
        int uid = Binder.getCallingUid();
        // Filtering applies only to calls from another process whose uid is neither systemUid nor
        // trustedUid, and only when Process.supportsProcesses() is true.
        if(Binder.getCallingPid() != Process.myPid() && uid != systemUid && uid != trustedUid && Process.supportsProcesses())
        {
            boolean uriMatch = false;
            // With no projection, a filtered caller receives the whitelisted columns rather than
            // every column.
            if(projection == null)
            {
                cols = allowedColumns;
                uriMatch = false;
            } 
            else
            {
                // uriMatch starts as the SEE_ALL_EXTERNAL permission result and stays true only
                // while no projected column is _data. Each column must be whitelisted or the query
                // throws.
                uriMatch = getContext().checkCallingPermission("android.permission.SEE_ALL_EXTERNAL") == 0;
                int i = 0;
                do
                {
                    if(i >= projection.length)
                        break;
                    if(!allowedColumnSet.contains(projection[i]))
                        throw new IllegalArgumentException((new StringBuilder()).append("column ").append(projection[i]).append(" is not allowed in queries").toString());
                    if(uriMatch && !projection[i].equals("_data"))
                        uriMatch = true;
                    else
                        uriMatch = false;
                    i++;
                } while(true);
                cols = projection;
            }
            // Sort terms are checked only for filtered callers.
            validateSortOrder(sortOrder);
            // a single-row URI already carries the "_id=" clause
            if(!allowWrite)
                qb.appendWhere(" AND ");
            // For uid 10050 on download/7 the builder's where becomes "_id=7 AND ( uid=10050 OR
            // otheruid=10050 )"; on the collection it is the uid clause alone. With uriMatch true,
            // rows with destination 0 are also visible.
            String s = "( uid=" + Binder.getCallingUid() + " OR otheruid=" + Binder.getCallingUid() + " )";
            if(uriMatch)
                qb.appendWhere((new StringBuilder()).append("( ").append(s).append(" OR 0 = destination )").toString());
            else
                qb.appendWhere(s);
        }
        else
        {
            cols = projection;
        }
        // The builder ANDs its appended where with the caller's selection. The cursor is wrapped
        // in DownloadCursor and tied to the URI, so later notifyChange calls reach it.
        Cursor ret = qb.query(db, cols, selection, selectionArgs, null, null, sortOrder);
        if(ret != null)
            ret = new DownloadCursor(this, ret);
        if(ret != null)
        {
            ret.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs)
    {
        com.tencent.mtt.providers.downloads.QueryValidator.validateSelection(where, allowedColumnSet);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        boolean startService = false;

        // Any control value, whatever it is, schedules a service start after the update.
        if(values.getAsInteger("control") != null)
        {
            startService = true;
        }
        // When _data is set and the row has no title, the file's base name becomes the title:
        // "/sdcard/download/a.apk" gives "a.apk". The lookup uses query, so it sees only rows the
        // caller owns, and finding no row also counts as no title.
        String filename = values.getAsString("_data");
        if(filename != null)
        {
            Cursor c = query(uri, new String[] {
                    "title"
                }, null, null, null);
            if(!c.moveToFirst() || c.getString(0) == null)
            {
                String baseName = (new File(filename)).getName();
                values.put("title", baseName);
            }
            c.close();
        }
        String finalWhere = null;
        int count = -1;
        int match = uriMatcher.match(uri);
        switch(match)
        {
            case 1:
            case 2:
            {
                // Clause building and the ownership filter follow the same steps as delete.
                if(where != null)
                    if(match == 1)
                        finalWhere = "( " + where + " )";
                    else
                        finalWhere = "( " + where + " ) AND ";
                else
                    finalWhere = "";
                if(match == 2)
                    finalWhere = finalWhere + " ( _id = " + Long.parseLong((String)uri.getPathSegments().get(1)) + " ) ";
                int callingUid = Binder.getCallingUid();
                if(Binder.getCallingPid() != Process.myPid() && callingUid != systemUid 
                        && callingUid != trustedUid 
                        )
                    finalWhere = finalWhere + (finalWhere.length() > 0 ? " AND " : "") + "( uid=" + Binder.getCallingUid() + " OR otheruid=" + Binder.getCallingUid() + " )";
                // An empty values set skips the database and reports 0, but observers are still
                // notified.
                if(values.size() > 0)
                    count = db.update("mtt_downloads", values, finalWhere, whereArgs);
                else
                    count = 0;
                getContext().getContentResolver().notifyChange(uri, null);
                if(startService)
                {
                    Context context = getContext();
                    context.startService(new Intent(context, com.tencent.mtt.providers.downloads.DownloadService.class));
                }
                break;
            }

            default:
            {
                Log.d("DownloadManager", "updating unknown/invalid URI: " + uri);
                throw new UnsupportedOperationException("Cannot update URI: " + uri);
            }
        }
        return count;
    }

    final void createTable(SQLiteDatabase db)
    {
        try
        {
            // Every column named in allowedColumns and written by insert must exist here, or those
            // queries and inserts fail.
            db.execSQL("CREATE TABLE mtt_downloads(_id INTEGER PRIMARY KEY AUTOINCREMENT,uri TEXT, method INTEGER, entity TEXT, no_integrity BOOLEAN, hint TEXT, otaupdate BOOLEAN, _data TEXT, mimetype TEXT, destination INTEGER, no_system BOOLEAN, visibility INTEGER, control INTEGER, status INTEGER, numfailed INTEGER, lastmod BIGINT, notificationpackage TEXT, notificationclass TEXT, notificationextras TEXT, cookiedata TEXT, useragent TEXT, referer TEXT, total_bytes INTEGER, current_bytes INTEGER, etag TEXT, uid INTEGER, otheruid INTEGER, title TEXT, description TEXT, scanned BOOLEAN,speed FLOAT,flag INTEGER);");
        }
        catch(SQLException ex)
        {
            Log.e("DownloadManager", "couldn't create table in downloads database");
            // Failures are logged and rethrown, so the caller sees them.
            throw ex;
        }
    }

    final void dropTable(SQLiteDatabase db)
    {
        try
        {
            db.execSQL("DROP TABLE IF EXISTS mtt_downloads");
        }
        catch(SQLException ex)
        {
            Log.e("DownloadManager", "couldn't drop table in downloads database");
            throw ex;
        }
    }

    /**
     * The copy helpers put a key into the filtered set only when from yields a non-null value for
     * it, so absent keys leave the column at its table default.
     */
    private static final void copyInteger(String key, ContentValues from, ContentValues to)
    {
        Integer i = from.getAsInteger(key);
        if(i != null)
            to.put(key, i);
    }

    private static final void copyBoolean(String key, ContentValues from, ContentValues to)
    {
        Boolean b = from.getAsBoolean(key);
        if(b != null)
            to.put(key, b);
    }

    private static final void copyString(String key, ContentValues from, ContentValues to)
    {
        String s = from.getAsString(key);
        if(s != null)
            to.put(key, s);
    }

    /**
     * Each comma-separated term must be a whitelisted column, optionally followed by ASC or DESC
     * in any case. "lastmod desc, title" passes, while "title COLLATE NOCASE" has three parts and
     * throws. Null or blank orders are allowed.
     */
    private static void validateSortOrder(String sortOrder)
    {
        if(sortOrder == null || sortOrder.trim().length() == 0)
            return;
        String[] terms = sortOrder.split(",");
        for(int i = 0; i < terms.length; i++)
        {
            String[] parts = terms[i].trim().split("\\s+");
            if(parts.length > 2 || !allowedColumnSet.contains(parts[0])
                    || (parts.length == 2 && !parts[1].equalsIgnoreCase("ASC") && !parts[1].equalsIgnoreCase("DESC")))
                throw new IllegalArgumentException("sort order " + sortOrder + " is not allowed in queries");
        }
    }


    /**
     * Serves as the default projection for filtered callers. Through allowedColumnSet it is also
     * the whitelist for their selections, projected columns and sort terms; columns such as uid,
     * otheruid and cookiedata are not listed.
     */
    private static final String allowedColumns[] = { 
        "_id", "entity", "_data", "mimetype", "visibility", "destination", "control", "status", "lastmod", "notificationpackage", 
        "notificationclass", "total_bytes", "current_bytes", "title", "description", "uri", "flag", "speed"
    };

    private static HashSet allowedColumnSet;

    static
    {
        allowedColumnSet = new HashSet();
        for(int i = 0; i < allowedColumns.length; i++)
            allowedColumnSet.add(allowedColumns[i]);

        
    }
    
    private SQLiteOpenHelper dbHelper;
    private int systemUid;
    private int trustedUid;

    /**
     * trustedUid starts at -1, and systemUid is replaced in onCreate.
     */
    public DownloadProvider()
    {
        dbHelper = null;
        systemUid = -1;
        trustedUid = -1;

    }
}
