/*
 * Opens its own SQLiteDatabase on the download database file when constructed, and offers a
 * full-table query of the download table ordered by id. The connection stays open until its holder
 * closes it through getOwner().
 */
package com.tencent.mtt.engine.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.mtt.database.BaseDatabase;
import com.tencent.mtt.database.DownloadDatabase;

import java.io.File;

/**
 * A connection of its own to the download database, for the download service to read the download
 * table; the service closes it with getOwner().close().
 */
class DownloadDbHelper {
	private final SQLiteDatabase owner;

	DownloadDbHelper(Context context) {
		File file = context.getDatabasePath(DownloadDatabase.databaseName);
		// Creates the databases folder before the database is opened. The result of mkdirs is not
		// checked, since the folder may already exist.
		file.getParentFile().mkdirs();
		owner = BaseDatabase.openDatabase(file.getPath());
	}

	/**
	 * The caller closes the cursor.
	 */
	Cursor queryAll() {
		// Returns every column of every row, lowest id first, which is the same order
		// DownloadManager.start uses.
		return owner.query("download", null, null, null, null, null, "id ASC");
	}

	SQLiteDatabase getOwner() {
		return owner;
	}
}
