/*
 * Holds the app_status schema as two index-aligned arrays, column names and their SQL types, and
 * turns them into DROP and CREATE TABLE statements through SqlBuilder.
 */
package com.tencent.mtt.database;

/**
 * app_status表的列名与列类型
 */
public class AppStatusTable {
    public static final String DROP_TABLE_SQL = SqlBuilder.dropTableSql("app_status");

    public final static String[] COLUMNS = {
            "appid",
            "push_switch",
            "status_1",
            "status_2",
            "extend_int",
            "extend_text"
    };

    /**
     * Entry i is the type of COLUMNS[i], so appid must be given while the rest have defaults; the
     * two arrays must keep the same length, or createSql returns null.
     */
    public final static String[] COLUMN_TYPES = {
            "INTEGER NOT NULL",
            "INTEGER DEFAULT 0",
            "TEXT DEFAULT NULL",
            "TEXT DEFAULT NULL",
            "INTEGER DEFAULT 0",
            "TEXT DEFAULT NULL"
    };

    public static String createSql() {
        return SqlBuilder.createTableSql("app_status", COLUMNS, COLUMN_TYPES);
    }
}
