/*
 * Records bookmark actions as rows of the "bookmark_action" table, and only while the bookmark
 * manager reports sync as enabled; otherwise the insert methods return -1 and write nothing. Most
 * methods go through the legacy database instance, and any exception is printed and turned into -1
 * or ignored. ensureTable and createTable prepare the table. deleteUploaded and resetUploading
 * work on the is_uploading column of rows already queued.
 */
package com.tencent.mtt.engine.bookmark;

import MTT.EUserAction;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.mtt.database.BaseDatabase;
import com.tencent.mtt.database.BookmarkActionTable;
import com.tencent.mtt.database.BookmarkDatabase;
import com.tencent.mtt.database.DatabaseSchema;
import com.tencent.mtt.engine.AppEngine;

import java.util.List;

public class BookmarkIndexer {

	/**
	 * Writes a move row whose from_id and to_id are the same id, with the old and new positions as
	 * orders; for example, moving id 7 from 2 to 5 stores (7, 2) and (7, 5). Returns -1 both when
	 * sync is off and when the insert throws.
	 */
	public int insertMoveTo(int id, int fromIndex, int toIndex) {
		if (AppEngine.getInstance().getBookmarkManager().getSyncEnabled()) {
			ContentValues cv = new ContentValues();
			cv.put("action", EUserAction.MOVE_TO.getValue());
			cv.put("from_id", id);
			cv.put("from_order", fromIndex);
			cv.put("to_id", id);
			cv.put("to_order", toIndex);

			try {
				return BaseDatabase.getLegacyInstance().insert(
						"bookmark_action", cv);
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}

		return -1;
	}

	/**
	 * Reads uuid and orderIndex from the other Bookmark class. A null from or to leaves that pair
	 * of columns out of the row.
	 */
	public int insertAction(int action, com.tencent.mtt.bookmark.Bookmark from, com.tencent.mtt.bookmark.Bookmark to) {
		if (AppEngine.getInstance().getBookmarkManager().getSyncEnabled()) {
			ContentValues cv = new ContentValues();
			cv.put("action", action);

			if (from != null) {
				cv.put("from_id", from.uuid);
				cv.put("from_order", from.orderIndex);
			}

			if (to != null) {
				cv.put("to_id", to.uuid);
				cv.put("to_order", to.orderIndex);
			}
			try {
				return BaseDatabase.getLegacyInstance().insert(
						"bookmark_action", cv);
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}

		return -1;
	}

	/**
	 * Hands the raw list straight to the legacy bulk insert. A result of -1 does not tell sync
	 * being off apart from an exception.
	 */
	public int insertAll(List objs) {
		if (AppEngine.getInstance().getBookmarkManager().getSyncEnabled()) {
			try {
				return BaseDatabase.getLegacyInstance().insertAll(
						"bookmark_action", objs);
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}

		return -1;
	}

	/**
	 * Unlike the instance methods, it writes through the caller's db handle rather than the legacy
	 * instance, and returns SQLite's long row id.
	 */
	public static long insertAdd(SQLiteDatabase db, int id, int index) {
		if (AppEngine.getInstance().getBookmarkManager().getSyncEnabled()) {
			ContentValues cv = new ContentValues();
			cv.put("action", EUserAction.ADD.getValue());
			cv.put("from_id", id);
			cv.put("from_order", index);

			try {
				return db.insert("bookmark_action", "NULL", cv);
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}

		}
		return -1;
	}

	/**
	 * The table is created only when tableExists reports it missing, so calls after the first
	 * success do nothing.
	 */
	public void ensureTable() {
		try {
			final BaseDatabase adapter = BookmarkDatabase.getLegacyInstance();
			if (!adapter.tableExists("bookmark_action")) {
				adapter.execSql(BookmarkActionTable.createSql());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void createTable(SQLiteDatabase db) {
		DatabaseSchema.upgradeTable(db, "bookmark_action",
				BookmarkActionTable.COLUMNS, BookmarkActionTable.createSql(),
				null, null, null, null);
	}

	/**
	 * Removes only rows whose is_uploading equals '1'; other queued rows stay.
	 */
	public void deleteUploaded() {
		try {
			BaseDatabase.getLegacyInstance().delete("bookmark_action",
					"is_uploading = '1'");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes a null condition, so the update is not limited to any subset of rows.
	 */
	public void resetUploading() {
		ContentValues cv = new ContentValues();
		cv.put("is_uploading", false);
		try {
			BaseDatabase.getLegacyInstance().update("bookmark_action",
					cv, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
