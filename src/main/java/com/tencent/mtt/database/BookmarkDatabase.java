/*
 * Per-user bookmark database at schema version 2. It is named after the current user, created by
 * BookmarkProvider's schema, and upgraded through DatabaseSchema.createBookmarkTable. load makes
 * the syncer ensure its table before marking the database loaded.
 */
package com.tencent.mtt.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.userdata.UserSettingManager;
import com.tencent.qbx.providers.bookmarks.BookmarkProvider;

public class BookmarkDatabase extends BaseDatabase {
	protected BookmarkDatabase(Context context) {
		super(context);
	}

	@Override
    protected int getSchemaVersion() {
		return 2;
	}

	@Override
	protected String getDatabaseName() {
		// Each user gets a separate file named after the current user.
		return UserSettingManager.getCurrentUser(context) + ".db";
	}

	@Override
    public void onCreate(SQLiteDatabase db) {
		BookmarkProvider.createSchema(db);
	}

	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every version change runs the same bookmark-table migration, whatever oldVersion and
		// newVersion are.
		DatabaseSchema.createBookmarkTable(db);
	}

	@Override
	public void onUserChanged(String key, String value) {
		try {
			// Any failure during reset on a user switch is printed and swallowed.
			reset();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onSyncBegin() {

	}

	@Override
	public void onSyncSuccess(int code) {

	}

	@Override
	public void onSyncPaused(int code) {

	}

	@Override
	public void load() {
		AppEngine.getInstance().getBookmarkManager().getSyncer().ensureTable();
		// loaded is set only after ensureTable returns without throwing.
		loaded = true;
	}

	@Override
	public void onDataReloaded() {

	}
}
