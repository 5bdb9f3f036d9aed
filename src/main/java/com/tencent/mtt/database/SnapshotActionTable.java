/*
 * Lists the snapshot_action columns and their SQL types for SqlBuilder.createTableSql; unlike the
 * other table classes here, it offers no DROP statement.
 */
package com.tencent.mtt.database;

/**
 * snapshot_action表的列名与列类型
 */
public class SnapshotActionTable {

    public final static String[] COLUMNS = {
            "_id",
            "action",
            "appid1",
            "appid2",
            "operate_time",
            "extend_int",
            "extend_text",
            "position"
    };

    /**
     * Matches COLUMNS by index: action and appid1 must be non-null, appid2 defaults to -1 and
     * operate_time has no default.
     */
    public final static String[] COLUMN_TYPES = {
            "INTEGER PRIMARY KEY AUTOINCREMENT",
            "INTEGER NOT NULL",
            "INTEGER NOT NULL",
            "INTEGER DEFAULT -1",
            "INTEGER",
            "INTEGER DEFAULT 0",
            "TEXT DEFAULT NULL",
            "TEXT DEFAULT NULL"
    };

    public static String createSql() {
        return SqlBuilder.createTableSql("snapshot_action", COLUMNS, COLUMN_TYPES);
    }
}
