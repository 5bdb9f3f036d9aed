/*
 * Opens "mtt_bookmarks.db" at schema version 1. On first creation it builds the mtt_bookmarks
 * table with an index on url and seeds one root folder row. onUpgrade is empty, so raising the
 * version would change no schema.
 */
package com.tencent.mtt.engine.bookmark;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class LegacyDatabaseHelper extends SQLiteOpenHelper {
	final BookmarkManager manager;

	public LegacyDatabaseHelper(
			BookmarkManager bookmarkManager,
			Context context) {
		super(context, "mtt_bookmarks.db", null, 1);
		manager = bookmarkManager;
	}

	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE mtt_bookmarks ( _id INTEGER PRIMARY KEY autoincrement, title TEXT, url TEXT, folder INTEGER NOT NULL DEFAULT 0 , deleted INTEGER NOT NULL DEFAULT 0, dirty INTEGER NOT NULL DEFAULT 0 , parent INTEGER, modified LONG, created LONG);");
			db.execSQL("CREATE INDEX BOOKMARK_URL_INDEX ON mtt_bookmarks (url);");
			ContentValues values = new ContentValues();
			values.put("title", "root");
			// The seeded root has parent -1 and folder 1; its _id comes from the autoincrement
			// key.
			values.put("parent", Integer.valueOf(-1));
			values.put("folder", Integer.valueOf(1));
			values.put("created", Long.valueOf(System.currentTimeMillis()));
			values.put("deleted", Integer.valueOf(0));
			db.insert("mtt_bookmarks", null, values);
		} catch (SQLException e) {
			// A SQLException is only printed, so onCreate returns normally.
			e.printStackTrace();
		}
	}

	public void onUpgrade(SQLiteDatabase db, int i, int j) {
	}
}
