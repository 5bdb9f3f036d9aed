/*
 * Owns the skin table in the BaseDatabase instance. Each construction runs upgradeTable, which
 * checks the night_mode row's version. When that version is not 6, it drops the table, recreates
 * it with an index on path and name, and fills it with the built-in pure-color and image skins
 * from app resources. The other methods read and write rows by name, id or type, mapping
 * SkinRecord fields to columns through the COLUMNS positions. All of them except query log and
 * swallow database exceptions and report failure through a sentinel value or false.
 */
package com.tencent.mtt.engine.skin;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.mtt.R;
import com.tencent.mtt.database.BaseDatabase;
import com.tencent.mtt.engine.AppEngine;

public class SkinDatabase {

    private BaseDatabase database = BaseDatabase.getInstance();

    /**
     * Calls reach columns through these positions, e.g. COLUMNS[1] is skin_index and COLUMNS[6] is
     * version, so reordering the array changes which column each call touches.
     */
    public static String COLUMNS[] = {
            "id", // 0
            "skin_index", // 1
            "type", // 2
            "name", // 3
            "path", // 4
            "path_type", // 5
            "version", // 6
            "description", // 7
            "start_color", // 8
            "title_bmp_name", // 9
            "thumb_bmp_name", // 10
            "modified_date", // 11
            "install_date", // 12
            "ext1", // 13
            "ext2" // 14
    };

    public SkinDatabase() {
        super();

        // Runs on every construction, so building a SkinDatabase may drop and refill the table;
        // filling it reads resources through the app activity.
        upgradeTable();
    }

    // ----------------------------------------------------------------------------------------------------------------
    // private methods
    // ----------------------------------------------------------------------------------------------------------------

