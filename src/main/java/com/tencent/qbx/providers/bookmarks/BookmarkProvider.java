/*
 * Serves the mtt_bookmarks table as a content provider. Each query, insert, update and delete
 * first checks the caller's uid, opens the shared database helper if it is still null, and maps
 * the URI through URI_MATCHER to a table operation; most routes also check the selection against a
 * column whitelist. Deletes normally set deleted=1 and queries on the bookmark URIs hide such
 * rows, while the remove-items URI removes rows for real. Inserts derive a uuid from url or title
 * plus the parent uuid, and attach parentless rows to a root folder, creating that folder when it
 * is missing. Changes notify the content resolver for the URI.
 */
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
	/**
	 * Same fourteen columns, in the same order, as the CREATE TABLE statement in createSchema.
	 */
	public static final String[] BOOKMARK_COLUMNS = new String[] { "_id","title","url","folder","deleted","modified","order_index","dirty","parent_uuid","uuid","ext2","ext3","ext4","created" };
	private static final UriMatcher URI_MATCHER;
	/**
	 * Codes returned by URI_MATCHER for the paths registered in the static block; an unmatched URI
	 * yields -1.
	 */
	private static final int BOOKMARKS = 1;
	private static final int BOOKMARK_ID = 2;
	private static final int UPDATE_CONNECTION = 3;
	private static final int REMOVE_ITEMS_WITH_DELETE_FLAG = 4;
	private static final int ROOT_FOLDER_CHANGED = 5;
	private static final int GET_ALL_ITEMS = 6;
	private static final int GET_ONE_ITEM = 7;
	private static final int UPDATE_ALL_ORDER = 8;
	private static final int UPDATE_ONE_ITEM_POSITION = 9;
	/**
	 * Columns a caller's selection may name, copied into ALLOWED_COLUMN_SET at class load and
	 * passed to SelectionParser.checkSelection by query, update and delete.
	 */
	private static final String[] ALLOWED_COLUMNS = new String[] { "_id","title","url","parent_uuid","created","uuid","deleted","modified","folder" };
	/**
	 * Stays null until onCreate or openDatabase obtains a helper; every data method calls
	 * openDatabase when it finds null here.
	 */
	private SQLiteOpenHelper dbHelper = null;
	private List trustedPackages;

	/**
	 * Starts from the absolute hash of the key and probes upward until the table has no row with
	 * that uuid. For example, if the hash gives 100 and uuids 100 and 101 are taken, the result is
	 * 102.
	 */
	static public int allocateUuid(Context context, String key) {
		int uuid = Math.abs(CommonUtils.hashString(key));
		while (BaseDatabase.getLegacyInstance(context).hasUuid("mtt_bookmarks", uuid)) {
			uuid++;
		}
		return uuid;
	}

	/**
	 * Closes any current helper before fetching a new one, so it also serves as the reconnect done
	 * for the update_connection URI. The schema is created only when mtt_bookmarks does not exist
	 * yet.
	 */
	private void openDatabase() {
		if (this.dbHelper != null) {
			this.dbHelper.close();
		}
		try {
			this.dbHelper = BaseDatabase.getLegacyInstance(getContext()).getOpenHelper();
		} catch (Exception e) {
			e.printStackTrace();
		}
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		try {
			if (BaseDatabase.tableExists(db, "mtt_bookmarks"))
				return;
			createSchema(db);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the bookmark table with its url index and the action table, each only if absent. The
	 * root folder row (parent 0, folder 1, modified 1, uuid allocated from "root+0") is inserted
	 * on each call, outside those checks. SQLException is rethrown; any other exception is printed
	 * and swallowed.
	 */
	public static void createSchema(SQLiteDatabase db) {
		try {
			if (!BaseDatabase.tableExists(db, "mtt_bookmarks")) {
				db
						.execSQL("CREATE TABLE mtt_bookmarks ( _id INTEGER PRIMARY KEY autoincrement, title TEXT, url TEXT, folder INTEGER NOT NULL DEFAULT 0 , deleted INTEGER NOT NULL DEFAULT 0, modified INTEGER NOT NULL DEFAULT 0, order_index INTEGER NOT NULL DEFAULT 0, dirty INTEGER NOT NULL DEFAULT 0 , parent_uuid INTEGER NOT NULL, uuid INTEGER NOT NULL UNIQUE, ext2 INTEGER, ext3 INTEGER, ext4 INTEGER, created LONG);");
				db
						.execSQL("CREATE INDEX BOOKMARK_URL_INDEX ON mtt_bookmarks (url);");
			}
			if (!BaseDatabase.tableExists(db, "bookmark_action")) {
				db.execSQL(BookmarkActionTable.createSql());
			}
			ContentValues rootValues = new ContentValues();
			rootValues.put("title", "root");
			rootValues.put("parent_uuid", Integer.valueOf(0));
			rootValues.put("folder", Integer.valueOf(1));
			rootValues.put("created", Long.valueOf(System.currentTimeMillis()));
			rootValues.put("deleted", Integer.valueOf(0));
			rootValues.put("modified", Integer.valueOf(1));
			rootValues.put("uuid", Integer.valueOf(allocateUuid(AppEngine.getInstance().getContext(), "root+0")));
			db.insert("mtt_bookmarks", null, rootValues);
			// Uses the same constant that insert compares uuids against.
			BookmarkIndexer.insertAdd(db, 819087957, 0);
		} catch (SQLException sqlError) {
			throw sqlError;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies only keys that are present and convertible, so absent columns keep their table
	 * defaults.
	 */
	private static final void copyIntegerValue(String key,
			ContentValues from, ContentValues to) {
		Integer value = from.getAsInteger(key);
		if (value != null) {
			to.put(key, value);
		}
	}

	/**
	 * Accepts a caller whose uid equals this process's uid or the uid of any listed package that
	 * is installed. A package that is not installed throws NameNotFoundException, which is printed
	 * and skipped. The own-uid test sits inside the loop, so with an empty list every caller is
	 * refused.
	 */
	private boolean isCallerTrusted() {
		Iterator it = this.trustedPackages.iterator();

		while (it.hasNext()) {
			String packageName = (String) it.next();
			int callingUid = Binder.getCallingUid();
			if (callingUid == Process.myUid())
				return true;
			try {
				PackageManager pm = getContext()
						.getPackageManager();
				if (callingUid == pm.getApplicationInfo(packageName, 0).uid) {
					return true;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	private static final void copyLongValue(String key,
			ContentValues from, ContentValues to) {
		Long value = from.getAsLong(key);
		if (value != null) {
			to.put(key, value);
		}
	}

	private static final void copyStringValue(String key,
			ContentValues from, ContentValues to) {
		String value = from.getAsString(key);
		if (value != null)
			to.put(key, value);
	}

	// 批量操作数据库
	public ContentProviderResult[] applyBatch(ArrayList operations) {
		// Runs every operation in one transaction; super.applyBatch sends each one back to insert,
		// update or delete. If one throws, the exception is printed, the transaction is not marked
		// successful and so rolls back, and null is returned.
		ContentProviderResult[] results = null;
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			results = super.applyBatch(operations);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return results;
	}

	// 删除数据
	public int delete(Uri uri, String selection,
			String[] selectionArgs) {
		if (!isCallerTrusted()) {// 进程权限判断
			throw new SecurityException("no permission to access the bookmark!");
		}
		if (this.dbHelper == null) {// 创建数据库
			openDatabase();
		}
		SelectionParser.checkSelection(selection, ALLOWED_COLUMN_SET);
		SQLiteDatabase db = this.dbHelper
				.getWritableDatabase();
		int uriType = URI_MATCHER.match(uri);
		switch (uriType) {
		case BOOKMARK_ID:
		case REMOVE_ITEMS_WITH_DELETE_FLAG:
		case BOOKMARKS:
			// Only BOOKMARK_ID appends " AND " so that the id clause can follow. For example,
			// selection "url = ?" on bookmark/5 gives "( url = ? ) AND  ( _id = 5 ) ".
			String where = "";
			if (selection != null) {
				if ((uriType != BOOKMARKS)
						&& (uriType != REMOVE_ITEMS_WITH_DELETE_FLAG))
					where = "( " + selection + " ) AND ";
				else {
					where = "( " + selection + " )";
				}
			}
			if (uriType == BOOKMARK_ID) {
				where = where
						+ " ( _id = "
						+ Long.parseLong(uri
								.getPathSegments().get(1)) + " ) ";
			}
			int count;
			// Only this route removes rows; the other routes soft-delete by setting deleted to 1.
			if (uriType == REMOVE_ITEMS_WITH_DELETE_FLAG) {
				count = db.delete("mtt_bookmarks", where,
						selectionArgs);
			} else {
				ContentValues values = new ContentValues();
				values.put("deleted", Integer.valueOf(1));
				count = db.update("mtt_bookmarks",
						values, where,
						selectionArgs);
			}
			getContext().getContentResolver().notifyChange(uri, null);
			return count;
		}
		throw new UnsupportedOperationException("Cannot delete URI: "
				+ uri);
	}

	// 操作数据库表返回数据结构描述
	public String getType(Uri uri) {
		// Only the list and single-item URIs have MIME types; any other URI throws.
		switch (URI_MATCHER.match(uri)) {
		case BOOKMARKS:
			return "vnd.android.cursor.dir/bookmark";
		case BOOKMARK_ID:
			return "vnd.android.cursor.item/bookmark";
		}
		throw new IllegalArgumentException("Unknown URI: " + uri);
	}

	public Uri insert(Uri uri, ContentValues initialValues) {
		Cursor cursor = null;
		Object uuidKey = null;
		if (!isCallerTrusted()) {
			throw new SecurityException("no permission to access the bookmark!");
		}
		if (this.dbHelper == null)
			openDatabase();
		// Built only from the keys copied below, so any other key in initialValues is dropped.
		ContentValues values = new ContentValues();
		SQLiteDatabase db = this.dbHelper
				.getWritableDatabase();
		switch (URI_MATCHER.match(uri)) {
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		case BOOKMARKS:
		case BOOKMARK_ID:
			copyStringValue("title", initialValues, values);
			copyStringValue("url", initialValues, values);
			copyLongValue("created", initialValues, values);
			copyIntegerValue("dirty", initialValues, values);
			copyIntegerValue("folder", initialValues, values);
			copyIntegerValue("order_index", initialValues,
					values);
			copyIntegerValue("modified", initialValues, values);
			// Rows default to not deleted when the caller gives no value.
			if (initialValues.getAsInteger("deleted") != null) {
				copyIntegerValue("deleted", initialValues,
						values);
			} else {
				values.put("deleted", Integer.valueOf(0));
			}
			if (initialValues.getAsInteger("uuid") != null)
				copyIntegerValue("uuid", initialValues, values);
			else {
				// The uuid key is the url, or the title when the url is empty, then "+" and the
				// parent uuid (0 when absent). For url "a" under parent 7 the key is "a+7"; if
				// both url and title are null the string concatenation yields "null+7".
				uuidKey = initialValues.getAsString("url");
				if (TextUtils.isEmpty((CharSequence) uuidKey)) {
					uuidKey = initialValues.getAsString("title");
				}
				Long parentUuid = initialValues.getAsLong("parent_uuid");
				long parentId = parentUuid != null ? parentUuid.longValue() : 0L;
				values
						.put("uuid",
								Integer.valueOf(allocateUuid(getContext(),
										(String) uuidKey + "+" + parentId)));
			}
			// Without a parent the row goes under the root folder. The lookup goes through query,
			// so the same caller check applies and soft-deleted rows are hidden.
			if (initialValues.getAsInteger("parent_uuid") != null)
				copyIntegerValue("parent_uuid", initialValues,
						values);
			else {
				try {
					cursor = query(BookmarkUris.BOOKMARK_URI, null,
							"title = 'root' ", null, null);
					// If no root exists, one is inserted directly and an ADD action for it is
					// recorded through the bookmark syncer; the second lookup below then supplies
					// its uuid.
					if ((cursor == null) || (!cursor.moveToFirst())) {
						ContentValues para	= new ContentValues();
						para.put("title", "root");
						para.put("parent_uuid", Integer.valueOf(0));
						para.put("folder", Integer.valueOf(1));
						para.put("created", Long.valueOf(System.currentTimeMillis()));
						para.put("deleted", Integer.valueOf(0));
						para.put("modified", Integer.valueOf(1));
						para.put("uuid", Integer.valueOf(allocateUuid(getContext(), "root+0")));
						
						db.insert("mtt_bookmarks", null, para);
						
						Bookmark root = new Bookmark(AppEngine.getInstance().getContext(), "root",
								null, true);
						if(root != null)
							AppEngine.getInstance().getBookmarkManager().getSyncer().insertAction(EUserAction.ADD.getValue(), root, null);												
					} else {
						long rootUuid = cursor.getLong(cursor
								.getColumnIndexOrThrow("uuid"));
						values.put("parent_uuid", Long.valueOf(rootUuid));
					}
				}
				finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				
				// Re-reads the root so that parent_uuid is set on both paths; if the root still
				// cannot be found, insert fails with IllegalArgumentException.
				try {
					cursor = query(BookmarkUris.BOOKMARK_URI, null,
							"title = 'root' ", null, null);
					if ((cursor == null) || (!cursor.moveToFirst()))
						throw new IllegalArgumentException(
								"create root folder faild!");
					long rootUuid = cursor.getLong(cursor
							.getColumnIndexOrThrow("uuid"));
					values.put("parent_uuid", Long.valueOf(rootUuid));
				}
				finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			Context context = getContext();
			Integer uuid = values.getAsInteger("uuid");
			Integer folder = values.getAsInteger("folder");
			// A non-folder row whose uuid equals this constant leaves the switch without
			// inserting, so the method returns null.
			if ((uuid != null) && (folder != null)
					&& (folder.intValue() == 0)
					&& (uuid.intValue() == 819087957))
				break;
			Uri insertedUri = null;
			long rowId = db.insert("mtt_bookmarks", null,
					values);
			// db.insert returns -1 on failure, in which case no notification is sent and null is
			// returned.
			if (rowId != -1L) {
				insertedUri = Uri.parse(BookmarkUris.BOOKMARK_URI + "/" + rowId);
				context.getContentResolver().notifyChange(uri, null);
				// Inserting a root-titled row with parent 0 or -1 also notifies listeners of
				// rootFolderChangedUri.
				if ("root".equals(values.getAsString("title"))) {
					long rootParent = values.getAsLong("parent_uuid")
							.longValue();
					if ((rootParent == 0L) || (rootParent == -1L))
						context.getContentResolver().notifyChange(
								BookmarkUris.rootFolderChangedUri, null);
				}
			}
			return insertedUri;
		}
		return null;
	}

	public boolean onCreate() {

		// If this lookup fails dbHelper stays null, and the first data call retries through
		// openDatabase.
		try {
			this.dbHelper = BaseDatabase.getLegacyInstance(getContext())
					.getOpenHelper();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Package names whose uid isCallerTrusted accepts.
		this.trustedPackages = new ArrayList();
		this.trustedPackages.add("com.tencent.mtt");
		this.trustedPackages.add("com.tencent.qbx");
		this.trustedPackages.add("com.tencent.qqpim");
		this.trustedPackages.add("com.tencent.bookmarktest");
		return true;
	}

	//查询数据
	public Cursor query(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sort) {
		if (!isCallerTrusted()) {
			throw new SecurityException("no permission to access the bookmark!");
		}
		if (this.dbHelper == null) {
			openDatabase();
		}
		SelectionParser.checkSelection(selection, ALLOWED_COLUMN_SET);
		SQLiteDatabase db = this.dbHelper
				.getReadableDatabase();
		// The two bookmark routes exclude soft-deleted rows; get_all_items and get_one_item add no
		// filter, so they return deleted rows too, and get_one_item picks its row only through the
		// caller's selection.
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		int uriType = URI_MATCHER.match(uri);
		switch (uriType) {

		case BOOKMARKS:
			qb.setTables("mtt_bookmarks");
			qb.appendWhere("deleted='0'");
			break;
		case BOOKMARK_ID:
			qb.setTables("mtt_bookmarks");
			qb.appendWhere("deleted='0' AND _id=");
			qb.appendWhere(uri.getPathSegments().get(1));
			break;
		case GET_ALL_ITEMS:
			qb.setTables("mtt_bookmarks");
			break;
		case GET_ONE_ITEM:
			qb.setTables("mtt_bookmarks");
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);

		}
		// The sort argument is ignored: folders come first (folder 1 sorts before 0 under DESC),
		// then ascending order_index.
		Cursor cursor = qb.query(db, projection,
				selection, selectionArgs, null, null, "folder DESC,order_index ASC");
		if (cursor != null) {
			cursor = new BookmarkCursor(this, cursor);
		}
		if (cursor != null) {
			cursor.setNotificationUri(getContext().getContentResolver(),
					uri);
		}
		return cursor;
	}

	public int update(Uri uri, ContentValues values,
			String selection, String[] selectionArgs) {
		if (!isCallerTrusted()) {
			throw new SecurityException("no permission to access the bookmark!");
		}
		int uriType = URI_MATCHER.match(uri);
		// Reconnect requests return -1 before the helper check and selection validation.
		if (uriType == UPDATE_CONNECTION) {
			// reopens the database connection
			openDatabase();
			return -1;
		}
		if (this.dbHelper == null) {
			openDatabase();
		}
		SelectionParser.checkSelection(selection, ALLOWED_COLUMN_SET);
		SQLiteDatabase db = this.dbHelper
				.getWritableDatabase();
		int count = 0;
		switch (uriType) {
		case BOOKMARK_ID:
		case UPDATE_ONE_ITEM_POSITION:
		case BOOKMARKS:
			String where = "";
			// Builds the WHERE clause the same way delete does; only BOOKMARK_ID gets the id
			// clause appended.
			if (selection != null) {
				if ((uriType != BOOKMARKS)
						&& (uriType != UPDATE_ONE_ITEM_POSITION))
					where = "( " + selection + " ) AND ";
				else {
					where = "( " + selection + " )";
				}
			}
			if (uriType == BOOKMARK_ID) {
				where = where
						+ " ( _id = "
						+ Long.parseLong(uri
								.getPathSegments().get(1)) + " ) ";
			}
			// An empty ContentValues skips the update and returns 0.
			if (values.size() > 0) {
				count = db.update("mtt_bookmarks",
						values, where, selectionArgs);
			}
			break;
		case UPDATE_CONNECTION:
		case ROOT_FOLDER_CHANGED:
		case REMOVE_ITEMS_WITH_DELETE_FLAG:
		default:
			throw new UnsupportedOperationException("Cannot update URI: "
					+ uri);
		case UPDATE_ALL_ORDER:
			try {
				// Adds 1 to order_index on every row matching the selection, returns 0 and sends
				// no notification.
				db.execSQL("update mtt_bookmarks set order_index=order_index+1 where " + selection, selectionArgs);
				return 0;
			} catch (SQLException e) {
				throw e;
			}
		}
		// Position-only updates are not announced to observers.
		if ((uriType != UPDATE_ONE_ITEM_POSITION)
				&& (uriType != UPDATE_ALL_ORDER)) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	/**
	 * Filled from ALLOWED_COLUMNS by the static block below; this initializer runs first because
	 * it comes earlier in the source.
	 */
	private static HashSet ALLOWED_COLUMN_SET = new HashSet();

	static {
		// All routes share the authority ob_bookmarks. "#" matches only a numeric segment, so for
		// bookmark/# the path segment at index 1 is the row id that delete, update and query read.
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
		// Fills the whitelist used by SelectionParser.checkSelection.
		for (int i = 0; i < ALLOWED_COLUMNS.length; i++)
			ALLOWED_COLUMN_SET.add(ALLOWED_COLUMNS[i]);
	}
}
