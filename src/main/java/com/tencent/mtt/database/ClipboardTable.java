/*
 * Describes the clipboard table as index-aligned name and type arrays, and builds its DROP and
 * CREATE TABLE statements through SqlBuilder.
 */
package com.tencent.mtt.database;

/**
 * clipboard表的列名与列类型
 */
public class ClipboardTable {

    public final static String DROP_TABLE_SQL = SqlBuilder.dropTableSql("clipboard");

    public final static String[] COLUMNS = {
            "_id",
            "content",
            "type",
            "datatime",
            "match_url",
            "extend_int",
            "extend_text"
    };

    /**
     * Matches COLUMNS by index: content and match_url are text, while type, datatime and
     * extend_int are integers defaulting to 0.
     */
    public final static String[] COLUMN_TYPES = {
            "INTEGER PRIMARY KEY AUTOINCREMENT",
            "TEXT DEFAULT NULL",
            "INTEGER DEFAULT 0",
            "INTEGER DEFAULT 0",
            "TEXT DEFAULT NULL",
            "INTEGER DEFAULT 0",
            "TEXT DEFAULT NULL"
    };

    public static String createSql() {
        return SqlBuilder.createTableSql("clipboard", COLUMNS, COLUMN_TYPES);
    }
}
