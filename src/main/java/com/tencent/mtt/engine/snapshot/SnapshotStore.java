/*
 * Records icon-related user actions as rows of the snapshot_action table and reads them back as
 * ActionRecord objects. insertAction is the one write path: the record and add helpers and the
 * IconCallback hooks that do anything all end there, and it first looks for an identical row with
 * findAction, then bumps that row's extend_int counter, replaces the row or keeps it, applies the
 * rules between actions 0, 1, 5 and 6, and inserts. findAction and queryActions turn cursor rows
 * into ActionRecords through readRecord, which rebuilds FastLinks from the snapshot manager.
 * initTable must have run before an insert made while a user is logged in, since that insert reads
 * the action flag map it fills.
 */
package com.tencent.mtt.engine.snapshot;

import MTT.FastLink;
import MTT.FastLinkAction;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tencent.mtt.database.BaseDatabase;
import com.tencent.mtt.database.BookmarkDatabase;
import com.tencent.mtt.database.SnapshotActionTable;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.userdata.UserSettingManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SnapshotStore implements IconCallback {
        
    /**
     * Shared buffer handed out by resetSqlBuilder for update statements; insertAction builds its
     * where clauses in local builders instead.
     */
    private StringBuilder sqlBuilder = new StringBuilder();
    /**
     * Maps each action code from 0 to 10 to whether storing that action resets a logged-in user's
     * handler timer; it stays null until initTable fills it.
     */
    private HashMap actionFlags = null;
    
    /**
     * 返回动作的标志: 1 或 0
     */
    public int flagOf(int operation) {
        // Unboxes the map entry, so it needs initTable to have run and an operation from 0 to 10;
        // for example flagOf(5) is 1 and flagOf(7) is 0.
        return ((Boolean)actionFlags.get(operation)).booleanValue()?1:0;
    }
    
    
    /**
     * 解析形如 a_b 或 a;b 的字符串
     * @param szPos 待解析的字符串
     * @param ids [out] 解析出的两个整数
     * @return 数据合法时,返回true.否则false
     */
    public static boolean parseIds(String szPos, int[] ids) {
        // A blank string, a null array or an array with fewer than two slots is rejected before
        // any splitting.
        if(TextUtils2.isBlank(szPos) || null==ids || ids.length<2)
            return false;
        // Underscore is tried first; "5;8" splits into one part, so the semicolon fallback gives 5
        // and 8. Parts after the second are ignored, so "1_2_3" gives 1 and 2.
        String[] parts = szPos.split("_");
        if(null==parts || parts.length<2) {
            parts = szPos.split(";");
            if(null==parts || parts.length<2)
                return false;
        } 
        // When the second part is not a number, ids[0] has already been written before false is
        // returned; "3_x" leaves ids[0] at 3.
        try {
            ids[0] = Integer.parseInt(parts[0]);
            ids[1] = Integer.parseInt(parts[1]);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    // 这些动作用 extend_int 计数
    public static boolean isExtendAction(int action) {
        // insertAction starts these rows at extend_int 1, and on an exact repeat it increments the
        // existing row instead of inserting a new one; readRecord copies the count into the source
        // link's times.
        return action==2 
            || action==7
            || action==8
            || action==9
            || action==10;
    }
    
    private FastLink createLink(int uuid) {
        // Fallback link for an id the snapshot manager has no item for; only the appId, as a
        // decimal string, is set.
        FastLink link = new FastLink();
        link.setAppId("" + uuid);
        return link;
    }
    
    
    public static String makeKey(int uuid, int subID) {
        
        StringBuilder buffer = new StringBuilder();
        // makeKey(12, 3) gives "12_3", a form that parseIds reads back as 12 and 3.
        buffer.append(uuid).append('_').append(subID);
        return buffer.toString();
    }
    
    public static String keyOf(int uuid) {
        // keyOf(12) gives "12_0".
        return makeKey(uuid, 0);
    }
    
    /**
     * Builds one ActionRecord from the row the cursor is on; the caller positions the cursor and
     * closes it.
     */
    private ActionRecord readRecord(Cursor dataCursor) {
        if(null == dataCursor) return null;
        SnapshotManager manager = AppEngine.getInstance().getSnapshotManager();
        FastLink from = null, to = null;
        // appid1 always yields a source link: the manager's item converted to a FastLink when
        // found, otherwise a bare link holding only the id.
        int value = dataCursor.getInt(dataCursor.getColumnIndex("appid1"));
        IconItem item = manager.getRecord(value);
        if(null != item){
            from = SnapshotManager.toFastLink(item);
        }else{
            from = createLink(value);
        }
               
        
        value = dataCursor.getInt(dataCursor.getColumnIndex("appid2"));
        // appid2 is read only when positive, so rows written with the target -1 by
        // addActionWithExtra come back with a null target.
        if(value > 0){
            item = manager.getRecord(value);
            if(null != item){
                to = SnapshotManager.toFastLink(item);
            }else{
                to = createLink(value);
            }
        }
        
        
        int id = dataCursor.getInt(dataCursor.getColumnIndex("_id"));
        int action = dataCursor.getInt(dataCursor.getColumnIndex("action"));
        // For extend actions the stored repeat count becomes the source link's times.
        if(isExtendAction(action)) {
            value = dataCursor.getInt(dataCursor.getColumnIndex("extend_int"));
            if(null != from){
                from.times = value;
            }
        }
        

        String extend_text = dataCursor.getString(dataCursor.getColumnIndex("extend_text"));
        if(!TextUtils2.isBlank(extend_text)){
            int[] keys = new int[2];
            // extend_text "12_34" sets actionSource 12 and actionSourceKey "34"; text that does
            // not parse, such as "home", sets source 0 and keeps the whole text as the key.
            if(parseIds(extend_text, keys)) {
                from.actionSource = keys[0];
                from.actionSourceKey = "" + keys[1];
            }else {
                from.actionSource = 0;
                from.actionSourceKey = extend_text;
            }
        }
        
        // A non-blank position is copied onto the source link; a blank one leaves pos as the link
        // was built.
        String pos = dataCursor.getString(dataCursor.getColumnIndex("position"));
        if(!TextUtils2.isBlank(pos)){
            from.pos = pos;
        }
        return new ActionRecord(id, new FastLinkAction(from, to, action));
        
    }
    

    


    private StringBuilder resetSqlBuilder() {
        // Clears the shared buffer in place, so a builder returned here is only valid until the
        // next call.
        sqlBuilder.delete(0, sqlBuilder.length());
        return sqlBuilder;
    };

    private void updateExtendInt(int operation, int uuid, String szExtinfo) {
        // Builds a raw statement that adds 1 to extend_int on rows with this action and appid1,
        // further matched on extend_text below.
        StringBuilder builder = resetSqlBuilder().append("update ")
            .append("snapshot_action")
            .append(" set ")
            .append("extend_int")
            .append('=')
            .append("extend_int")
            .append("+1 where ")
            .append("action")
            .append('=')
            .append(operation)
            .append(" and ")
            .append("appid1")
            .append('=')
            .append(uuid);

        // Blank extra info matches rows whose extend_text is null; otherwise the value is quoted,
        // so a'b is written as 'a''b'.
        if(TextUtils2.isBlank(szExtinfo))
            builder.append(" and ").append("extend_text").append(" is null");
        else
            // 单引号需转义
            builder.append(" and ").append("extend_text").append("='")
                .append(szExtinfo.replace("'", "''")).append('\'');        
        // Database errors are printed and swallowed, so the caller gets no sign of failure.
        try {
            BaseDatabase.getLegacyInstance().execSql(builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void updateExtendIntById(int id) {
        // Increments the counter of a single row, with the id bound as a parameter; errors are
        // printed and ignored.
        try {
            BaseDatabase.getLegacyInstance().getWritableDatabase().execSQL(
                    "update snapshot_action set extend_int=extend_int+1 where _id=?", new Object[] { id });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 以动作 0 记录一次
     * @param uuid  appid1
     * @param extra extend_text
     * @param position position
     */
    private void recordUsage(int uuid, String extra, String position) {
        addActionWithExtra(0, uuid, extra, position);
    }

    
    public int addActionPair(int actionType, int uuid1, int uuid2) {
        // No extra info or position is passed, so findAction matches only rows where both are
        // null.
        return insertAction(actionType, uuid1, uuid2, null, null);
    }
    
    public int insertAction(int actionType, int uuid, int targetUUID,
            String szExtInfo, String textPos) {
        int id;
        System.currentTimeMillis();
        UserSettingManager userMgr = AppEngine.getInstance().getUserManager();
        // Without a logged-in user only actions 0, 1 and 2 are stored; any other action returns -1
        // without touching the table.
        if(!userMgr.isLoggedIn() 
                && actionType!=0
                && actionType!=1
                && actionType!=2) {
            return -1;
        }
        
        // An identical row has the same action, both ids, extend_text and position, where blank
        // values match null.
        ActionRecord record = findAction(actionType, uuid, targetUUID, szExtInfo, textPos);
        if (null!=record) {
            // A repeated extend action only bumps that row's counter and returns -1, so -1 does
            // not by itself mean failure.
            if(isExtendAction(actionType)) {
                updateExtendIntById(record.id);
                return -1;
            }
            
            // Actions 0 and 1 keep every earlier row, so each occurrence gets its own row; other
            // actions drop the old row, so the new insert carries a newer _id.
            if(actionType!=1 && actionType !=0) {
                deleteById(record.id);
            }
        }

        // 动作 1 时,清掉该图标的动作 5 和 6
        if(actionType == 1) {
            StringBuilder sqlBuilder = new StringBuilder();
            // AND binds tighter than OR in SQL, so this selects this icon's rows with action 5 or
            // action 6.
            sqlBuilder.append("appid1=").append(uuid).append(" AND action=").append(5);
            sqlBuilder.append(" OR appid1=").append(uuid).append(" AND action=").append(6); 
            
            ArrayList array = queryActions(sqlBuilder.toString());
            if(null!= array) {
                ActionRecord recordElement = null;
                for(Iterator it=array.iterator();it.hasNext();) {
                    recordElement = (ActionRecord)it.next();
                    deleteById(recordElement.id);
                }
            }
        }
        
        // 存在动作 1 时,最后一次动作 0 早于最后一次动作 1 则不记录
        if(actionType==5 || actionType==6) {
            StringBuilder sqlBuilder = new StringBuilder();
            sqlBuilder.append("appid1=").append(uuid).append(" AND action=").append(1);
            // Example: action 1 rows with ids 4 and 9 and action 0 rows with ids 3 and 7 give 7 <
            // 9, so nothing is stored; with no action 0 row at all the result is also -1.
            ArrayList array = queryActions(sqlBuilder.toString());
            int openCount = null!= array? array.size():0;  
            if(openCount>0) {
                sqlBuilder.delete(0, sqlBuilder.length());
                sqlBuilder.append("appid1=").append(uuid).append(" AND action=").append(0);
                ArrayList startArray = queryActions(sqlBuilder.toString());
                int startCount = null!=startArray? startArray.size():0;
                if(startCount<1) return -1;
                // The last element of each list is taken as the most recent row, and the two are
                // compared by _id.
                ActionRecord startRecord = (ActionRecord)startArray.get(startCount-1);
                int lastID = ((ActionRecord)array.get(openCount-1)).id;
                if(startRecord.id < lastID) {
                    return -1;
                }
            }
        }
        
        // Every row gets action, appid1 and appid2; extend_text and position are written only when
        // non-blank, matching the null checks that findAction uses.
        ContentValues values = new ContentValues();
        values.put("action", actionType);
        values.put("appid1", uuid);
        values.put("appid2", targetUUID);
        // Extend actions start their counter at 1; later repeats add to it via updateExtendIntById.
        if (isExtendAction(actionType))
            values.put("extend_int", 1);
        if (!TextUtils2.isBlank(szExtInfo))
            values.put("extend_text", szExtInfo);
        if(!TextUtils2.isBlank(textPos)) {
            values.put("position", textPos);
        }
        
        try{
            // The result is the new row id from the database; an exception makes the method return
            // -1.
            id = BookmarkDatabase.getLegacyInstance().insert("snapshot_action",values);
        } catch(Exception e){
            e.printStackTrace();
            return -1;
        }

        // After storing an action whose flag is 1 (actions 0, 1, 3, 5 and 6), a logged-in user's
        // handler timer is reset; this step reads the flag map that initTable fills.
        if(userMgr.isLoggedIn() && 1==flagOf(actionType)) {
            userMgr.resetHandlerTimer();
        }
        
        return id;
    }
    
    public int addActionWithExtra(int actionType, int uuid, String szExtInfo, String textPos) {
        // Single-icon actions use -1 as target, which readRecord turns back into a null target.
        return insertAction(actionType, uuid, -1, szExtInfo, textPos);
    }
    
    public int recordAction(int uuid, String extra) {
        // Same action 2 as recordEvent but with no position, so rows from the two never match each
        // other in findAction.
        return addActionWithExtra(2, uuid, extra, null);
    }


    public int recordEvent(int uuid, String extra, String textPos) {
        return addActionWithExtra(2, uuid, extra, textPos);
    }
    
    protected ActionRecord findAction(int actionType, int uuid1, int uuid2, String extra, String textPos) {

        // Bound values are added in placeholder order: action, appid1 and appid2, then extend_text
        // and position only when they are non-blank.
        ArrayList conditionList = new ArrayList();
        ActionRecord record = null;
        Cursor dataCursor = null;
        String whereStr;
        // Ids are bound as strings.
        conditionList.add(""+actionType);
        conditionList.add(""+uuid1);
        conditionList.add(""+uuid2);
        if (TextUtils2.isBlank(extra)) 
            whereStr = new StringBuilder().append("action").append("=? AND ")
                .append("appid1").append("=? AND ")
                .append("appid2").append("=?")
                .append(" AND ").append("extend_text").append(" is null").toString();
        else {
            conditionList.add(extra);
            whereStr = new StringBuilder().append("action").append("=? AND ")
                .append("appid1").append("=? AND ")
                .append("appid2").append("=?")
                .append(" AND ").append("extend_text").append("=?").toString();
        }

        if(TextUtils2.isBlank(textPos))
            whereStr += " AND position is null";
        else {
            whereStr += " AND position=?";
            conditionList.add(textPos);
        }
        
        String[] whereValues = new String[conditionList.size()];
            conditionList.toArray(whereValues);

        try{
            // Only the first matching row is read; the cursor is closed in finally even when
            // reading throws, and any error leaves the result null.
            dataCursor = BookmarkDatabase.getLegacyInstance().query("snapshot_action", null, whereStr, whereValues, null);
            if(null!=dataCursor && dataCursor.getCount()>0) {
                if(dataCursor.moveToFirst())
                    record = readRecord(dataCursor);
            }
        }catch(Exception e1){
            e1.printStackTrace();
        } finally {
            if(null !=dataCursor)
                dataCursor.close();
        }

        return record;
    }

    public ArrayList loadAll() {
        return queryActions(null);
    }
    
    /**
     * strWhere is raw SQL with no bound arguments, and null selects every row.
     */
    public ArrayList queryActions(String strWhere) {
        ArrayList array = null;
        ActionRecord record = null;
        Cursor dataCursor = null;
        int length = 0;
        try{
            dataCursor = BookmarkDatabase.getLegacyInstance().query("snapshot_action", null, strWhere, null, null);

            length = null!=dataCursor? dataCursor.getCount(): 0;
            // No rows gives null rather than an empty list; an exception after the list is created
            // returns the rows read so far.
            if(length>0) {
                array = new ArrayList();
                for(int i=0;i<length;i++) {
                    if(false == dataCursor.moveToPosition(i))
                        continue;
                    record = readRecord(dataCursor);
                    // A row that readRecord turns into no record is deleted from the table during
                    // the read.
                    if(null == record) {
                        int id = dataCursor.getInt(dataCursor.getColumnIndex("_id"));
                        deleteById(id);
                    } else {
                        // 这些动作不保留图标的具体内容
                        if(record.action.operation == 6
                                || record.action.operation == 5
                                || record.action.operation == 1) {
                            // Only the returned link objects lose title, url, package name and
                            // icon; their ids and counts stay set.
                            if(null!=record.action.from) {
                                record.action.from.title = null;
                                record.action.from.url = null;
                                record.action.from.packageName =null;
                                record.action.from.icon = null;
                            }
                            if(null!=record.action.to) {
                                record.action.to.title = null;
                                record.action.to.url = null;
                                record.action.to.packageName =null;
                                record.action.to.icon = null;
                            }
                        }
                        array.add(record);
                    } // else
                } // for
            } else
                array = null;

        }catch(Exception e1){
            e1.printStackTrace();
        } finally {
            if(null !=dataCursor)
                dataCursor.close();
        }
 

        return array;
    }

    
    /**
     * Creates the table when it is missing; otherwise, when the user setting asks for it, adds the
     * position column if absent and then clears the setting.
     */
    public void initTable() {
        // create snapshot action table
        try {
            BaseDatabase db = BookmarkDatabase.getLegacyInstance();
            if (!db.tableExists("snapshot_action")) {
                // not exist, create it.
                db.execSql(SnapshotActionTable.createSql());
            }
            else
            {
            	// 添加position列
            	Context ctx = AppEngine.getInstance().getContext();
            	if (UserSettingManager.isAddPositionColumn(ctx))
            	{
            		if(!db.columnExists("snapshot_action", "position"))
                		db.execSql("ALTER TABLE snapshot_action ADD position TEXT DEFAULT NULL");
            		// The setting is cleared even when the column already existed, so the column
            		// check is not repeated once it completes.
            		UserSettingManager.setAddPositionColumn(ctx, false);
            	}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flag map is filled after the try block, so it is built even when the database steps
        // throw.
        actionFlags = new HashMap();
        // Actions 0, 1, 3, 5 and 6 map to true; storing one of them resets a logged-in user's
        // handler timer.
        actionFlags.put(0, true);
        actionFlags.put(1, true);
        actionFlags.put(5, true);
        actionFlags.put(6, true);
        actionFlags.put(3, true);
        
        actionFlags.put(2, false);
        actionFlags.put(4, false);
        actionFlags.put(7, false);
        actionFlags.put(8, false);
        actionFlags.put(9, false);
        actionFlags.put(10, false);
    };

   
    public void clearAll() {
        try{
            // Removes every row of the table; errors are only printed.
            BaseDatabase.getLegacyInstance().deleteAll("snapshot_action");
        }catch(Exception e1){
            e1.printStackTrace();
        }
    }
    

    public int deleteById(int id) {
        int count = -1;
        // For id 5 the clause is _id='5'.
        String whereClause = new StringBuilder().append("_id").append("='").append(id).append('\'').toString();
        try{
            // Returns the number of deleted rows, or -1 when the delete throws.
            count = BookmarkDatabase.getLegacyInstance().delete("snapshot_action", whereClause);
        }catch(Exception e1){
            e1.printStackTrace();
        }

        return count;
    }

    // ////////////////////////////////////////////
    // implements IconCallback
    @Override
    public void onLoadSucceeded(IconItem iconItem) {
        // Null items and ids below 1 are ignored; a successful load is stored as action 1 with the
        // item's extra info.
        if (null==iconItem || iconItem.getUuid() < 1) return;
        recordStop(iconItem.uuid, iconItem.extraInfo);

    }
    public void recordRemove(int uuid, String extra) {
        addActionWithExtra(3, uuid, extra, null);
    }

    public int recordStart(int uuid, String extra) {
        return addActionWithExtra(0, uuid, extra, null);
    }

    public int recordOpen(int uuid, String extra) {
        return addActionWithExtra(1, uuid, extra, null);
    }

    public void recordStop(int uuid, String extra) {
        addActionWithExtra(1, uuid, extra, null);
    }

    @Override
    public void onLoadStarted(IconItem iconItem) {
        // A load start is stored as action 0, with the item's summary used as the position.
        if (null==iconItem || iconItem.getUuid() < 1) return;
        recordUsage(iconItem.uuid, iconItem.extraInfo, iconItem.summary);
    }

    @Override
    public void onItemReplaced(IconItem oldItem, IconItem newItem) {
        // The replaced item, not the new one, gets an action 3 row.
        if (null==oldItem || oldItem.getUuid() < 1) return;
        recordRemove(oldItem.uuid, oldItem.extraInfo);
    }

    /**
     * Failed loads and item add, remove and update events write nothing.
     */
    @Override
    public void onLoadFailed(IconItem iconItem) {
    }

    @Override
    public void onItemAdded(IconItem iconItem) {
    }

    @Override
    public void onItemRemoved(IconItem iconItem) {
    }

    @Override
    public void onItemUpdated(IconItem iconItem) {
    }

}
