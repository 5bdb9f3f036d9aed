/*
 * Builds DROP TABLE and CREATE TABLE statement strings from a table name and index-aligned arrays
 * of column names and types, pasting the names in as given.
 */
package com.tencent.mtt.database;

import com.tencent.mtt.device.TextUtils2;

public class SqlBuilder {

    public static String dropTableSql(String tableName) {
        return new StringBuilder().append("DROP TABLE ")
                .append(tableName).append(";").toString();
    }

    /**
     * Returns null for a blank name, null or empty arrays, or arrays of unequal length. For table
     * t, columns {a,b} and types {INTEGER,TEXT} the result is "CREATE TABLE t ( a INTEGER,b
     * TEXT);".
     */
    public static String createTableSql(String tableName, String[] columns, String[] types) {
        String sql = null;
        if ((TextUtils2.isBlank(tableName))
                || (columns == null) || (types == null) || (columns.length < 1)
                || (columns.length != types.length)) {
            return null;
        }

        StringBuilder vSql = new StringBuilder();
        vSql.append("CREATE TABLE ").append(tableName).append(" ( ");
        int length = columns.length;
        for (int i = 0; i < length; i++) {
            vSql.append(columns[i]).append(" ").append(types[i]);
            if (i != length - 1)
                vSql.append(",");
        }
        vSql.append(");");
        sql = vSql.toString();

        return sql;
    }
}
