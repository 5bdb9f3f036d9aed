/*
 * Keeps a SQLite history of clipboard text alongside the Android system clipboard. Reads through
 * getText and getHistory push new clipboard text into background SyncTextTask runs, which call
 * recordOrInsert to refresh or add type 0 rows. scheduleInsert and scheduleInsertWithType debounce
 * writes of typed rows, type 2 by default, through InsertTextTask and upsertItem. The dirty flag
 * those calls set gates the delayed and shutdown-time deletion of type 2 rows. At construction
 * leftover type 2 rows are demoted to type 1, and the history lists type 0 and 1 rows, newest
 * first, capped at nine.
 */
package com.tencent.mtt.engine.clipboard;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.ClipboardManager;

import com.tencent.mtt.device.DeviceInfo;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.database.BaseDatabase;
import com.tencent.mtt.database.ClipboardTable;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.lifecycle.Shutdownable;
import com.tencent.qbx.RoutineDaemon;

import java.util.ArrayList;

/**
 * 系统剪切板管理类
 */
public class ClipboardManagerImpl implements Shutdownable {

    /**
     * Cap on history entries: queries fetch at most this many rows, and getHistory drops the
     * oldest entry when a new one would exceed it.
     */
    private static int maxItems = 9;    
    /**
     * Columns the item queries read; datatime and extend_text are not among them, so items read
     * back keep the default values for those fields.
     */
    static final String[] columns = new String[] { "_id", "content", "type", "match_url" };
    /**
     * Row limit in the string form SQLiteDatabase.query expects, fixed at class load from
     * maxItems.
     */
    static final String limitClause = "" + maxItems; 
    /**
     * Static, so it is shared by every instance; set once the table is known to exist and cleared
     * in shutdown.
     */
    private static boolean dbReady = false;    
     
    private Context context = null;   
    // current system clipboard content  
    private String lastText = null; 
    // set when a long type=2 item exists at startup
    private boolean needsSync = false;
    /**
     * Created lazily by openHelper and closed in shutdown.
     */
    private SQLiteOpenHelper dbHelper = null;
    /**
     * Last posted insert and delete tasks, kept so a newer request can cancel the pending one
     * before posting its own.
     */
    private Runnable insertTask = null;
    private Runnable deleteTask = null;
    /**
     * Set when a typed insert is scheduled; deleteTypeTwo deletes only while it is set and clears
     * it afterwards.
     */
    private boolean dirty = false;
    
    // history dialog
    HistoryDialog dialog;
    /**
     * Shared by every dialog this manager creates.
     */
    DialogInterface.OnDismissListener dismissListener = new DismissForwarder(this);
    
	/**
	 * convert an item to the values stored in the clipboard table
	 * @param item will be converted
	 * @return corresponding ContentValues type result
	 */
    private ContentValues toContentValues(ClipItem item)
	{
		ContentValues values = new ContentValues();
		values.put("content", item.content);		
		values.put("type", item.type);
		values.put("match_url", item.matchUrl);
		values.put("datatime", item.dataTime );
		// extend_text is only written when non-blank, so an update with blank extend text leaves
		// the stored value as it was.
		if (!TextUtils2.isBlank(item.extendText)) {
			values.put("extend_text", item.extendText);
		}
		return values;
	}

	/**
	 * constructor
	 * @param ctx in which the object works on
	 */    
    public ClipboardManagerImpl(Context ctx)
    {        
        context = ctx;
        // Checked before demotion, because demoteSyncedItems turns the type 2 rows this inspects
        // into type 1.
        needsSync = hasLongRecentText();
        // demote leftover type=2 items to type=1
        demoteSyncedItems();        
	    if (DeviceInfo.getSdkVersion() >= 11) {
	    	
	    }

    }
    
