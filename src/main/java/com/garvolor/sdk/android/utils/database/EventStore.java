/*
 * Wraps the analytics table in a process-wide singleton. init stores the context and opens a
 * writable database; callers then insert text payloads, read them back through a cursor and delete
 * rows by id. init must run first, since open is what sets the database field.
 */
package com.garvolor.sdk.android.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class EventStore {
    private static EventStore instance;

    public static void init(Context context) {
        instance = new EventStore();
        instance.appContext = context;
        instance.open();
    }

    public static EventStore getInstance() {
        return instance;
    }

    private SQLiteDatabase database;
    private DatabaseHelper helper;
    private Context appContext;
    public EventStore() {
    }

    public Cursor queryEvents() {
        String[] columns = new String[] {
            "_id", "data"
        };

        Cursor mCursor =
            database.query("ANALYTICS", columns, null, null, null, null, null);

        if (mCursor != null) {
            // Puts the cursor on its first row so callers can read columns at once; on an empty
            // table there is no current row.
            mCursor.moveToFirst();
        }

        return mCursor;
    }

    public void deleteEvent(long rowId) {
        database.delete("ANALYTICS", "_id=" + rowId, null);
    }

    public void insertEvent(String data) {
        ContentValues values = new ContentValues();
        values.put("data", data);
        database.insert("ANALYTICS", null,
            values);
    }

    public EventStore open() throws SQLException {
        helper = new DatabaseHelper(appContext);
        database = helper.getWritableDatabase();
        return this;
    }
}
