/*
 * Adapts SQLiteOpenHelper to a DbCallback by passing each of the three lifecycle events on,
 * together with its database and version numbers. Events are dropped silently when no callback was
 * given. Instances come from BaseDatabase.createOpenHelper, which refuses blank names.
 */
package com.tencent.mtt.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DbOpenHelper extends SQLiteOpenHelper{

    /**
     * May be null; each override checks it before calling.
     */
    final DbCallback listener;

    DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DbCallback listener) {
        super(context, name, factory, version);
        this.listener = listener;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (this.listener != null){
            this.listener.onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion){
        if (this.listener != null){
            this.listener.onDowngrade(db, oldVersion, newVersion);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        if (this.listener != null){
            this.listener.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