    private void createTable() {
        try {
            database.execSql("CREATE TABLE skin "
                    + "(id INTEGER PRIMARY KEY autoincrement, "
                    + "skin_index INTEGER  DEFAULT 0, "
                    + "name TEXT, " + "path TEXT, " + "description TEXT, " + "type INTEGER DEFAULT 0, "
                    + "start_color INTEGER  DEFAULT -2, " + "title_bmp_name TEXT, "
                    + "thumb_bmp_name TEXT, " + "path_type INTEGER  DEFAULT 0, "
                    + "version INTEGER  DEFAULT 0, " + "modified_date LONG DEFAULT 0, "
                    + "install_date LONG  DEFAULT 0," + "ext1 TEXT, " + "ext2 TEXT );");
            database.execSql("CREATE INDEX path_name_index on skin (path, name);");
            // Built-in rows are inserted only here, right after the table is created; any failure
            // is logged and swallowed, so the table can be left partly filled.
            insertBuiltinSkins();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void insertBuiltinSkins() {
        Resources res = AppEngine.getInstance().getActivity().getResources();
        String pureColorSkinNames[] = res
                .getStringArray(R.array.pure_color_skin_names);
        // Ten colors paired by position with pure_color_skin_names; entry i uses colorArray[i], so
        // more than ten names makes the loop throw, which createTable catches.
        int colorArray[] = new int[] { res.getColor(R.color.skin_dark_blue),
                res.getColor(R.color.skin_blue), res.getColor(R.color.skin_fresh_blue),
                res.getColor(R.color.skin_dark_green), res.getColor(R.color.skin_green),
                res.getColor(R.color.skin_light_green), res.getColor(R.color.skin_crimson),
                res.getColor(R.color.skin_pink), res.getColor(R.color.skin_grey),
                res.getColor(R.color.skin_bright) };

        final int pureColorSkinCount = pureColorSkinNames.length;
        // Pure-color skins get type 1 and indexes 0 to n-1. hasCurrentVersion expects version 6 on
        // the row named night_mode, so changing the version on one side only makes every
        // construction rebuild the table.
        for (int i = 0; i < pureColorSkinCount; ++i) {
            // Arguments follow the constructor order (id, skinIndex, type, ...), not the column
            // order. The id 0 is not stored, because insert leaves id to autoincrement and writes
            // the generated value back.
            SkinRecord skinRecord = new SkinRecord(0, // id
                    i, // skinIndex
                    1, // type
                    pureColorSkinNames[i], // name
                    "skin/pure_color/", // path
                    1, // pathType
                    colorArray[i], // startColor
                    6, // version
                    "", // description
                    "", // titleBmpName
                    "", // thumbBmpName
                    0, // modifiedDate
                    0); // installDate

            insert(skinRecord);
        }// for i

        String imageSkinNames[] = res.getStringArray(R.array.image_skin_names);
        String imageSkinTitles[] = res
                .getStringArray(R.array.image_skin_titles);
        String imageSkinThumbs[] = res
                .getStringArray(R.array.image_skin_thumbs);

        int imageSkinCount = imageSkinNames.length;
        // Only two descriptions exist, so image_skin_names can hold at most two entries, and the
        // title and thumb arrays must be at least as long.
        String descs[] = new String[] { res.getString(R.string.skin_noon_mode),
                res.getString(R.string.skin_github) };
        for (int i = 0; i < imageSkinCount; ++i) {
            // Image skins get type 2 and continue the index sequence after the pure colors; with
            // ten colors the first image skin gets index 10.
            SkinRecord skinRecord = new SkinRecord(0, // id
                    i + pureColorSkinCount, // skinIndex
                    2, // type
                    imageSkinNames[i], // name
                    "skin/bmp/", // path
                    1, // pathType
                    0, // startColor
                    6, // version
                    descs[i], // description
                    imageSkinTitles[i], // titleBmpName
                    imageSkinThumbs[i], // thumBmpName
                    0, // modifiedDate
                    0); // installDate

            insert(skinRecord);
        }// for i
    }

    public int getNextSkinIndex() {
        Cursor cursor = null;
        try {
            // The next index is the row count, e.g. 12 rows give 12, which assumes indexes run
            // from 0 to count-1 without gaps; a failed query gives 0.
            cursor = database.query("skin", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int count = 0;
        if (cursor != null)
            count = cursor.getCount();

        return count;
    }

    public int getSkinIndex(String skinName) {
        int skinIndex = -1;
        // sqlEscapeString quotes the name for the WHERE clause; a null name becomes the literal
        // text "null" through String.valueOf.
        String where = "name = " + DatabaseUtils.sqlEscapeString(String.valueOf(skinName));
        Cursor cursor = null;
        try {
            cursor = database.query("skin", where, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stays -1 when nothing matches or the query failed; with duplicate names the first row
        // returned wins.
        if (cursor != null && cursor.moveToFirst())
            skinIndex = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMNS[1]));
        return skinIndex;
    }

    public Cursor query(int skinType) {
        Cursor cursor = null;

        String where = "type = " + skinType;
        // Exceptions from the query are not caught here, and the caller has to close the returned
        // cursor.
        cursor = database.query("skin", where, "skin_index ASC");

        return cursor;
    }

    /**
     * Synchronized on this instance, so concurrent calls on one SkinDatabase cannot interleave the
     * drop and rebuild.
     */
    public synchronized void upgradeTable() {
        try {
            if (hasCurrentVersion() == false) {
                SQLiteDatabase skinSqlDb = null;
                try {
                    skinSqlDb = database.getWritableDatabase();

                    if (database.tableExists("skin")) {
                        database.execSql("DROP TABLE skin;");
                    }
                    skinSqlDb.beginTransaction();

                    createTable();

                    // Reached even when table creation or a built-in insert failed, because
                    // createTable catches its own exceptions.
                    skinSqlDb.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (skinSqlDb != null) {
                        skinSqlDb.endTransaction();
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    // check the latest version of skin table or not
    // by query only one record: the night mode record
    public boolean hasCurrentVersion() {
        Cursor cursor = null;
        try {
            // A missing night_mode row, a null cursor or a failed query all count as not current.
            cursor = database.query("skin", "name = 'night_mode'");
            if (cursor == null) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // The return inside finally gives version == 6 whenever a row exists; a night_mode
                // row at version 5 yields false, and upgradeTable then rebuilds.
                if (cursor.moveToFirst()) {
                    int version = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMNS[6]));
                    boolean b = version == 6;
                    cursor.close();
                    return b;
                }
                cursor.close();
            }
        }

        return false;
    }

    // deletes the records with this id; false when none was removed
    public boolean delete(int id) {
        int err = -1;
        boolean ret = true;
        try {
            err = database.delete("skin", "id=?", new String[] { String.valueOf(id) });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An exception leaves err at -1, so a failure is reported the same way as an id that
        // matched nothing.
        if (err <= 0) {
            ret = false;
        }
        return ret;
    }

    public boolean updateIndex(int id, int skinIndex) {
        boolean ret = true;
        ContentValues values = new ContentValues();
        // Stores one less than the given index, e.g. updateIndex(id, 5) writes 4 to skin_index.
        values.put(COLUMNS[1], skinIndex - 1);

        int err = -1;
        try {
            err = database.update("skin", values, "id=?", new String[] { String.valueOf(id) });
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (err <= 0) {
            ret = false;
        }

        return ret;
    }

    public boolean insert(SkinRecord skinRecord) {
        int id = -1;
        boolean ret = false;
        if (skinRecord != null) {
            // id is not written, so the autoincrement column supplies it.
            ContentValues values = new ContentValues();
            values.put(SkinDatabase.COLUMNS[1], skinRecord.skinIndex);
            values.put(SkinDatabase.COLUMNS[3], skinRecord.name);
            values.put(SkinDatabase.COLUMNS[4], skinRecord.path);
            values.put(SkinDatabase.COLUMNS[2], skinRecord.type);
            values.put(SkinDatabase.COLUMNS[5], skinRecord.pathType);
            values.put(SkinDatabase.COLUMNS[7], skinRecord.description);
            values.put(SkinDatabase.COLUMNS[8], skinRecord.startColor);
            values.put(SkinDatabase.COLUMNS[9], skinRecord.titleBmpName);
            values.put(SkinDatabase.COLUMNS[10], skinRecord.thumbBmpName);
            values.put(SkinDatabase.COLUMNS[6], skinRecord.version);
            long sysTime = System.currentTimeMillis();

            // A zero date means unset and is filled with the current time; nonzero dates are
            // stored as given.
            if (skinRecord.modifiedDate == 0) {
                skinRecord.modifiedDate = sysTime;
            }

            if (skinRecord.installDate == 0) {
                skinRecord.installDate = sysTime;
            }

            values.put(SkinDatabase.COLUMNS[11], skinRecord.modifiedDate);
            values.put(SkinDatabase.COLUMNS[12], skinRecord.installDate);

            try {
                id = database.insert("skin", values);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On success the record takes the new row id. Both of its dates become sysTime even
            // when the caller supplied other values that went into the row.
            if (id > -1) {
                skinRecord.id = id;
                skinRecord.installDate = sysTime;
                skinRecord.modifiedDate = sysTime;
                ret = true;
            }
        }
        return ret;
    }

    public int getNightModeIndex() {
        int nightIndex = -1;
        Cursor cursor = null;
        try {
            // Yields the skin_index of the first night_mode row, or -1 when there is none or the
            // query fails.
            cursor = database.query("skin", "name = 'night_mode'");
            if (cursor == null) {
                return nightIndex;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    nightIndex = cursor
                            .getInt(cursor.getColumnIndexOrThrow(COLUMNS[1]));
                }
                cursor.close();
            }
        }
        return nightIndex;
    }

    public boolean update(SkinRecord skinRecord) {
        boolean ret = false;
        if (skinRecord != null) {
            // Every column is written except id and install_date.
            ContentValues values = new ContentValues();
            values.put(SkinDatabase.COLUMNS[1], skinRecord.skinIndex);
            values.put(SkinDatabase.COLUMNS[3], skinRecord.name);
            values.put(SkinDatabase.COLUMNS[4], skinRecord.path);
            values.put(SkinDatabase.COLUMNS[2], skinRecord.type);
            values.put(SkinDatabase.COLUMNS[5], skinRecord.pathType);
            values.put(SkinDatabase.COLUMNS[7], skinRecord.description);
            values.put(SkinDatabase.COLUMNS[8], skinRecord.startColor);
            values.put(SkinDatabase.COLUMNS[9], skinRecord.titleBmpName);
            values.put(SkinDatabase.COLUMNS[10], skinRecord.thumbBmpName);
            values.put(SkinDatabase.COLUMNS[6], skinRecord.version);
            long sysTime = System.currentTimeMillis();

            if (skinRecord.modifiedDate == 0L) {
                skinRecord.modifiedDate = sysTime;
            }

            values.put(SkinDatabase.COLUMNS[11], skinRecord.modifiedDate);

            int ret_id = -1;
            try {
                // Rows are matched by name rather than id, so every row sharing the record's name
                // receives these values.
                ret_id = database.update("skin", values, "name=?", new String[]{skinRecord.name});
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This is the row count, not an id; zero rows means no record matched.
            if (ret_id > 0) {
                // The record's modified date becomes sysTime even when a nonzero value was
                // supplied and written.
                skinRecord.modifiedDate = sysTime;
                ret = true;
            }
        }
        return ret;
    }
}
