/*
 * Connects SQLiteOpenHelper to a BaseDatabase. Creation calls the owner's onCreate. An upgrade or
 * a downgrade first stores the old and new versions in the owner's fields and then calls its
 * onUpgrade. A downgrade therefore reaches the same onUpgrade code, with oldVersion greater than
 * newVersion.
 */
package com.tencent.mtt.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class VersionedOpenHelper extends SQLiteOpenHelper{

    final BaseDatabase owner;

    public VersionedOpenHelper(BaseDatabase owner, Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(context, name, factory, version);
        this.owner = owner;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.owner.onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.owner.oldVersion = oldVersion;
        this.owner.newVersion = newVersion;
        this.owner.onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.owner.oldVersion = oldVersion;
        this.owner.newVersion = newVersion;
        this.owner.onUpgrade(db, oldVersion, newVersion);
    }
}
