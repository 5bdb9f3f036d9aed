/*
 * Describes the snapshot table as index-aligned name and type arrays, and builds its DROP and
 * CREATE TABLE statements through SqlBuilder.
 */
package com.tencent.mtt.database;

/**
 * snapshot表的列名与列类型
 */
public class SnapshotTable {

    public static final String DROP_TABLE_SQL = SqlBuilder.dropTableSql("snapshot");

    /**
     * Seventeen columns; uuid is the value BaseDatabase.hasUuid searches on.
     */
    public static final String[] COLUMNS = {
            "_id", "uuid", "parent_uuid", "type",
            "title", "url", "folder_types", "order_index",
            "package_name",
            "deleted", "modified",
            "icon_url", "extend_int", "extend_text",
            "version",
            "property",
            "unaccessed"
    };

    /**
     * Matches COLUMNS by index: uuid must be present and unique, parent_uuid defaults to 0,
     * extend_int to -1, and version is text defaulting to 1. The leading space before
     * parent_uuid's type only adds whitespace to the generated SQL.
     */
    public static final String[] COLUMN_TYPES = {
            "INTEGER PRIMARY KEY AUTOINCREMENT",
            "INTEGER NOT NULL UNIQUE",
            " INTEGER NOT NULL DEFAULT 0",
            "INTEGER DEFAULT 0",
            "TEXT",
            "TEXT",
            "INTEGER DEFAULT 0",
            "INTEGER DEFAULT 0",
            "TEXT DEFAULT NULL",
            "INTEGER DEFAULT 0",
            "INTEGER DEFAULT 0",
            "TEXT DEFAULT NULL",
            "INTEGER DEFAULT -1",
            "TEXT DEFAULT NULL",
            "TEXT DEFAULT 1",
            "INTEGER DEFAULT 0",
            "INTEGER DEFAULT 0",
    };

    public static String createSql() {
        return SqlBuilder.createTableSql("snapshot", COLUMNS, COLUMN_TYPES);
    }

}
