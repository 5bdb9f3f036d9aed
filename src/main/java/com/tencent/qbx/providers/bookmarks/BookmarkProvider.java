package com.tencent.qbx.providers.bookmarks;

import MTT.EUserAction;

import android.content.ContentProvider;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Binder;
import android.os.Process;
import android.text.TextUtils;

import com.tencent.mtt.bookmark.Bookmark;
import com.tencent.mtt.bookmark.BookmarkUris;
import com.tencent.mtt.database.BaseDatabase;
import com.tencent.mtt.database.BookmarkActionTable;
import com.tencent.mtt.device.CommonUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.bookmark.BookmarkIndexer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class BookmarkProvider extends ContentProvider {
	public static final String[] BOOKMARK_COLUMNS = new String[] { "_id","title","url","folder","deleted","modified","order_index","dirty","parent_uuid","uuid","ext2","ext3","ext4","created" };
	private static final UriMatcher URI_MATCHER;
	private static final int BOOKMARKS = 1;
	private static final int BOOKMARK_ID = 2;
	private static final int UPDATE_CONNECTION = 3;
	private static final int REMOVE_ITEMS_WITH_DELETE_FLAG = 4;
	private static final int ROOT_FOLDER_CHANGED = 5;
	private static final int GET_ALL_ITEMS = 6;
	private static final int GET_ONE_ITEM = 7;
	private static final int UPDATE_ALL_ORDER = 8;
	private static final int UPDATE_ONE_ITEM_POSITION = 9;
	private static final String[] ALLOWED_COLUMNS = new String[] { "_id","title","url","parent_uuid","created","uuid","deleted","modified","folder" };
	private SQLiteOpenHelper dbHelper = null;
	private List trustedPackages;

	static public int allocateUuid(Context ac, String str) {
		int i = Math.abs(CommonUtils.hashString(str));
		while (BaseDatabase.getLegacyInstance(ac).hasUuid("mtt_bookmarks", i)) {
			i++;
		}
		return i;
	}

	private void openDatabase() {
		if (this.dbHelper != null) {
			this.dbHelper.close();
		}
		try {
			this.dbHelper = BaseDatabase.getLegacyInstance(getContext()).getOpenHelper();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		SQLiteDatabase localSQLiteDatabase = this.dbHelper.getWritableDatabase();
		try {
			if (BaseDatabase.tableExists(localSQLiteDatabase, "mtt_bookmarks"))
				return;
			createSchema(localSQLiteDatabase);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	public static void createSchema(SQLiteDatabase paramSQLiteDatabase) {
		try {
			if (!BaseDatabase.tableExists(paramSQLiteDatabase, "mtt_bookmarks")) {
				paramSQLiteDatabase
						.execSQL("CREATE TABLE mtt_bookmarks ( _id INTEGER PRIMARY KEY autoincrement, title TEXT, url TEXT, folder INTEGER NOT NULL DEFAULT 0 , deleted INTEGER NOT NULL DEFAULT 0, modified INTEGER NOT NULL DEFAULT 0, order_index INTEGER NOT NULL DEFAULT 0, dirty INTEGER NOT NULL DEFAULT 0 , parent_uuid INTEGER NOT NULL, uuid INTEGER NOT NULL UNIQUE, ext2 INTEGER, ext3 INTEGER, ext4 INTEGER, created LONG);");
				paramSQLiteDatabase
						.execSQL("CREATE INDEX BOOKMARK_URL_INDEX ON mtt_bookmarks (url);");
			}
			if (!BaseDatabase.tableExists(paramSQLiteDatabase, "bookmark_action")) {
				paramSQLiteDatabase.execSQL(BookmarkActionTable.createSql());
			}
			ContentValues localContentValues = new ContentValues();
			localContentValues.put("title", "root");
			localContentValues.put("parent_uuid", Integer.valueOf(0));
			localContentValues.put("folder", Integer.valueOf(1));
			localContentValues.put("created", Long.valueOf(System.currentTimeMillis()));
			localContentValues.put("deleted", Integer.valueOf(0));
			localContentValues.put("modified", Integer.valueOf(1));
			localContentValues.put("uuid", Integer.valueOf(allocateUuid(AppEngine.getInstance().getContext(), "root+0")));
			paramSQLiteDatabase.insert("mtt_bookmarks", null, localContentValues);
			BookmarkIndexer.insertAdd(paramSQLiteDatabase, 819087957, 0);
		} catch (SQLException localSQLException) {
			throw localSQLException;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	private static final void copyIntegerValue(String paramString,
			ContentValues paramContentValues1, ContentValues paramContentValues2) {
		Integer localInteger = paramContentValues1.getAsInteger(paramString);
		if (localInteger != null) {
			paramContentValues2.put(paramString, localInteger);
		}
	}

	private boolean isCallerTrusted() {
		Iterator localIterator = this.trustedPackages.iterator();

		while (localIterator.hasNext()) {
			String str = (String) localIterator.next();
			int i = Binder.getCallingUid();
			if (i == Process.myUid())
				return true;
			try {
				PackageManager localPackageManager = getContext()
						.getPackageManager();
				if (i == localPackageManager.getApplicationInfo(str, 0).uid) {
					return true;
				}
			} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
				localNameNotFoundException.printStackTrace();
			}
		}
		return false;
	}

	private static final void copyLongValue(String paramString,
			ContentValues paramContentValues1, ContentValues paramContentValues2) {
		Long localLong = paramContentValues1.getAsLong(paramString);
		if (localLong != null) {
			paramContentValues2.put(paramString, localLong);
		}
	}

	private static final void copyStringValue(String paramString,
			ContentValues paramContentValues1, ContentValues paramContentValues2) {
		String str = paramContentValues1.getAsString(paramString);
		if (str != null)
			paramContentValues2.put(paramString, str);
	}

	// 批量操作数据库
	public ContentProviderResult[] applyBatch(ArrayList paramArrayList) {
		ContentProviderResult[] arrayOfContentProviderResult = (ContentProviderResult[]) null;
		SQLiteDatabase localSQLiteDatabase = this.dbHelper.getWritableDatabase();
		try {
			localSQLiteDatabase.beginTransaction();
			arrayOfContentProviderResult = super.applyBatch(paramArrayList);
			localSQLiteDatabase.setTransactionSuccessful();
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			localSQLiteDatabase.endTransaction();
		}
		return arrayOfContentProviderResult;
	}

	// 删除数据
	public int delete(Uri paramUri, String paramString,
			String[] paramArrayOfString) {
		if (!isCallerTrusted()) {// 进程权限判断
			throw new SecurityException("no permission to access the bookmark!");
		}
		if (this.dbHelper == null) {// 创建数据库
			openDatabase();
		}
		SelectionParser.checkSelection(paramString, ALLOWED_COLUMN_SET);
		SQLiteDatabase localSQLiteDatabase = this.dbHelper
				.getWritableDatabase();
		int i = URI_MATCHER.match(paramUri);
		switch (i) {
		case BOOKMARK_ID:
		case REMOVE_ITEMS_WITH_DELETE_FLAG:
		case BOOKMARKS:
			String str2 = "";
			if (paramString != null) {
				if ((i != BOOKMARKS)
						&& (i != REMOVE_ITEMS_WITH_DELETE_FLAG))
					str2 = "( " + paramString + " ) AND ";
				else {
					str2 = "( " + paramString + " )";
				}
			}
			if (i == BOOKMARK_ID) {
				str2 = str2
						+ " ( _id = "
						+ Long.parseLong((String) paramUri
								.getPathSegments().get(1)) + " ) ";
			}
			int j;
			if (i == REMOVE_ITEMS_WITH_DELETE_FLAG) {
				j = localSQLiteDatabase.delete("mtt_bookmarks", str2,
						paramArrayOfString);
			} else {
				ContentValues localObject = new ContentValues();
				((ContentValues)localObject).put("deleted", Integer.valueOf(1));
				j = localSQLiteDatabase.update("mtt_bookmarks",
						((ContentValues) localObject), str2,
						paramArrayOfString);
			}
			getContext().getContentResolver().notifyChange(paramUri, null);
			return j;
		}
		throw new UnsupportedOperationException("Cannot delete URI: "
				+ paramUri);
	}

	// 操作数据库表返回数据结构描述
	public String getType(Uri paramUri) {
		switch (URI_MATCHER.match(paramUri)) {
		case BOOKMARKS:
			return "vnd.android.cursor.dir/bookmark";
		case BOOKMARK_ID:
			return "vnd.android.cursor.item/bookmark";
		}
		throw new IllegalArgumentException("Unknown URI: " + paramUri);
	}

	public Uri insert(Uri paramUri, ContentValues paramContentValues) {
		Cursor localCursor = null;
		Object localObject = null;
		if (!isCallerTrusted()) {
			throw new SecurityException("no permission to access the bookmark!");
		}
		if (this.dbHelper == null)
			openDatabase();
		ContentValues localContentValues = new ContentValues();
		SQLiteDatabase localSQLiteDatabase = this.dbHelper
				.getWritableDatabase();
		switch (URI_MATCHER.match(paramUri)) {
		default:
			throw new IllegalArgumentException("Unknown URI: " + paramUri);
		case BOOKMARKS:
		case BOOKMARK_ID:
			copyStringValue("title", paramContentValues, localContentValues);
			copyStringValue("url", paramContentValues, localContentValues);
			copyLongValue("created", paramContentValues, localContentValues);
			copyIntegerValue("dirty", paramContentValues, localContentValues);
			copyIntegerValue("folder", paramContentValues, localContentValues);
			copyIntegerValue("order_index", paramContentValues,
					localContentValues);
			copyIntegerValue("modified", paramContentValues, localContentValues);
			if (paramContentValues.getAsInteger("deleted") != null) {
				copyIntegerValue("deleted", paramContentValues,
						localContentValues);
			} else {
				localContentValues.put("deleted", Integer.valueOf(0));
			}
			if (paramContentValues.getAsInteger("uuid") != null)
				copyIntegerValue("uuid", paramContentValues, localContentValues);
			else {
				localObject = paramContentValues.getAsString("url");
				if (TextUtils.isEmpty((CharSequence) localObject)) {
					localObject = paramContentValues.getAsString("title");
				}
				Long parentUuid = paramContentValues.getAsLong("parent_uuid");
				long l = parentUuid != null ? parentUuid.longValue() : 0L;
				localContentValues
						.put("uuid",
								Integer.valueOf(allocateUuid(getContext(),
										(String) localObject + "+" + l)));
			}
			if (paramContentValues.getAsInteger("parent_uuid") != null)
				copyIntegerValue("parent_uuid", paramContentValues,
						localContentValues);
			else {
				try {
					localCursor = query(BookmarkUris.BOOKMARK_URI, null,
							"title = 'root' ", null, null);
					if ((localCursor == null) || (!localCursor.moveToFirst())) {
						ContentValues para	= new ContentValues();
						para.put("title", "root");
						para.put("parent_uuid", Integer.valueOf(0));
						para.put("folder", Integer.valueOf(1));
						para.put("created", Long.valueOf(System.currentTimeMillis()));
						para.put("deleted", Integer.valueOf(0));
						para.put("modified", Integer.valueOf(1));
						para.put("uuid", Integer.valueOf(allocateUuid(getContext(), "root+0")));
						
						localSQLiteDatabase.insert("mtt_bookmarks", null, para);
						
						Bookmark root = new Bookmark(AppEngine.getInstance().getContext(), "root",
								null, true);
						if(root != null)
							AppEngine.getInstance().getBookmarkManager().getSyncer().insertAction(EUserAction.ADD.getValue(), root, null);												
					} else {
						long l = localCursor.getLong(localCursor
								.getColumnIndexOrThrow("uuid"));
						localContentValues.put("parent_uuid", Long.valueOf(l));
					}
				}
				finally {
					if (localCursor != null) {
						localCursor.close();
					}
				}
				
				try {
					localCursor = query(BookmarkUris.BOOKMARK_URI, null,
							"title = 'root' ", null, null);
					if ((localCursor == null) || (!localCursor.moveToFirst()))
						throw new IllegalArgumentException(
								"create root folder faild!");
					long l = localCursor.getLong(localCursor
							.getColumnIndexOrThrow("uuid"));
					localContentValues.put("parent_uuid", Long.valueOf(l));
				}
				finally {
					if (localCursor != null) {
						localCursor.close();
					}
				}
			}
			Context localContext = getContext();
			Integer localInteger1 = localContentValues.getAsInteger("uuid");
			Integer localInteger2 = localContentValues.getAsInteger("folder");
			if ((localInteger1 != null) && (localInteger2 != null)
					&& (localInteger2.intValue() == 0)
					&& (localInteger1.intValue() == 819087957))
				break;
			Uri insertedUri = null;
			long l = localSQLiteDatabase.insert("mtt_bookmarks", null,
					localContentValues);
			if (l != -1L) {
				insertedUri = Uri.parse(BookmarkUris.BOOKMARK_URI + "/" + l);
				localContext.getContentResolver().notifyChange(paramUri, null);
				if ("root".equals(localContentValues.getAsString("title"))) {
					long l2 = localContentValues.getAsLong("parent_uuid")
							.longValue();
					if ((l2 == 0L) || (l2 == -1L))
						localContext.getContentResolver().notifyChange(
								BookmarkUris.rootFolderChangedUri, null);
				}
			}
			return insertedUri;
		}
		return ((Uri) null);
	}

	public boolean onCreate() {

		try {
			this.dbHelper = BaseDatabase.getLegacyInstance(getContext())
					.getOpenHelper();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		this.trustedPackages = new ArrayList();
		this.trustedPackages.add("com.tencent.mtt");
		this.trustedPackages.add("com.tencent.qbx");
		this.trustedPackages.add("com.tencent.qqpim");
		this.trustedPackages.add("com.tencent.bookmarktest");
		return true;
	}

	//查询数据
	public Cursor query(Uri paramUri, String[] projection,
			String selection, String[] selectionArgs, String sort) {
		if (!isCallerTrusted()) {
			throw new SecurityException("no permission to access the bookmark!");
		}
		if (this.dbHelper == null) {
			openDatabase();
		}
		SelectionParser.checkSelection(selection, ALLOWED_COLUMN_SET);
		SQLiteDatabase localSQLiteDatabase = this.dbHelper
				.getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		int i = URI_MATCHER.match(paramUri);
		switch (i) {

		case BOOKMARKS:
			qb.setTables("mtt_bookmarks");
			qb.appendWhere("deleted='0'");
			break;
		case BOOKMARK_ID:
			qb.setTables("mtt_bookmarks");
			qb.appendWhere("deleted='0' AND _id=");
			qb.appendWhere(paramUri.getPathSegments().get(1));
			break;
		case GET_ALL_ITEMS:
			qb.setTables("mtt_bookmarks");
			break;
		case GET_ONE_ITEM:
			qb.setTables("mtt_bookmarks");
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + paramUri);

		}
		Cursor localCursor = qb.query(localSQLiteDatabase, projection,
				selection, selectionArgs, null, null, "folder DESC,order_index ASC");
		if (localCursor != null) {
			localCursor = new BookmarkCursor(this, localCursor);
		}
		if (localCursor != null) {
			localCursor.setNotificationUri(getContext().getContentResolver(),
					paramUri);
		}
		return localCursor;
	}

	public int update(Uri paramUri, ContentValues paramContentValues,
			String paramString, String[] paramArrayOfString) {
		if (!isCallerTrusted()) {
			throw new SecurityException("no permission to access the bookmark!");
		}
		int i = URI_MATCHER.match(paramUri);
		if (i == UPDATE_CONNECTION) {
			// reopens the database connection
			openDatabase();
			return -1;
		}
		if (this.dbHelper == null) {
			openDatabase();
		}
		if (i != UPDATE_ALL_ORDER)
			SelectionParser.checkSelection(paramString, ALLOWED_COLUMN_SET);
		SQLiteDatabase localSQLiteDatabase = this.dbHelper
				.getWritableDatabase();
		int j = 0;
		switch (i) {
		case BOOKMARK_ID:
		case UPDATE_ONE_ITEM_POSITION:
		case BOOKMARKS:
			String str = "";
			if (paramString != null) {
				if ((i != BOOKMARKS)
						&& (i != UPDATE_ONE_ITEM_POSITION))
					str = "( " + paramString + " ) AND ";
				else {
					str = "( " + paramString + " )";
				}
			}
			if (i == BOOKMARK_ID) {
				str = str
						+ " ( _id = "
						+ Long.parseLong((String) paramUri
								.getPathSegments().get(1)) + " ) ";
			}
			if (paramContentValues.size() > 0) {
				j = localSQLiteDatabase.update("mtt_bookmarks",
						paramContentValues, str, paramArrayOfString);
			}
			break;
		case UPDATE_CONNECTION:
		case ROOT_FOLDER_CHANGED:
		case REMOVE_ITEMS_WITH_DELETE_FLAG:
		default:
			throw new UnsupportedOperationException("Cannot update URI: "
					+ paramUri);
		case UPDATE_ALL_ORDER:
			try {
				localSQLiteDatabase.execSQL(paramString);
				return 0;
			} catch (SQLException localSQLException) {
				throw localSQLException;
			}
		}
		if ((i != UPDATE_ONE_ITEM_POSITION)
				&& (i != UPDATE_ALL_ORDER)) {
			getContext().getContentResolver().notifyChange(paramUri, null);
		}
		return j;
	}

	private static HashSet ALLOWED_COLUMN_SET = new HashSet();

	static {
		URI_MATCHER = new UriMatcher(-1);
		URI_MATCHER.addURI("ob_bookmarks", "bookmark", BOOKMARKS);
		URI_MATCHER.addURI("ob_bookmarks", "bookmark/#", BOOKMARK_ID);
		URI_MATCHER.addURI("ob_bookmarks", "update_connection", UPDATE_CONNECTION);
		URI_MATCHER.addURI("ob_bookmarks", "remove_items_with_delete_flag",
				REMOVE_ITEMS_WITH_DELETE_FLAG);
		URI_MATCHER.addURI("ob_bookmarks", "root_folder_changed",
				ROOT_FOLDER_CHANGED);
		URI_MATCHER.addURI("ob_bookmarks", "get_all_items", GET_ALL_ITEMS);
		URI_MATCHER.addURI("ob_bookmarks", "get_one_item", GET_ONE_ITEM);
		URI_MATCHER.addURI("ob_bookmarks", "update_all_order", UPDATE_ALL_ORDER);
		URI_MATCHER.addURI("ob_bookmarks", "update_one_item_order",
				UPDATE_ONE_ITEM_POSITION);
	}

	static {
		for (int i = 0; i < ALLOWED_COLUMNS.length; i++)
			ALLOWED_COLUMN_SET.add(ALLOWED_COLUMNS[i]);
	}
}
