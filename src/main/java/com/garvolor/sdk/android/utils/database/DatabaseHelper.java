/*
 * Creates and versions the local SQLite database that holds queued analytics payloads, one text
 * row per event keyed by an auto-incrementing id.
 */
package com.garvolor.sdk.android.utils.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    // Database Version
    private static final int DB_VERSION = 1;

    // Database Name
    private static final String DB_NAME = "ANALYTICS.DB";

    // Analytics table name
    private static final String TABLE_ANALYTICS = "ANALYTICS";

    public DatabaseHelper(Context context) {
        // A null cursor factory means default cursors; raising DB_VERSION makes the next open call
        // onUpgrade.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE_ANALYTICS +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "data TEXT NOT NULL);");
    }

    /**
     * An upgrade discards every stored event, because the table is dropped and recreated rather
     * than migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ANALYTICS);

        // Create tables again
        onCreate(db);
    }
}
