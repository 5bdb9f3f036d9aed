package com.tencent.mtt.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.bookmark.BookmarkIndexer;
import com.tencent.qbx.providers.bookmarks.BookmarkProvider;

public class DatabaseSchema {

	/**
	 * Creates download table.
	 * @param db the SQLiteDatabase.
	 */
	public static void createDownloadTable(SQLiteDatabase db) {
		// totalsize and downloadsize are declared LONG and status BYTE; SQLite gives these INTEGER
		// affinity, so 64-bit sizes fit.
		String sql = "CREATE TABLE download (id INTEGER PRIMARY KEY autoincrement, url TEXT, filename TEXT, filefolderpath TEXT, totalsize LONG, downloadsize LONG, "
			+ "status BYTE, supportresume INTEGER, createdate INTEGER, donedate INTEGER, referer TEXT DEFAULT '', flag INTEGER DEFAULT 0,"
			+ "costtime INTEGER, etag TEXT, threadnum INTEGER DEFAULT 0,annotation TEXT, annotationext TEXT, extend_1 INTEGER DEFAULT 0, "
			+ " extend_2 INTEGER DEFAULT 0,  extend_3 INTEGER DEFAULT 0);";

		String dropSql = "DROP TABLE download;";
		
		String indexSql = "CREATE INDEX url_fileName_index on download (url, filename);";
		
		// Any existing download table is dropped and rebuilt, so every upgrade discards all stored
		// download rows.
		createTableIfMissing(db, "download", sql, dropSql, indexSql, null);
	}			
	
