package com.cyvano.util;

import android.database.Cursor;
import android.database.MatrixCursor;

/**
 * A cursor with no columns and no rows, for queries that have nothing to return.
 */
public final class EmptyCursor {
    public static final Cursor EMPTY = new MatrixCursor(new String[0], 0);

    private EmptyCursor() {
    }
}
