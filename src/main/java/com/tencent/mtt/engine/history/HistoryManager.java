/*
 * Stores browsing records in the database reached through BaseDatabase. The history table holds
 * dated page visits, capped near 500 rows, and a revisit on the same day replaces that day's row.
 * The recent table ranks URLs by visit count and holds at most 100 rows. The inputhistory table
 * holds typed addresses. Public add methods normalize the URL and wrap it in a HistoryItem, then
 * pass it to a save routine that prunes or replaces older rows before it inserts. toContentValues
 * and toRecentValues turn items into rows, and readInputEntry and readRecentEntry turn cursor rows
 * back into items. Cached files named by the MD5 of each recent URL are deleted when an entry
 * falls out of the top ten or the list is cleared.
 */
package com.tencent.mtt.engine.history;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.mtt.R;
import com.tencent.mtt.database.BaseDatabase;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.UrlUtils;
import com.tencent.mtt.device.CommonUtils;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.Md5Util;
import com.tencent.mtt.device.ResourceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class HistoryManager
{
	/**
	 * Resolved once from the app context when the class loads, so AppEngine must already hold a
	 * context by then. saveInputHistory and addInputEntry compare item names against this value to
	 * tell untitled entries apart.
	 */
	public static final String defaultName = AppEngine.getInstance().getContext().getResources().getString(R.string.history_default_name);
	
	/**
	 * addInputEntry assigns this to entries whose title was the address itself.
	 */
	public static final String defaultTitle = AppEngine.getInstance().getContext().getResources().getString(R.string.history_default_title);
	
	public static boolean historyChanged = false;
	
	/**
	 * Builds a row for the history and inputhistory tables; a null item yields an empty
	 * ContentValues. A title equal to the URL is replaced by the default-title resource, so
	 * address-only titles are stored uniformly. A title equal to the default name is kept as it
	 * is.
	 */
	private ContentValues toContentValues(HistoryItem item)
    {
        ContentValues values = new ContentValues();
        if (item != null)
        {
            String title = item.getName();
            String value = item.getUrl();
            if (!this.defaultName.equals(title) && value.equals(title))
            {
                title = ResourceUtils.getString(R.string.history_default_title);
            }
            values.put("NAME", title);
            values.put("URL", value);
            // DATETIME holds milliseconds, and saveHistory's same-day filter and the DESC list
            // queries both work on this column.
            values.put("DATETIME", Long.valueOf(item.getDatetime()));
        }
        return values;
    }
	
	// Tenth entry of the recent list ordered by visit count, or null if there are fewer.
	private HistoryItem queryLatest()
    {
        Cursor cursor = null;
        Object item = null;
        try
        {
            cursor = BaseDatabase.getInstance().query(false, "recent", null, null, null, "TIME DESC, DATETIME DESC", "10");
            if (cursor != null)
                item = readRecentEntry(cursor, 9);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
        return ((HistoryItem) (item));
    }
	
	/**
	 * Returns null when the cursor is null or pos is at or beyond the row count, for example pos 0
	 * on an empty cursor; callers use that null to mean no match. getColumnIndexOrThrow throws
	 * IllegalArgumentException if any of the four columns is missing, so this reader fits history
	 * and inputhistory rows.
	 */
	private HistoryItem readInputEntry(Cursor c, int pos)
    {
        HistoryItem item = null;
        int count;
        if (c != null)
        {
            count = c.getCount();
            if (pos < count)
            {
                c.moveToPosition(pos);
                item = new HistoryItem();
                item.setId(c.getInt(c.getColumnIndexOrThrow("ID")));
                item.setName(c.getString(c.getColumnIndexOrThrow("NAME")));
                item.setUrl(c.getString(c.getColumnIndexOrThrow("URL")));
                item.setDatetime(c.getLong(c.getColumnIndexOrThrow("DATETIME")));
            }
        }
        return item;
    }
	
	/**
	 * Returns null for a null cursor and an empty list for an empty one. Otherwise it returns one
	 * item per row in the cursor's order, so the query's DESC ordering carries through to the
	 * list.
	 */
	private List readEntries(Cursor c)
    {
        List entries = null;
        int count = 0;
        if (c != null)
        {
            entries = new ArrayList();
            if (c.moveToFirst())
            {
                count = 0;
                while (count < c.getCount())
                {
                    HistoryItem item = readInputEntry(c, count);
                    entries.add(item);
                    count++;
                }
            }
        }
        return entries;
    }
	
	/**
	 * Walks the items and the buckets in step, both from newest to oldest, so items must arrive
	 * sorted by descending DATETIME, as getHistoryList returns them. Only buckets that received at
	 * least one item are returned, in the order they were first filled.
	 */
	private List groupByDay(List items) {
        List groups = this.createDayBuckets();
        int index = 0;
        List day = new ArrayList();

        // The loop ends when either the items or the buckets run out, so items still left after
        // the last bucket go into no group.
        for (int i = 0; items != null && i < items.size() && index < groups.size(); i++) {
            HistoryItem entry = (HistoryItem) items.get(i);
            HistoryGroup bucket = (HistoryGroup) groups.get(index);
            // A result other than -1 or 0 adds the item nowhere, and the loop moves on to the next
            // item with the same bucket.
            switch (bucket.compareTime(entry.getDatetime())) {
                case -1:
                    // not in this bucket: retry the same item with the next bucket
                    i--;
                    index++;
                    break;
                case 0:
                    bucket.addItem(entry);
                    // day.contains is checked on every add, so each bucket appears in the result
                    // once no matter how many items it holds.
                    if (!day.contains(bucket)) {
                        day.add(bucket);
                        break;
                    }
            }
        }
        return day;
    }
	
	/**
	 * Builds a row for the recent table, with the visit count in the TIME column that the recent
	 * queries sort on. Unlike toContentValues, a title equal to the URL is always replaced by the
	 * default-title resource, with no exception for the default name.
	 */
	private ContentValues toRecentValues(HistoryItem item)
    {
        ContentValues values = new ContentValues();
        if (item != null)
        {
            if (item.getUrl().equals(item.getName()))
            {
                values.put("NAME", ResourceUtils.getString(R.string.history_default_title));
            }
            else
            {
                values.put("NAME", item.getName());
            }
            values.put("URL", item.getUrl());
            values.put("TIME", Integer.valueOf(item.getVisitCount()));
            values.put("DATETIME", Long.valueOf(item.getDatetime()));
            values.put("DSTURL", item.getDstUrl());
        }
        return values;
    }
	
	/**
	 * Same null-when-missing contract as readInputEntry, but it also requires moveToPosition to
	 * succeed. It reads the TIME and DSTURL columns that only the recent table has.
	 */
	private HistoryItem readRecentEntry(Cursor c, int pos)
    {
        HistoryItem item = null;
        int count;
        if (c != null)
        {
            count = c.getCount();
            if (pos < count && c.moveToPosition(pos))
            {
                item = new HistoryItem();
                item.setId(c.getInt(c.getColumnIndexOrThrow("ID")));
                item.setName(c.getString(c.getColumnIndexOrThrow("NAME")));
                item.setUrl(c.getString(c.getColumnIndexOrThrow("URL")));
                item.setVisitCount(c.getInt(c.getColumnIndexOrThrow("TIME")));
                item.setDatetime(c.getLong(c.getColumnIndexOrThrow("DATETIME")));
                item.setDstUrl(c.getString(c.getColumnIndexOrThrow("DSTURL")));
            }
        }
        return item;
    }
	
	/**
	 * Returns null for a null item, a blank URL or a failed insert; otherwise it returns the item
	 * carrying its new row id.
	 */
	private HistoryItem saveInputHistory(HistoryItem item)
    {
        if (item == null || TextUtils2.isBlank(item.getUrl()))
            return null;
        int list_id = -1;
        ArrayList list = queryInputHistoryByUrl(item.getUrl());
        if (list != null)
        {
            String default_title = defaultName;
            boolean should_remove;
            // an older entry of the same kind is replaced; the new one takes over its name
            for (Iterator iterator = list.iterator(); iterator.hasNext();)
            {
                HistoryItem history = (HistoryItem)iterator.next();
                should_remove = false;
                boolean title_diff = false;
                // should_remove means both names are the default name, and title_diff means
                // neither is; in either case the old row is deleted and its name is copied onto
                // the new item. When exactly one side has the default name, the old row stays. For
                // example, an old row named News and a new item named Home leave one row named
                // News.
                if (default_title.equals(history.getName()) && default_title.equals(item.getName()))
                    should_remove = true;
                if (!default_title.equals(history.getName()) && !default_title.equals(item.getName()))
                    title_diff = true;
                if (should_remove | title_diff)
                {
                    item.setName(history.getName());
                    deleteInputEntry(history);
                }
            }

        }
        try
        {
            // A thrown exception leaves list_id at -1, so it ends in the same null result as an
            // insert that returned -1.
            list_id = BaseDatabase.getInstance().insert("inputhistory", toContentValues(item));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (list_id != -1)
        {
            item.setId(list_id);
        }
        else
        {
            item = null;
        }
    	return item;
    }
	
	/**
	 * Same contract as readEntries, applied to recent rows.
	 */
	private List readRecentEntries(Cursor c)
    {
        List arraylist = null;
        if (c != null)
        {
            arraylist = new ArrayList();
            if (c.moveToFirst())
            {
                for (int index = 0; index < c.getCount(); index++)
                {
                		HistoryItem item = readRecentEntry(c, index);
                		arraylist.add(item);
                }

            }
        }
        return arraylist;
    }
	
	/**
	 * Evicts the lowest-ranked recent row, fewest visits first and the oldest among equals, which
	 * is the reverse of the order getRecent and queryLatest use. An empty table leaves item null,
	 * so nothing is deleted.
	 */
	private void removeOldestRecent()
    {
        Cursor obj = null;
        try
        {
            obj = BaseDatabase.getInstance().query(false, "recent", null, null, null, "TIME ASC, DATETIME ASC", "1");
            HistoryItem item = readRecentEntry(obj, 0);
            if(item != null) {
                deleteRecent(item);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (obj != null)
                obj.close();
        }
    }
	
	/**
	 * Creates four groups whose bounds chain together: each group's upper bound is the next newer
	 * group's lower bound. The newest group reaches Long.MAX_VALUE and the oldest starts at
	 * Long.MIN_VALUE, so the bounds span the whole long range without a gap. groupByDay relies on
	 * the newest-first order of this list.
	 */
	private List createDayBuckets()
    {
        List days = new ArrayList();
        Calendar toDay = CommonUtils.getDayCalendar(0);
        Calendar yesterday = CommonUtils.getDayCalendar(-1);
        Calendar beforSomeDays = CommonUtils.getDayCalendar(-2);
        days.add(new HistoryGroup("TODAY", toDay.getTimeInMillis(), 0x7fffffffffffffffL));
        days.add(new HistoryGroup("YESTERDAY", yesterday.getTimeInMillis(), toDay.getTimeInMillis()));
        days.add(new HistoryGroup("3DAY_BEFORT", beforSomeDays.getTimeInMillis(), yesterday.getTimeInMillis()));
        days.add(new HistoryGroup("BEFORE", 0x8000000000000000L, beforSomeDays.getTimeInMillis()));
        return days;
    }
	
	// When the item ranks at least as high as the tenth recent entry, that entry's cached file is deleted.
	private boolean refreshLatestIcon(HistoryItem item)
    {
        // The result stays true when there is no tenth entry or when its file was deleted, and
        // turns false only when that entry has strictly more visits. For example, with the tenth
        // entry at 3 visits and the item at 3, the tie deletes the file and returns true; the item
        // at 2 returns false.
        boolean icon_refresh = false;
        if (item != null)
        {
            icon_refresh = true;
            HistoryItem latest_item = queryLatest();
            if (latest_item != null)
            {
                if (latest_item.getVisitCount() <= item.getVisitCount()) {
                    String md5 = Md5Util.md5(latest_item.getUrl());
                    FileUtils.deleteRecentFile(md5);
                } else {
                    icon_refresh = false;
                }
            }
        }
        return icon_refresh;
    }
	
	/**
	 * Returns -1 when the count fails, so a failure is not mistaken for an empty table.
	 */
	public int countInputHistory()
    {
		int count = -1;
		try
		{
			count =  BaseDatabase.getInstance().countRows("inputhistory");
		} catch (Exception e)
		{
		}		
		return count;
	}
	
	/**
	 * Runs three steps in one transaction: drop a same-URL row dated today, evict the oldest row
	 * once there are 500, then insert. Returns null for a null item or URL, or when no writable
	 * database is available. Otherwise it returns the item, with its id set only if the insert
	 * produced one.
	 */
	public HistoryItem saveHistory(HistoryItem item) {
        SQLiteDatabase db = null;
        Cursor c1 = null;
        Cursor c2 = null;
        if (item == null
                || (item != null && item.getUrl() == null)) {
        }
        else
        {
	        try {
	            db = BaseDatabase.getInstance().getWritableDatabase();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        if (db != null) {
	            try {
	                db.beginTransaction();
	                // Start of the current day, taken from getDayCalendar(0). Only rows at or
	                // after it are looked up, so a revisit today replaces today's row while
	                // earlier days keep theirs.
	                long lastResetPageTime =  CommonUtils.getDayCalendar(0).getTimeInMillis();
	                c1 = db.query("history",
	                        null,
	                        "URL=? AND " + "DATETIME" + ">="
	                        + lastResetPageTime, new String[] { item.getUrl() }, null, null, null);
	                HistoryItem entry = readInputEntry(c1, 0);
	                // an entry of the same url from today is replaced by the new one
	                if (entry != null) {
	                    if (entry.getDatetime() > lastResetPageTime) {
	                        db.delete("history", "ID='" + entry.getId() + "'",
	                                null);
	                    }
	                }
	                StringBuilder builder = new StringBuilder(250);
	                builder.append("select count(1) from ");
	                builder.append("history");
	                builder.append(";");
	                c2 = db.rawQuery(builder.toString(), null);
	                if (c2 != null && c2.moveToFirst()) {
	                    // count(1) counts the rows before the insert, so deleting one row at 500
	                    // or more keeps the total steady: 500 drops to 499, then returns to 500
	                    // after the insert.
	                    int count = c2.getInt(0);
	                    // at 500 rows the oldest one makes room for the new one
	                    if (count >= 500) {
	                        Cursor cursor = db.query("history", null, null,
	                                null, null, null, "DATETIME ASC", "1");
	                        HistoryItem oldItem = readInputEntry(cursor, 0);
	                        if (cursor != null) {
	                            cursor.close();
	                        }
	                        if (oldItem != null) {
	                            db.delete("history",
	                                    "ID='" + oldItem.getId() + "'", null);

	                        }
	                    }
	                }
	
	                long id = db.insert("history", null, toContentValues(item));
	                int nID = (int) id;
	                if (nID != -1) {
	                    item.setId(nID);
	                }
                // Without this call, endTransaction rolls back, so an exception above undoes the
                // deletions and the insert together.
                db.setTransactionSuccessful();
	            } catch (Exception e) {
	                e.printStackTrace();
	            } finally {
	                if (c2 != null) {
	                    c2.close();
	                }
	                if (c1 != null) {
	                    c1.close();
	                }
	                if (db != null) {
	                    db.endTransaction();
	                }
	            }
	            return item;
	        }
        }
        return null;
    }
	
	/**
	 * Returns the first recent row whose URL matches exactly, or null when none matches or the
	 * query throws. saveRecent and decreaseVisit use it to choose between updating and inserting
	 * or deleting.
	 */
	public HistoryItem findRecentByUrl(String url)
    {
        Cursor cursor = null;
        HistoryItem item = null;
        try
        {
            String urls[] = {
                url
            };
            cursor = BaseDatabase.getInstance().query("recent", null, "URL=?", urls, null);
            item = readRecentEntry(cursor, 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
        return item;
    }
	
	/**
	 * A blank URL returns null. The URL is normalized before saving, so saveHistory's same-day
	 * match compares normalized forms; any exception also yields null.
	 */
	public HistoryItem addHistory(String title, String url)
    {
        HistoryItem entry = null;
        if (!TextUtils2.isBlank(url))
        {
            url = UrlUtils.normalizeUrl(url);
            try
            {
            	HistoryItem toSaveItem = new HistoryItem(title, url);
                entry = saveHistory(toSaveItem);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return entry;
    }
	
	/**
	 * Returns null rather than an empty list when no row matches or the query fails before any row
	 * is read; saveInputHistory checks for null before iterating.
	 */
	public ArrayList queryInputHistoryByUrl(String url)
    {
        Cursor cursor;
        cursor = null;
        int j;
        ArrayList arraylist = null;
        j = 0;
        try
        {
            String urls[] = {
                url
            };
            cursor = BaseDatabase.getInstance().query("inputhistory", null, "URL=?", urls, null);
            if(null != cursor)
            	j = cursor.getCount();
            if(j > 0)
            	arraylist = new ArrayList();
            for (int k = 0; k < j; k++)
            {
                HistoryItem historyitem = readInputEntry(cursor, k);
                arraylist.add(historyitem);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        return arraylist;
        
    }
	
	/**
	 * Sorted newest first by DATETIME, the order getGroupedHistory depends on. Returns null when
	 * the query fails.
	 */
	public List getHistoryList() {
        Cursor c = null;
        List history = null;
        try {
            c = BaseDatabase.getInstance().query("history", (String) null,
                    "DATETIME DESC");
            history = this.readEntries(c);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return history;
    }
	
	/**
	 * Returns up to count entries, most visited first and most recent among equals; count goes
	 * into the LIMIT clause as text. An exception returns a fresh empty list, while a null cursor
	 * makes readRecentEntries return null.
	 */
	public List getRecent(int count)
    {
        Cursor cursor = null;
        List list1 = null;
        List list = new ArrayList();
        List list2;
        try
	    {
	        cursor = BaseDatabase.getInstance().query(false, "recent", null, null, null, "TIME DESC, DATETIME DESC", count + "");
	        list2 = readRecentEntries(cursor);
	        list1 = list2;
	    }
	    catch (Exception e)
	    {
	        return list;
	    }
	    finally
	    {
	        if (cursor != null)
	            cursor.close();
	    }
        return list1;
    }
	
	/**
	 * Creates each table, and the URL index where there is one, only when the table is absent, so
	 * existing tables and their rows are kept. All steps share one try block, so an exception
	 * skips every table after it.
	 */
	public void createTables() {

        try {
            BaseDatabase db = BaseDatabase.getInstance();
            if (db != null) {
                if (!db.tableExists("history")) {
                    String sqlStringStr = "CREATE TABLE history ( ID INTEGER PRIMARY KEY autoincrement, NAME TEXT, URL TEXT, DATETIME INTEGER);";
                    db.execSql(sqlStringStr);
                    String sqlIndexStr = "CREATE INDEX HISTORY_URL_INDEX ON history (URL);";
                    db.execSql(sqlIndexStr);
                } else if (db.getDatabaseVersion() < 24) {
                }
                if (!db.tableExists("recent")) {
                    String sqlStringStr = "CREATE TABLE recent ( ID INTEGER PRIMARY KEY autoincrement, NAME TEXT, URL TEXT, TIME INTEGER, DATETIME INTEGER, DSTURL TEXT, EXTENDTEXT TEXT, EXTENDINT INTEGER);";
                    db.execSql(sqlStringStr);
                    String sqlIndexStr = "CREATE INDEX RECENT_URL_INDEX ON recent (URL);";
                    db.execSql(sqlIndexStr);
                } else {
                    // For an existing recent table, the settings flag gates a one-time check: if
                    // DSTURL is missing, the three later columns are added. The flag is then
                    // cleared so later calls skip the check.
                    if (AppEngine.getInstance().getSettingsStore().isRecentTableUpgradeNeeded()) {
                        boolean isWebStoreIconColumnExit = db.columnExists(
                                "recent", "DSTURL");
                        if (!isWebStoreIconColumnExit) {
                            db.execSql("ALTER TABLE recent ADD DSTURL TEXT");
                            db.execSql("ALTER TABLE recent ADD EXTENDTEXT TEXT");
                            db.execSql("ALTER TABLE recent ADD EXTENDINT INTEGER");
                        }
                        AppEngine.getInstance().getSettingsStore().setRecentTableUpgradeNeeded(false);
                    } else if (db.getDatabaseVersion() < 24) {
                    }
                }
                if (!db.tableExists("search")) {
                    String sqlStringStr = "CREATE TABLE search ( ID INTEGER PRIMARY KEY autoincrement, NAME TEXT);";
                    db.execSql(sqlStringStr);
                }
                // input list
                if (!db.tableExists("inputhistory")) {
                    String sqlStringStr = "CREATE TABLE inputhistory ( ID INTEGER PRIMARY KEY autoincrement, NAME TEXT, URL TEXT, DATETIME INTEGER);";
                    db.execSql(sqlStringStr);
                }
                if (!db.tableExists("qqmarket_search")) {
                    String sqlStringStr = "CREATE TABLE qqmarket_search ( NAME TEXT, URL TEXT, ID INTEGER PRIMARY KEY autoincrement, DATETIME INTEGER);";
                    db.execSql(sqlStringStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Blank or unknown URLs are ignored. A count of 1 or less removes the entry; otherwise the
	 * count drops by one, for example 3 becomes 2, and updateRecent rewrites the row.
	 */
	public void decreaseVisit(String url) {
        if (TextUtils2.isBlank(url))
            return;
        HistoryItem entry = findRecentByUrl(url);
        if (entry != null) {
            if (entry.getVisitCount() <= 1) {
                deleteRecent(entry);
            } else {
                entry.setVisitCount(entry.getVisitCount() - 1);
                updateRecent(entry);
            }
        }
    }
	
	/**
	 * Returns true unless deleteAll throws.
	 */
	public boolean clearHistory()
    {
        boolean flag = false;
        try
        {
            flag = true;
            BaseDatabase.getInstance().deleteAll("history");
            return flag;
        }
        catch (Exception e)
        {
        }
        flag = false;
        return flag;
    }
	
	/**
	 * Deletes by id only. True means the delete ran without an exception, not that a row matched;
	 * a null item returns false.
	 */
	public boolean deleteInputEntry(HistoryItem item)
    {
        String whereClause;
        boolean flag = false;
        String s;
        if (item != null)
        {
            s = "ID";
            whereClause = (new StringBuilder()).append(s).append("='").append(item.getId()).append("'").toString();
            try
            {
                BaseDatabase.getInstance().deleteWhere("inputhistory", whereClause);
                flag = true;
            }
            catch (Exception e)
            {
                flag = false;
            }
        }
        return flag;
        
    }
	
	/**
	 * A blank title is replaced by the host of the URL as given, before normalization. The result
	 * is saveRecent's, which reports the icon-refresh state rather than only whether the save
	 * worked.
	 */
	public boolean addRecent(String title, String url, String icurl)
    {
        HistoryItem entry = null;
        boolean flag = false;
        if(TextUtils2.isBlank(url))
        {
            flag = false;
        } else
        {
            if(TextUtils2.isBlank(title))
                title = CommonUtils.extractHost(url);
        	url = UrlUtils.normalizeUrl(url);
            entry = new HistoryItem(title, url);
            entry.setDstUrl(icurl);
            flag = saveRecent(entry);
        }
        return flag;
        
    }
	
	/**
	 * Deletes every item's row in one transaction, so a failure on any item rolls back all the
	 * deletions and returns false. A null list does nothing and returns true, and every element
	 * must be a HistoryItem.
	 */
	public boolean deleteHistoryEntries(List delList)
    {
        boolean success = true;
        if(delList != null)
        {
            SQLiteDatabase db = null;
            try
            {
                db = BaseDatabase.getInstance().getWritableDatabase();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                success = false;
            }
            if(db != null)
                try
                {
                    db.beginTransaction();
                    for(Iterator iterator = delList.iterator(); iterator.hasNext();)
                    {
                    	HistoryItem item = (HistoryItem)iterator.next();
                        db.delete("history", "ID='" + item.getId() + "'", null);
                    }

                    db.setTransactionSuccessful();
                }
                catch (Exception e)
                {
                	e.printStackTrace();
                    success = false;
                }
                finally
                {
                    db.endTransaction();
                }
        }
        return success;
        
    }
	
	/**
	 * Returns -1 on failure, in which case saveRecent's limit check does not evict anything.
	 */
	public int countRecent()
    {
		int count = -1;
		try
		{
			count =  BaseDatabase.getInstance().countRows("recent");
		} catch (Exception e)
		{
		}		
		return count;
	}
	
	/**
	 * A blank URL returns null.
	 */
	public HistoryItem addInputEntry(String title, String url) {
        HistoryItem historyItem = null;
        if (TextUtils2.isBlank(url)) {
        } else {
        	// Taken before the URL is trimmed and normalized, so it compares the title with the
        	// address exactly as the caller passed it.
        	boolean isTitleEqualAddress = url.equals(title);
            if (url.endsWith("/")) {
            	url = url.substring(0, url.length() - 1);
            }
            url = UrlUtils.normalizeUrl(url);
            // An entry carrying the default name keeps its normalized URL and its name. Any other
            // entry has its URL passed through UrlUtils.stripScheme, and a title that matched the
            // address becomes defaultTitle. saveInputHistory then matches on this final URL.
            if (!defaultName.equals(title)) {
                url = UrlUtils.stripScheme(url);
                if(isTitleEqualAddress)
                {
                	title = defaultTitle;
                }
            }
            
            HistoryItem toSaveItem = new HistoryItem(title, url);
            historyItem = saveInputHistory(toSaveItem);
        }
        return historyItem;
    }
	
	/**
	 * Sorted newest first by DATETIME; returns null when the query fails.
	 */
	public List getInputHistoryList() {
        Cursor cursor;
        List list;
        list = null;
        cursor = null;
        try
        {
	        cursor = BaseDatabase.getInstance().query("inputhistory", (String) null, "DATETIME DESC");
	        list = readEntries(cursor);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        return list;
    }
	
	/**
	 * Deletes the cached files of the ten top-ranked entries, the same ranks refreshLatestIcon
	 * tracks, then deletes every recent row.
	 */
	public void clearRecent()
    {
        List arraylist = getRecent(10);
        if(arraylist != null)
        {
            HistoryItem item;
            // The for-loop's update clause deletes each file after its item is read, using the MD5
            // of the item's URL as the key.
            for(Iterator iterator = arraylist.iterator(); iterator.hasNext(); FileUtils.deleteRecentFile(Md5Util.md5(item.getUrl())))
                item = (HistoryItem)iterator.next();

        }
        try
        {
            BaseDatabase.getInstance().deleteAll("recent");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
	
	/**
	 * Returns true only when deleteAll completes.
	 */
	public boolean clearInputHistory()
    {
        boolean cleared;
        cleared = false;
        try
        {
            BaseDatabase.getInstance().deleteAll("inputhistory");
            cleared = true;
        }
        catch (Exception e)
        {
        }
        
        return cleared;
    }
	
	/**
	 * Rewrites the whole row through toContentValues, so the title-equals-URL replacement applies
	 * again. The where clause is built in two steps into ID='n'. True means the update ran without
	 * an exception.
	 */
	public boolean updateInputEntry(HistoryItem item)
    {
        String whereClause;
        boolean flag = false;
        String s;
        if (item != null)
        {
            s = "ID";
            whereClause = (new StringBuilder()).append(s).append("='").append(item.getId()).toString();
            try
            {
                String where = (new StringBuilder()).append(whereClause).append("'").toString();
                BaseDatabase.getInstance().update("inputhistory", toContentValues(item), where);
                flag = true;
            }
            catch (Exception e)
            {
                flag = false;
            }
        }
        return flag;
        
    }
	
	/**
	 * Returns the newest-first history split into day buckets; only non-empty buckets appear.
	 */
	public List getGroupedHistory() {
        return groupByDay(getHistoryList());
    }
	
	/**
	 * A null item or URL returns false.
	 */
	public boolean saveRecent(HistoryItem item)
    {
        long id1;
        if(item == null || item.getUrl() == null)
            return false;
        // An existing URL has its row updated in place rather than getting a second row.
        HistoryItem entry = findRecentByUrl(item.getUrl());
        boolean icon_refresh = false;
        if(entry != null)
        {
            String name = item.getName();
            // A non-blank new title replaces the stored one unless it equals the host, compared
            // without case, which is what addRecent substitutes for a blank title.
            if(!TextUtils2.isBlank(name) && !name.equalsIgnoreCase(CommonUtils.extractHost(item.getUrl())))
                entry.setName(name);
            entry.setVisitCount(1 + entry.getVisitCount());
            entry.setDatetime(System.currentTimeMillis());
            // refreshLatestIcon runs before updateRecent, so it compares against the tenth entry
            // as stored before this visit. Its result is returned even if updateRecent fails.
            icon_refresh = refreshLatestIcon(entry);
            updateRecent(entry);
            return icon_refresh;
        }
        item.setDatetime(System.currentTimeMillis());
        // At 100 rows or more, one entry is evicted before the insert, so the table stays at 100.
        if(countRecent() >= 100)
            removeOldestRecent();
        icon_refresh = refreshLatestIcon(item);
        int id = -1;
        try
        {
        	id1 = BaseDatabase.getInstance().insert("recent", toRecentValues(item));
        	id = (int) id1;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // A failed insert returns false whatever the icon result was.
        if(id != -1)
        {
            item.setId(id);
            return icon_refresh;
        } else
        {
            return false;
        }
        
    }
	
	/**
	 * flag is set before the delete, so only an exception gives false; an id with no matching row
	 * still returns true.
	 */
	public boolean deleteRecent(HistoryItem item)
    {
        String where = null;
        boolean flag = false;
        if (item != null)
        {
            where = "ID='" + item.getId() + "'";
            try
            {
                flag = true;
                BaseDatabase.getInstance().deleteWhere("recent", where);
            }
            catch (Exception e)
            {
                flag = false;
            }
        }
        return flag;
        
    }
	
	/**
	 * Rewrites every recent column of the row with the item's id; returns true only when the
	 * update did not throw.
	 */
	public boolean updateRecent(HistoryItem item)
    {
        String where;
        boolean flag = false;
        if (item != null)
        {
            where = "ID='" + item.getId() + "'";
            try
            {
                ContentValues cv = toRecentValues(item);
                BaseDatabase.getInstance().update("recent", cv, where);
                flag = true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return flag;
    }
}