	/**
	 * Creates a table assumed absent. Unlike createTableIfMissing, it does not catch exceptions,
	 * and it builds the index before inserting the seed row.
	 */
	private static void createTable(SQLiteDatabase db, String tableName, String sql, String indexSql, ContentValues contentValues) {		
		db.beginTransaction();

		try {
			db.execSQL(sql);			
			if (!TextUtils.isEmpty(indexSql)) {
				db.execSQL(indexSql);
			}
			if (contentValues != null) {
				db.insert(tableName, null, contentValues);
			}
			// Without this call endTransaction rolls back, so a failure in any step leaves no
			// table behind.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}		
	}	
	/**
	 * Creates the table, dropping it first if it already exists.
	 * @param db the SQLiteDatabase.
	 * @param tableName the table name.
	 * @param sql the create table statement.
	 * @param dropSql the drop sql statement.
	 * @param indexSql the sql to used to creates the index.
	 * @param contentValues initial default data
	 */
	private static void createTableIfMissing(SQLiteDatabase db, String tableName, String sql,
			String dropSql, String indexSql, ContentValues contentValues) {
		db.beginTransaction();
		try {
			// Dropping inside the same transaction means a failed CREATE restores the old table
			// instead of leaving none.
			if (BaseDatabase.tableExists(db, tableName)) {
				//if already have this table, drop
				db.execSQL(dropSql);
			}
			
			db.execSQL(sql);			
			if (contentValues != null) {
				db.insert(tableName, null, contentValues);
			}
			if (!TextUtils.isEmpty(indexSql)) {
				db.execSQL(indexSql);
			}
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Upgrades an existing table, keeping the data of the listed columns.
	 * If migrating fails, the table is dropped and re-created.
	 * @param db the SQLiteDatabase.
	 * @param tableName the table name.
	 * @param columns  the column name array
	 * @param sql the create table statement.
	 * @param dropSql the drop sql statement.
	 * @param indexSql the sql to used to creates the index.
	 * @param beforeInsertSql the sql executed before the old table is renamed
	 * @param contentValues initial default data
	 */
	public static void upgradeTable(SQLiteDatabase db, String tableName, String[] columns, 
			String sql, String dropSql,
			String indexSql, String beforeInsertSql,
			ContentValues contentValues) {
		if (db == null) {
			return;
		}
		
		// A null or empty drop statement falls back to dropping tableName itself.
		if (TextUtils.isEmpty(dropSql)) {
			dropSql = "DROP TABLE " + tableName + ";";
		}
	
		// migrate, and re-create the table if migrating fails
		if (!migrateTable(db, tableName, columns, sql, dropSql, indexSql, beforeInsertSql, contentValues)) {
			createTableIfMissing(db, tableName, sql, dropSql, indexSql, contentValues);
		}
	}
	
	/**
	 * Migrates the table.
	 * @param db the SQLiteDatabase.
	 * @param tableName the table name.
	 * @param columns_old_data table to be migrated current columns.
	 * @param sql the create table statement.
	 * @param dropSql the drop sql statement.
	 * @param indexSql the sql to used to creates the index.
	 * @param beforeInsertSql the sql executed before the old table is renamed
	 * @param contentValues initial default data
	 * @return false if no column could be kept or the migration failed.
	 */
	private static boolean migrateTable(SQLiteDatabase db, String tableName, String[] columns_old_data,
			String sql, String dropSql, String indexSql, String beforeInsertSql, ContentValues contentValues) {
		Cursor c = null;
		boolean tableExists = false;
		
		try {
			tableExists = BaseDatabase.tableExists(db, tableName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (tableExists) {
			
			// Get current columns
			StringBuilder oldColumnsStr = new StringBuilder();
			
			try {
				// Column names come from a cursor over one row, so an empty table yields no row
				// and is rebuilt rather than migrated.
				String currentColumnsSql = "SELECT * FROM " + tableName + " LIMIT 1;";
				c = db.rawQuery(currentColumnsSql, null);
				if (c != null && c.moveToNext()) {
					// Only requested columns that still exist are copied; e.g. {a,b,c} against a
					// table holding a and c copies "a,c".
					for (String columnName : columns_old_data) {
						if (c.getColumnIndex(columnName) > -1) {
							oldColumnsStr.append(",");
							oldColumnsStr.append(columnName);
						}
					}

					if (oldColumnsStr.length() <= 0) {
						return false;
					}

					// Removes the leading comma left by the append loop.
					oldColumnsStr.delete(0, 1);
					String oldColumnsSql = oldColumnsStr.toString();
					
					db.beginTransaction();
					try {
						// beforeInsertSql runs inside the transaction, so it rolls back along with
						// a failed rename or copy.
						if (!TextUtils.isEmpty(beforeInsertSql)) {
							db.execSQL(beforeInsertSql);
						}
						// The rename frees tableName for the new CREATE statement; the _tmp copy
						// is dropped once rows are copied.
						db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tableName + "_tmp;");
						db.execSQL(sql);
						db.execSQL("INSERT INTO " + tableName + " (" + oldColumnsSql + ") SELECT " + oldColumnsSql + " FROM " + tableName + "_tmp;");
						db.execSQL("DROP TABLE " + tableName + "_tmp;");
						if (!TextUtils.isEmpty(indexSql)) {
							db.execSQL(indexSql);
						}
						db.setTransactionSuccessful();
					} catch (SQLException e) {
						// Returning false here makes upgradeTable drop and recreate the table; the
						// rename was rolled back, so the drop targets the old table.
						return false;
					} finally {
						db.endTransaction();
					}
					
				} else {
					// With no rows there is nothing to keep, so the table is rebuilt with the seed
					// row.
					createTableIfMissing(db, tableName, sql, dropSql, indexSql, contentValues);
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any other failure reports success, so no fallback rebuild takes place.
				return true;
			} finally {
				if (c != null) {
					c.close();
				}
			}
		} else {
			createTable(db, tableName, sql, indexSql, contentValues);
			return true;
		}
		
		return true;
	}
	
	/**
	 * Creates bookmarks table.
	 * @param db the SQLiteDatabase.
	 */
	public static void createBookmarkTable(SQLiteDatabase db) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("title", "root");
		contentValues.put("parent_uuid", Integer.valueOf(0));
		contentValues.put("folder", Integer.valueOf(1));
		contentValues.put("created", Long.valueOf(System.currentTimeMillis()));
		contentValues.put("deleted", Integer.valueOf(0));
		contentValues.put("modified", Integer.valueOf(1));
		// The root uuid comes from the provider under the key "root+0", matching parent_uuid 0 for
		// top-level items.
		contentValues.put("uuid", Integer.valueOf(BookmarkProvider.allocateUuid(AppEngine.getInstance().getContext(), "root+0")));
		//generate uuid for root
		
		String sql = "CREATE TABLE mtt_bookmarks ( _id INTEGER PRIMARY KEY autoincrement, title TEXT, url TEXT, folder INTEGER NOT NULL DEFAULT 0 , deleted INTEGER NOT NULL DEFAULT 0, modified INTEGER NOT NULL DEFAULT 0, order_index INTEGER NOT NULL DEFAULT 0, dirty INTEGER NOT NULL DEFAULT 0 , parent_uuid INTEGER NOT NULL, uuid INTEGER NOT NULL UNIQUE, ext2 INTEGER, ext3 INTEGER, ext4 INTEGER, created LONG);";
		String indexSql = "CREATE INDEX BOOKMARK_URL_INDEX ON mtt_bookmarks (url);";
		// A null dropSql makes upgradeTable build "DROP TABLE mtt_bookmarks;".
		upgradeTable(db, "mtt_bookmarks", BookmarkProvider.BOOKMARK_COLUMNS, sql, null, indexSql, null, contentValues);
		BookmarkIndexer.createTable(db);		
	}	
}
