/*
 * Describes the bookmark_action table as index-aligned name and type arrays, and builds its DROP
 * and CREATE TABLE statements through SqlBuilder.
 */
package com.tencent.mtt.database;

/**
 * bookmark_action表的列名与列类型
 */
public class BookmarkActionTable {

    public static final String DROP_TABLE_SQL = SqlBuilder.dropTableSql("bookmark_action");

    public final static String[] COLUMNS = {
            "_id",
            "action",
            "from_id",
            "to_id",
            "from_order",
            "to_order",
            "is_uploading",
            "operate_time",
            "extend_int",
            "extend_text"
    };

    /**
     * Matches COLUMNS by index: _id is an autoincrement key, operate_time defaults to -1, the
     * other integers default to 0 and extend_text to NULL. Both arrays have ten entries.
     */
    public final static String[] COLUMN_TYPES = {
            "INTEGER PRIMARY KEY AUTOINCREMENT",
            "INTEGER DEFAULT 0",
            "INTEGER DEFAULT 0",
            "INTEGER DEFAULT 0",
            "INTEGER DEFAULT 0",
            "INTEGER DEFAULT 0",
            "INTEGER DEFAULT 0",
            "INTEGER DEFAULT -1",
            "INTEGER DEFAULT 0",
            "TEXT DEFAULT NULL",
    };

    public static String createSql() {
        return SqlBuilder.createTableSql("bookmark_action", COLUMNS, COLUMN_TYPES);
    }
}
