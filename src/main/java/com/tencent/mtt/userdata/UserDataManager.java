package com.tencent.mtt.userdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.database.BaseDatabase;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.bookmark.BookmarkManager;
import com.tencent.mtt.engine.snapshot.SnapshotManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class UserDataManager {

	/**
	 * host supplies the current user id and the user directory; listener may be null and is
	 * checked before each call.
	 */
	UserSettingManager			host			= null;
	ImportCallback				listener		= null;

	
	
	public UserDataManager(UserSettingManager host,ImportCallback listener) {
		this.host = host;
		this.listener = listener;
	}
	
	/**
	 * Returns null for a blank or default user; otherwise returns the matching entry from the
	 * copied user list, with its note set to empty. A load IOException is logged and treated as an
	 * empty list.
	 */
	protected static SidEntry findUserSetting(Context ctx,String user) {
		
		if(TextUtils2.isBlank(user) || "default_user".equals(user))
			return null;
		
		File f = openProviderFile(ctx,"app_userdata/usersetting","usersetting");
		if(f == null)
			return null;
		

		ArrayList<SidEntry> users = null;
		try {
			users = UserSettingManager.loadUsers(ctx,f);
		}catch(IOException e) {
			e.printStackTrace();
		}
		
		
		if(users != null) {
			Iterator<SidEntry> it = users.iterator();
			while(it.hasNext()) {
				SidEntry se = it.next();
				if(user.equals(se.name)) {
					se.note = "";
					return se;
				}
			}
			
			
		}
		
		
		// Reached when the list could not be loaded or held no entry with this name.
		try {
			f.delete();
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return null;
		
	}
	
	/**
	 * Returns null for a null stream or a blank name; otherwise returns whatever
	 * FileUtils.copyStreamToFile gives for back_temp/fileName.
	 */
	private static File writeStreamToFile(Context ctx,InputStream inS,String fileName) {
		if(inS == null || TextUtils2.isBlank(fileName))
			return null;
		
		File dir = new File(ctx.getFilesDir(),"back_temp");
		
		if(!dir.exists()) {
			dir.mkdirs();
		}
		else if(!dir.isDirectory()) {
			dir.delete();
			dir.mkdirs();
		}
		
		return FileUtils.copyStreamToFile(inS,new File(dir,fileName));
		
	}
	
	private static File openProviderFile(Context ctx,String path,String fileName) {
		if(TextUtils2.isBlank(path) || TextUtils2.isBlank(fileName))
			return null;
		
		String uriStr = "content://mtt_bookmarks/"+path;

		InputStream fi = null;
		File ret = null;
		try {
			fi = ctx.getContentResolver().openInputStream(Uri.parse(uriStr));
			
			if(fi != null) {
				ret = writeStreamToFile(ctx,fi,fileName);
			}
		}catch(FileNotFoundException e) {
			//文件不存在时返回null
		}catch(Exception e) {
			//读取失败时返回已得到的结果
		}finally {
			// Closing here covers the success path and both catch paths.
			if(fi != null) {
				try {
					fi.close();
				}catch(IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return ret;
	}
	

	
	/**
	 * A missing preferences copy or a load returning null gives "default_user". A stored value of
	 * "default" is mapped to "default_user", so callers see a single name for the default user.
	 */
	protected static String getCurrentUser(Context ctx) {
		
		File f = openProviderFile(ctx,"shared_prefs/"
								+"usersetting_pref.xml"
								,"usersetting_pref.xml");
		
		
		if(f == null)
			return "default_user";
		
		SharedPreferences sp = PreferenceFileLoader.load(ctx,f,Context.MODE_PRIVATE);
		
		if(sp == null)
			return "default_user";
		
		String ret = sp.getString("current_user","default_user");
		
		if("default".equals(ret))
			ret = "default_user";
		
		try {
			f.delete();
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return ret;
		
	}
	
	//在低优先级的后台线程中拷贝旧版快照
	final void startCopyAppIcon() {
		// ImportThread calls this only when its last database import returned true.
		Thread copyIcon = new CopyAppIconThread(this,"COPY_APP_ICON");
		copyIcon.setPriority(Thread.MIN_PRIORITY);
		copyIcon.start();			
	}
	
	
	/**
	 * Copies the provider's user+".db" to a temporary file, then opens it as src and the user's
	 * own database as dst. The result is false when no legacy database exists or when an exception
	 * is thrown.
	 */
	boolean importUserDatabases(String user) {
		
		boolean ret = false;
		System.currentTimeMillis();
		SQLiteDatabase dst = null;
		SQLiteDatabase src = null;
		Context context = AppEngine.getInstance().getContext();
		
		try {
			String dbName = user+".db";
			File dbFile = openProviderFile(context,"databases/"+dbName,dbName);
			if(dbFile != null) {
				File userDbFile = UserSettingManager.getDatabaseFile(context, user);
	
				
				src = BaseDatabase.openDatabase(dbFile.getAbsolutePath());
				dst = BaseDatabase.openDatabase(userDbFile.getAbsolutePath());
				
				// For a non-default user the destination snapshot table is emptied first, with any
				// failure ignored, so that the copied records replace it.
				if(!"default_user".equals(user))
				{
					try{BaseDatabase.clearTable(dst,"snapshot");}catch(Exception e) {};
				}
				
				// Because ret is already true, the ORs below cannot make it false; once both
				// databases open, only an exception gives false.
				ret = true;
				
				ret |= SnapshotManager.copyRecords(src, dst, -1);
				ret |= BookmarkManager.migrateBookmarks(src,dst);
				
	
				// The temporary copy is deleted only after both migrations return; if one throws,
				// the copy stays in back_temp.
				dbFile.delete();
			}	
		}catch(Exception e) {
			e.printStackTrace();
			ret = false;			
		}finally{

			// Both databases are closed whether or not the migration succeeded.
			if(src != null)
				src.close();
			if(dst != null)
				dst.close();
		}
		
		return ret;
		
	}
	
	
	
	//将旧版数据中的snapshot文件拷贝到用户目录
	final void copySnapshots() {
		
		System.currentTimeMillis();
		String[] columns = { "uuid"};
		ArrayList<String> fileNames = null;
		Context context = AppEngine.getInstance().getContext();
		
		BaseDatabase db = BaseDatabase.getLegacyInstance(context);
		//先从旧版数据库中读取所有未删除快照的uuid
		Cursor cur = null;
		try {
			// Selects the rows whose deleted column is not 1, in ascending order_index.
			cur = db.query("snapshot", columns,"deleted"+"<>1", null, "order_index"+" ASC");
			int count = (cur != null)?cur.getCount():0;
			
			if (count > 0) {

				fileNames = new ArrayList<String>();
				int uuidIndex = cur.getColumnIndex("uuid");

				
				for (int i = 0; i < count; i++) {
					if(cur.moveToPosition(i)) {
						
						int uuid = cur.getInt(uuidIndex);
						// Only positive uuids are kept, as decimal strings that serve as file
						// names; uuid 42 becomes the file "42".
						if (uuid > 0) {
							fileNames.add(""+uuid);
						}
					}
				}
			}
				

		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null){
				cur.close();
			}
		}	

		
		int fCount = fileNames != null?fileNames.size():0;
		// With no names there is nothing to copy, so the method returns before the destination
		// folder is created.
		if(fCount < 1)
			return;
		
		File dstDir = new File(host.getUserDir(),"snapshot");
		if(!dstDir.exists()) {
			dstDir.mkdirs();
		}
		

		// Any name present in this map with the value true is skipped below.
		HashMap<String,Boolean> exclude = new HashMap<String,Boolean>();
		exclude.put("9396", true);
		exclude.put("9206", true);
		exclude.put("11028", true);
		
		for(int i=0;i<fCount;i++) {
			String fn = fileNames.get(i);
			
			Boolean ex = exclude.get(fn);
			
			if(ex != null && ex.booleanValue())
				continue;
			
			File dstFile = new File(dstDir,fn);
			
			// Files that already exist are never overwritten, so a later run copies only the ones
			// still missing.
			if(!dstFile.exists()) {
				String uriStr = "content://mtt_bookmarks/"+"app_userdata/snapshot/"+fn;
				InputStream fi = null;
				try {
					fi = context.getContentResolver().openInputStream(Uri.parse(uriStr));
					// A snapshot the provider does not have is logged and the loop goes on to the
					// next name.
					FileUtils.copyStreamToFile(fi,dstFile);
				}catch(FileNotFoundException e) {
					e.printStackTrace();
				}finally {
					if(fi != null) {
						try {
							fi.close();
						}catch(IOException e) {
							e.printStackTrace();
						}
					}
				}
				
				
				
				try {
					// A 20 ms pause after each attempted copy spreads the work of this background
					// loop over time.
					Thread.sleep(20);
				}catch(InterruptedException e) {
					e.printStackTrace();
				}
				
			}
		}
		
	}
	
	
	//在低优先级的后台线程中拷贝用户图标
	static void startCopyUserIcon(String user) {
		// ImportThread calls this only when the current user is not the default user.
		Thread copyIcon = new CopyUserIconThread("COPY_USER_ICON",user);
		copyIcon.setPriority(Thread.MIN_PRIORITY);
		copyIcon.start();
	}

	/**
	 * Copies the provider file app_userdata/<user>/icon to <user data dir>/<user>/icon. A blank
	 * user, a null stream, a missing icon or any failure returns without copying.
	 */
	static void copyUserIcon(String user) {
		if(TextUtils2.isBlank(user))
			return;
		
		Context ctx = AppEngine.getInstance().getContext();
		
		String path = "app_userdata/"+user+"/"+"icon";
		
		String uriStr = "content://mtt_bookmarks/"+path;

		InputStream fi = null;
		try {
			
			fi = ctx.getContentResolver().openInputStream(Uri.parse(uriStr));
			
			if(fi == null)
				return;


			File userDataDir = UserSettingManager.getUserDataDir(ctx);
			File userDir = new File(userDataDir,user);
			
			if(!userDir.exists()) {
				// mkdir creates only the last folder, so this depends on the user data directory
				// already existing; if it does not, the copy attempt fails and is ignored.
				userDir.mkdir();
			}
			
			File outFile = new File(userDir,"icon");
			FileUtils.copyStreamToFile(fi,outFile);
			
			return;
		}catch(FileNotFoundException e) {
			//没有图标时不做处理
		}catch(Exception e) {
			//拷贝失败时忽略
		}finally {
			if(fi != null) {
				try {
					fi.close();
				}catch(IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

	
	
	
	/**
	 * onStart runs on the caller's thread before the import thread starts, so the listener's start
	 * state is in place before any import work. The method always returns true, and completion is
	 * reported later through onFinish from ImportThread.
	 */
	protected boolean startImport() {
		
		if(listener != null)
			listener.onStart();
		
		Thread importThread = new ImportThread(this,"IMPORT_3X_DATA");
		importThread.setPriority(Thread.MIN_PRIORITY);
		
		importThread.start();
		return true;
		
	}
	
	

	
	
}