	/**
	 * get database object for accessing clipboard table
	 * @return corresponding SQLiteDatabase object or null if failed to get
	 */      
	private SQLiteDatabase getDatabase()
	{		
		SQLiteOpenHelper helper = openHelper();		
		// Returns null only when no helper could be created.
		return helper != null ? helper.getWritableDatabase() : null;		
	}   
    
    /**
     * Opens the clipboard database, creating its table when missing
     */  
    private SQLiteOpenHelper openHelper()
    {
        // Opens once; later calls return the cached helper, or try again when an earlier attempt
        // left it null.
        if (dbHelper == null) {
    		// Uses the application engine's context rather than the one given to the constructor.
    		Context ctx = AppEngine.getInstance().getContext();

    		try {
    	        dbHelper = BaseDatabase.createOpenHelper(ctx, "clipboard.db", 1, null );
    	        // This reenters getDatabase and openHelper, but dbHelper is already set, so the
    	        // nested call returns it at once instead of recursing.
    	        SQLiteDatabase db = getDatabase();    			
	    		if (!BaseDatabase.tableExists(db, "clipboard" ))
	    		{
	    			db.execSQL(ClipboardTable.createSql() );
	    		}
	    		// Reached only when the table check or creation succeeded; an exception leaves
	    		// dbReady false even if the helper was created.
	    		dbReady = true;
        	}
    		catch (Exception e) 
    		{
				e.printStackTrace();
    		}
        }
        return dbHelper;
    }
    
    /**
     * get last inserted item .
     * @return
     */
	private ClipItem queryLatest()
    {
		ClipItem item = null;
		SQLiteDatabase db = getDatabase();
        Cursor c = null;
    
        try {          
		   
          // SQLite fills bare columns next to MAX from the row holding the maximum, so this reads
          // the newest type 0 row; with no type 0 rows the aggregate still returns one row of
          // nulls, giving an item with null content.
          String sql = "SELECT MAX(datatime),_id,content,type,match_url FROM clipboard WHERE type=0";
        	   		
          c = db.rawQuery(sql, null);       
          if ( c != null && c.getCount() > 0 && c.moveToFirst() )
          {
        	  item = new ClipItem();
        	  item.id = c.getInt(c.getColumnIndex("_id"));
        	  item.content = c.getString(c.getColumnIndex("content")); 
        	  item.type = c.getInt(c.getColumnIndex("type") );
          }          
        } 
	    catch (Exception e) 
	    {
			e.printStackTrace();
		}  		
	    finally
		{
	    	if( c != null )
	    		c.close();     		
	    }   	  
      
        return item;    
    }
    
    /**
     * 根据指定类型，查询最新一条记录
     * @param type
     * @return
     */
	private ClipItem queryByType(int type)
    {
		ClipItem item = null;
		SQLiteDatabase db = getDatabase();
        Cursor c = null;
    
        try {          
		   
          String selection = "type=" + type ;
          // Rows come newest first, so only the first of up to nine rows is used.
          c = db.query("clipboard", columns, selection, null, null, null, "datatime DESC", limitClause);       
          int items = (c != null ? c.getCount() : 0);
		  if (items > 0 )
		  {
			  int idIndex       = c.getColumnIndex("_id");
			  int contentIndex  = c.getColumnIndex("content");
			  int typeIndex = c.getColumnIndex("type");
			  if ( c.moveToPosition(0) )
			  {
				  item = new ClipItem();
				  item.id       = c.getInt(idIndex);
				  item.content  = c.getString(contentIndex);
				  item.type = c.getInt(typeIndex);				 
			  }			  
		  }        
        } 
	    catch (Exception e) 
	    {
			e.printStackTrace();
		}  		
	    finally
		{
	    	if( c != null )
	    		c.close();     		
	    }   	  
      
        return item;    
    }  
    
