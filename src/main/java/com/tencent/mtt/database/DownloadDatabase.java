package com.tencent.mtt.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.mtt.engine.AppEngine;

public class DownloadDatabase extends BaseDatabase {
	public static String databaseName = "database";
	protected DownloadDatabase(Context context) {
		super(context);
	}

	@Override
    protected int getSchemaVersion() {
		// Raising this number makes onUpgrade run, which rebuilds the download table and loses its
		// rows.
		return 24;
	}

	@Override
	protected String getDatabaseName() {
		return databaseName;
	}

	/**
	 * A fresh database gets the download table here; the history tables follow in load().
	 */
	@Override
    public void onCreate(SQLiteDatabase db) {
		DatabaseSchema.createDownloadTable(db);
	}

	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DatabaseSchema.createDownloadTable(db);

	}

	@Override
	public void onUserChanged(String key, String value) {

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
		AppEngine engine = AppEngine.getInstance();
		// The download manager is started before the history tables are checked.
		engine.getDownloadManager().start();
		engine.getHistoryManager().createTables();
		loaded = true;
	}

	@Override
	public void onDataReloaded() {

	}

}
