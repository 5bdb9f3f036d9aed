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
	 * Left empty, so a fresh database gets no tables until it is upgraded.
	 */
	@Override
    public void onCreate(SQLiteDatabase db) {

	}

	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DatabaseSchema.createDownloadTable(db);

	}

	@Override
	public void onEvent(String key, String value) {

	}

	@Override
	public void onClose() {

	}

	@Override
	public void load() {
		AppEngine engine = AppEngine.getInstance();
		// The download manager is started before the download service.
		engine.getDownloadManager().start();
		engine.getDownloadService().start();
		loaded = true;
	}

	@Override
	public void onRelease() {

	}

}
