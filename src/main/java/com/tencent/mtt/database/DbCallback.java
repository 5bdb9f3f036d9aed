/*
 * Receives the create, upgrade and downgrade events that DbOpenHelper forwards from
 * SQLiteOpenHelper.
 */
package com.tencent.mtt.database;

import android.database.sqlite.SQLiteDatabase;

public interface DbCallback {

    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);

}
