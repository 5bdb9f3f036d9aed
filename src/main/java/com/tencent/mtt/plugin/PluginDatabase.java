/*
 * Stores the plugin menu's records in SQLite and converts them to and from PluginConfig. Every
 * read goes through query, which returns rows sorted by position and converts each one with
 * toConfig. saveRecords replaces the whole table with the server's list in one transaction, while
 * single fields are changed in place by id or package name. The open helper is created on first
 * use, and every call asks it for a writable database.
 */
package com.tencent.mtt.plugin;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.mtt.database.BaseDatabase;
import com.tencent.mtt.database.DbCallback;
import com.tencent.mtt.engine.AppEngine;

import java.util.ArrayList;

/**
 * The plugin records (PluginConfig) of the plugin menu, one row per plugin package in the "plugin"
 * table of plugin.db. Besides the PluginConfig fields a row keeps whether the plugin is hidden from
 * the menu and its "location" (1 = pinned to the main menu, 0 = not).
 */
class PluginDatabase implements DbCallback {
	private static final String TABLE = "plugin";
	/**
	 * Order matters: toConfig reads by index, so column i here is the value at index i; "hidden"
	 * is last and is selected but never read into a PluginConfig.
	 */
	private static final String[] COLUMNS = { "id", "name", "enabled", "type", "priority", "updated", "location", "position",
			"required", "flags", "scroll", "url", "icon", "source", "version", "category", "package", "hidden" };

	private SQLiteOpenHelper helper;

	private SQLiteDatabase getDatabase() {
		if (helper == null) {
			// Created on first access from the engine's context with schema version 1; the upgrade
			// and downgrade hooks do nothing, so the table layout is never changed in place.
			helper = BaseDatabase.createOpenHelper(AppEngine.getInstance().getContext(), "plugin.db", 1, this);
		}
		return helper.getWritableDatabase();
	}

	public void onCreate(SQLiteDatabase db) {
		// package is UNIQUE, so a second row for the same package fails to insert; hidden defaults
		// to 0 because toValues never writes it.
		db.execSQL("CREATE TABLE plugin (id INTEGER, name TEXT, enabled INTEGER, type INTEGER, priority INTEGER, updated INTEGER, "
				+ "location INTEGER, position INTEGER, required INTEGER, flags INTEGER, scroll INTEGER, url TEXT, icon TEXT, "
				+ "source TEXT, version TEXT, category TEXT, package TEXT UNIQUE, hidden INTEGER DEFAULT 0)");
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private static PluginConfig toConfig(Cursor c) {
		PluginConfig config = new PluginConfig();
		// Columns map to setters by position, not by name: type goes to width, priority to height,
		// updated to weight, location to depth, url to description and package to author.
		config.setIndex(c.getInt(0));
		config.setName(c.getString(1));
		config.setEnabled(c.getInt(2));
		config.setWidth(c.getInt(3));
		config.setHeight(c.getInt(4));
		config.setWeight(c.getInt(5));
		config.setDepth(c.getInt(6));
		config.setPosition(c.getInt(7));
		config.setState(c.getInt(8));
		config.setFlags(c.getInt(9));
		config.setScrollOffset(c.getInt(10));
		config.setDescription(c.getString(11));
		config.setIconUrl(c.getString(12));
		config.setSource(c.getString(13));
		config.setVersion(c.getString(14));
		config.setCategory(c.getString(15));
		config.setAuthor(c.getString(16));
		return config;
	}

	private static ContentValues toValues(PluginConfig config) {
		ContentValues values = new ContentValues();
		values.put("id", config.getIndex());
		values.put("name", config.getName());
		values.put("enabled", config.isEnabled() ? 1 : 0);
		values.put("type", config.getWidth());
		values.put("priority", config.getHeight());
		values.put("updated", config.getWeight());
		values.put("location", config.getDepth());
		values.put("position", config.getPosition());
		values.put("required", config.getState());
		values.put("flags", config.getFlags());
		values.put("scroll", config.getScrollOffset());
		values.put("url", config.getDescription());
		values.put("icon", config.getIconUrl());
		values.put("source", config.getSource());
		values.put("version", config.getVersion());
		values.put("category", config.getCategory());
		values.put("package", config.getAuthor());
		return values;
	}

	private ArrayList query(String where, String[] args) {
		ArrayList list = new ArrayList();
		Cursor c = null;
		try {
			// Rows come sorted by position; any database error is printed and the method returns
			// the rows read so far, often an empty list.
			c = getDatabase().query(TABLE, COLUMNS, where, args, null, null, "position");
			while (c.moveToNext()) {
				list.add(toConfig(c));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	/** The record of a plugin package, or null. */
	PluginConfig findRecord(String packageName) {
		ArrayList list = query("package=?", new String[] { packageName });
		return list.isEmpty() ? null : (PluginConfig) list.get(0);
	}

	/** The record with the given id, or null. */
	PluginConfig findRecordAt(int id) {
		ArrayList list = query("id=?", new String[] { String.valueOf(id) });
		// id is not unique in the schema, so when several rows share it, the one with the lowest
		// position wins.
		return list.isEmpty() ? null : (PluginConfig) list.get(0);
	}

	/** Records of the given type whose flags are one of the given values. */
	ArrayList queryByFlags(int type, ArrayList flags) {
		ArrayList result = new ArrayList();
		ArrayList all = query("type=?", new String[] { String.valueOf(type) });
		for (int i = 0; i < all.size(); i++) {
			PluginConfig config = (PluginConfig) all.get(i);
			// Boxed before contains so the match uses Integer equality; for example, flags [1, 3]
			// keeps a row with flags 3 and drops one with flags 2.
			if (flags.contains(Integer.valueOf(config.getFlags()))) {
				result.add(config);
			}
		}
		return result;
	}

	/** Replaces the stored records by the given ones (the server's list). */
	void saveRecords(ArrayList records) {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			// Clearing and inserting share one transaction: if an exception escapes before
			// setTransactionSuccessful, endTransaction rolls back and the old rows stay. Because
			// every row is rewritten, each hidden value returns to 0.
			db.delete(TABLE, null, null);
			// A null or empty list leaves the table empty.
			for (int i = 0; records != null && i < records.size(); i++) {
				db.insert(TABLE, null, toValues((PluginConfig) records.get(i)));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Sets one integer column of the record with the given id. */
	void setRecordValue(int id, String column, int value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		// Updates every row with that id, or none if the id is absent; column is used as given, so
		// it must name an integer column.
		getDatabase().update(TABLE, values, "id=?", new String[] { String.valueOf(id) });
	}

	private boolean updateFlag(String packageName, String column, boolean flag) {
		ContentValues values = new ContentValues();
		values.put(column, flag ? 1 : 0);
		// True only when at least one row has that package; for example, false for a package never
		// saved.
		return getDatabase().update(TABLE, values, "package=?", new String[] { packageName }) > 0;
	}

	boolean updateEnabled(String packageName, boolean flag) {
		return updateFlag(packageName, "enabled", flag);
	}

	boolean updateHidden(String packageName, boolean flag) {
		return updateFlag(packageName, "hidden", flag);
	}

	boolean updatePinned(String packageName, boolean flag) {
		return updateFlag(packageName, "location", flag);
	}
}