    /**
     * 在历史队列里找到纯文本项 
     * @param items
     * @return
     */
    private ClipItem findTextItem(ArrayList items)
    {
        ClipItem result = null;
        int count = (items != null ? items.size() : 0);
        if ( count >= 1 )
        {
			// The list is newest first, so this returns the most recent type 0 item, or null when
			// there is none or the list is null.
			for (int i = 0; i < count; ++i) {
				ClipItem item = (ClipItem) items.get(i);
				if (item != null && item.type == 0) {
					result = item;
					break;
				}
			}
        }        
        return result;
    }
      
	/**
	 * 获取一个字串中最后一个@后面的字串
	 * @param url
	 * @return
	 */
	public static String lastSegment(String url)
	{
		// Example: "a@b@c" gives "c"; text without @ comes back whole; blank input gives null.
		String result = null;
		if (!TextUtils2.isBlank(url))
		{
			String[] segs = url.split("@");
			int count = (segs != null ? segs.length : 0);
			if (segs != null && count > 0)
			{
				result = segs[count - 1];
			}
		}
		return result;
	}        

	/**
	 * delete corresponding item from table
	 */  
	private void deleteById(int id)
	{
		String whereClause = "_id='"  + id  + "'";
		try {
			getDatabase().delete("clipboard", whereClause, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}      	
	}
	
	private void deleteByContent(ClipItem item)
	{
		if (item != null && !TextUtils2.isBlank(item.content))
		{
			String[] args = new String[] { item.content, "1" };
			try {
				// 删除与该内容相同的type=1记录
				getDatabase().delete("clipboard", "content=? AND type=?", args);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}	
    
	// 将内容设置到剪切板
	/**
	 * set system to be empty or new value
	 * @param value to be set to clipboard
	 */  
	private void setClipboardText(CharSequence value)
	{
		try {
			// Null becomes empty text, so the system clipboard is emptied.
			CharSequence text = (value == null) ? "" : value;
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}	
	
	/**
	 * insert a new item to clipboard
	 * @param text specify new clipboard string
	 * @param type specify item type
	 * @param extendText specify item extend text
	 */
	 private void insertItem(String text, int type, String extendText)
	{
		// Blank text is ignored, so no empty rows are stored; the row's timestamp is the insert
		// time.
		if (!TextUtils2.isBlank(text))  
		{
			ContentValues values = new ContentValues();
			values.put("content", text);
			values.put("type", type);
			values.put("datatime", System.currentTimeMillis());
			if (!TextUtils2.isBlank(extendText))
			{
				values.put("extend_text", extendText);
			}
			
			try {
				getDatabase().insert("clipboard", null, values );
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
    
	public static boolean isDbReady() {
		return dbReady;
	}	 
    
    /*
     * 从系统剪切板读取文本
     */
    private String readClipboardText()
    { 
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence text = clipboard.getText();
        // A clipboard holding nothing yields null here rather than an empty string.
        return (text != null ? text.toString() : null);
    } 
    
    //-----------------------------------------
    /*
     * 获取所有的History记录. 作用：只取type0,1的记录。
     */
    private ArrayList queryAll()
    {
        ArrayList results = null; 
		SQLiteDatabase db = getDatabase();
        Cursor c = null;
 	
        try {         
		   
          // Type 2 rows are excluded; at most maxItems rows come back, newest first.
          c = db.query("clipboard", columns, "type=0 OR type=1", null, null, null, "datatime DESC", limitClause);       

          int items = (c != null ? c.getCount() : 0);
		  if (items > 0 )
		  {
			 // The list stays null when nothing matches, so callers must handle a null result.
			 results = new ArrayList(); 
			 int idIndex        = c.getColumnIndex("_id");
			 int contentIndex   = c.getColumnIndex("content");			 
			 int typeIndex = c.getColumnIndex("type");
			 for (int i = 0; i < items; ++i )
			 {
				if ( c.moveToPosition(i))
				{
				   ClipItem item = new ClipItem();
				   item.id           = c.getInt(idIndex);
				   item.content      = c.getString(contentIndex);				   
				   item.type = c.getInt(typeIndex); 
				   results.add(item);
				}
			 }
		  }  
        } 
	    catch (Exception e) 
	    {
			e.printStackTrace();
		}  		
	    finally
		{
	    	if( c != null )
	    		c.close();     		
	    }   	  
      
        return results;    
    }    
    
	/**
	 * 更新复制历史总表单项 
	 * @param item
	 */
	private void updateItem(ClipItem item)
	{
		ContentValues values = toContentValues(item);
		try {
			// Matches by _id, so the item must come from a query; an item with the default id -1
			// matches no row.
			String whereClause = "_id='" + item.id + "'";
			getDatabase().update("clipboard", values, whereClause, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	final void upsertItem(String text, String extentText, int type)
	{
		// Blank text writes nothing and instead schedules removal of all type 2 rows, which runs
		// only if a typed insert left dirty set.
		if (TextUtils2.isBlank(text)) 
		{
			scheduleExtendClear(null);
			return;
		}
		long now = System.currentTimeMillis();
		// 1. query data.
		ClipItem item = queryByType(type);
		if (item == null )
		{
			// 2. insert new data.
			insertItem(text, type, extentText);
		}
		else {
			// An existing row of this type is rewritten only when its text differs; identical text
			// leaves even its timestamp unchanged.
			if (!text.equals(item.content)) {
				item.content = text;
				item.dataTime = System.currentTimeMillis();
				item.extendText = extentText;
				updateItem(item);
			}
		}
	}	
	
	/**
	 * 删除type=2的记录
	 */
	final void deleteTypeTwo(String text)
	{
    	if (dirty)
    	{
	    	String where = null;
	    	String[] args = null;
	    	// With text, only type 2 rows whose extend_text equals it are deleted; without it,
	    	// every type 2 row goes.
	    	if (!TextUtils2.isBlank(text))
	    	{
	    		where = "type='2' AND extend_text=?";
	    		args = new String[] { text };
	    	}
	    	else
	    	{
	    		where = "type='2'" ;    		
	    	}
	        try {
	            getDatabase().delete("clipboard", where, args);
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	        }	    	
    	}
        // Cleared even when nothing was deleted, so a repeated call does nothing until another
        // insert is scheduled.
        dirty = false;
	} 
	
    /**
     * 在后台任务中记录文本
     * @param text
     */
    private void scheduleSync(String text)
    {
        // Blank text is never queued, so no task runs for it.
        if ( !TextUtils2.isBlank(text)  )
        {
            SyncTextTask task = new SyncTextTask(this,text);
            RoutineDaemon exec = EngineManager.getInstance().getRoutineDaemon();
            exec.postTask(task);            
        }
    }
    
    /**
     * 读取剪切板内容，直到为空
     */
    private void clearClipboard()
    {
        String text = null;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Writes empty text while the clipboard still reads non-blank, stopping after at most 1000
        // tries so the loop is bounded.
        for (int i = 0; i < 1000; ++i )
        {
        	CharSequence value = clipboard.getText();
        	text = (value != null ? value.toString() : null);
	        if ( text != null && !TextUtils2.isBlank(text) )
	        {
	        	setClipboardText(null);
	        }
	        else
	        	break;
        }
    }      
	
    /**
     * 单条记录，有就update数据，否则insert
     * @param text
     */
    final void recordOrInsert(String text)
    {
        if ( !TextUtils2.isBlank(text)  )
        {         
        	// Only the newest type 0 row is compared; text matching an older row still gets a new
        	// row.
        	ClipItem item = queryLatest();
        	// match
			if (item != null && text.equals(item.content))
			{
				// update the original record
				item.dataTime = System.currentTimeMillis();
				// The item carries no extend text, so toContentValues leaves that column as
				// stored.
				updateItem(item);
			}
			else
			{
				insertItem(text, 0, null);
			}
        }
    }
    
    /**
     * show history record dialog
     */
    public HistoryDialog showDialog(PageSelectListener listener,boolean isIncognito) {
        // Created on first use; DismissForwarder nulls the field on dismiss, so the next call
        // builds a new dialog.
        if (dialog == null)
        {
            // create dialog on demand
            Context ctx = AppEngine.getInstance().getContext();
            dialog = new HistoryDialog(ctx, dismissListener);
        }
        dialog.setListener(listener);
        dialog.setWindowAnimation(isIncognito);
        dialog.show();
        return dialog;
    }	
    
    //-----------------------------------------
    //从系统剪贴板获取当前内容
	public String getText() {
		// A new system clipboard value is recorded through setText before lastText is
		// updated below.
		String text = readClipboardText();
		// Example: the clipboard holds "abc" and lastText is "xyz", so setText writes "abc" back,
		// sets lastText and queues a sync.
		if (!TextUtils2.isEqual(text, lastText)) {
			setText(text);
		}
		if ( !TextUtils2.isBlank(text))
		{
			lastText = text;
		}
		else
		{
			// With a blank clipboard the result falls back to the newest type 0 text, or to
			// lastText when no row is found.
			ClipItem item = queryLatest();
			if (item != null)
			{
				lastText = item.content;
			}
			text = lastText;
		}		
		return text;
	}
    
	//获取所有的History记录. 作用：只取type0,1的记录。
	public ArrayList getHistory()
	{
	    ArrayList results = null;
	    
	    long tick0 = System.currentTimeMillis();
	    String text = readClipboardText();
	    // read all the records from clipboard table
	    results = queryAll();   	    

        // check to see if last text already in queue
	    if ( !TextUtils2.isBlank(text))
	    {
	        boolean match = false;
	        ClipItem first = findTextItem(results);
	        // Only the newest type 0 entry counts as a match; the same text held only in a type 1
	        // entry still gets a new entry.
	        if (first != null && text.equals(first.content) )
	        {
	            match = true;
	        }           
	        
	        // create our new item
	        if ( !match )
	        {
    	        int items = (results != null ? results.size() : 0);
    	        // Example: nine rows are loaded and new text arrives, so the last, oldest row
    	        // leaves both the list and the table before the new item goes in front.
    	        if (items + 1 > maxItems )
    	        {	
    	        	// remove earliest record
    	            ClipItem item = (ClipItem) results.get(items - 1 );
    	            if (item != null )
    	            {
    	                results.remove(item);
    	                // remove in db
    	                deleteById(item.id);
    	            }	           
    	        }            
    	        
    	        // add at the front of the queue
    	        ClipItem newItem = new ClipItem();
    	        // The new item keeps the default id -1 and type 0; its database row is written
    	        // later by the queued task.
    	        newItem.content   = text;
    	        if (results == null)
    	        {
    	            results = new ArrayList();
    	        }
    	        results.add(0, newItem);
    	        
    	        // record in database
    	        scheduleSync(text);	           
	        }
	    }	
	    return results;	    
	}
	
    //将type=2的记录转为type=1
	public void demoteSyncedItems()
	{
	    // Only the newest type 2 row's content is used to remove matching type 1 rows.
	    ClipItem earliest = queryByType(2);   
	    if (earliest != null &&  !TextUtils2.isBlank(earliest.content))
	    {
	    	// first delete type=1 records with the same content
	    	deleteByContent(earliest);
	    
	    	// then demote all type 2 items to type 1
			try {
	            // Every type 2 row becomes type 1 with the current time and empty extend text,
	            // which also puts it out of deleteTypeTwo's reach.
	            String sql = "UPDATE clipboard SET type=1, datatime=" + System.currentTimeMillis() + ", extend_text='' WHERE type=2";
	            getDatabase().execSQL(sql);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	    }		
	} 
	
	public void setText(String text)
	{
		setClipboardText(text);
		// The clipboard is always written, but lastText and the sync change only when the text
		// differs; blank text updates lastText while scheduleSync queues nothing.
		if (!TextUtils2.isEqual(lastText, text)) {
			lastText = text;
			scheduleSync(text);
		}
	}
    
    public void scheduleInsert(String text, String extendText)
    {
        // Type 2 is the default, the type that demotion and deleteTypeTwo act on.
        scheduleInsertWithType(text, extendText, 2);
    }	

	public void scheduleInsertWithType(String text, String extendText, int type)
	{
		// Set before the daemon check, so it stays set even when no task gets posted.
		dirty = true;
    	long now = System.currentTimeMillis();
        RoutineDaemon exec = EngineManager.getInstance().getRoutineDaemon();        
        if (exec != null)
        {
        	// A newer call within 150 ms cancels the pending task, so only the last text of a
        	// burst is written.
        	if (insertTask != null)
            {
                exec.removeTask(insertTask);
            }
            insertTask = new InsertTextTask(this, text, extendText, type);
            exec.postTaskDelayed(insertTask, 150L);
        }
	}    
    
	public void clearAll()
	{
        // setText(null) empties the clipboard and lastText, clearClipboard repeats until it reads
        // blank, then the history rows go while type 2 rows stay.
        setText(null);
        clearClipboard();
        // delete from database
        try {
        	getDatabase().delete("clipboard", "type<>2" , null);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
	}
    /**
     * 延时删除type=2的记录
     */
	public void scheduleExtendClear(String text) {
		// Does nothing unless a typed insert set dirty; like scheduleInsertWithType it cancels the
		// pending task, so only the last request within 150 ms runs.
		if(dirty){
			long now = System.currentTimeMillis();
			RoutineDaemon exec = EngineManager.getInstance().getRoutineDaemon();
			if (deleteTask != null) {
				exec.removeTask(deleteTask);
			}
			deleteTask = new ClearExtendTextTask(this, text);
			exec.postTaskDelayed(deleteTask, 150L);
		}
	}
	
	public boolean hasText() {
		// Goes through getText, so it may also sync the clipboard and fall back to the newest
		// stored text.
		String text = getText();
		return (text != null && !TextUtils2.isBlank(text.toString()));
	}
	
	public void dismissDialog() {
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}

	public boolean hasLongRecentText() {
		ClipItem extendItem = queryByType(2);
		// True only when the newest type 2 row has at least 20 characters; a 19 character entry
		// gives false.
		return (extendItem != null && !TextUtils2.isBlank(extendItem.content) && extendItem.content.length() >= 20);
	}
	
	public void flushPending()
	{
    	if (needsSync)
    	{
    		// (the core clipboard flush has no holder in this build: left-out-qr.md)
    	}
	}
	
	public boolean hasTypeOneItems()
	{
		boolean result = false;
		SQLiteDatabase db = getDatabase();
		Cursor c = null;

		try {
			String selection = "type=1";
			// Null columns read every column, but only the row count is used.
			c = db.query("clipboard", null, selection, null, null, null, "datatime DESC", limitClause);
			result = (c != null && c.getCount() > 0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (c!=null) c.close();
		}
		return result;
	}
    
	// implement Shutdownable
	@Override
	public void shutdown() {
		// Runs only after a successful open; dbReady is static, so an open by another instance
		// also satisfies it.
		if (isDbReady() && dbHelper != null)
		{
			try {
			    // Removes all type 2 rows when an insert was scheduled since the last delete.
			    deleteTypeTwo(null); 
				SQLiteDatabase tx = getDatabase();
				// An open transaction is marked successful and ended before closing, so its writes
				// are committed.
				if (tx != null && tx.inTransaction()) {
					tx.setTransactionSuccessful();
					tx.endTransaction();	
				}
				dbHelper.close();
				dbReady = false;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}	
    
}
