/*
 * Runs a prepared Room query on the ErrorEventDao database and returns the integer in the first
 * column of the first row, or 0 when the query returns no rows.
 */
package ru.telvolin.analytics.sdk2;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

import dbutil.CursorQueries;

public final class CountQueryCallable implements Callable {
    public final ErrorEventDao dao;
    public final RoomSQLiteQuery statement;

    public CountQueryCallable(ErrorEventDao dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public Object call() {
        // 0 stays as the result when moveToFirst finds an empty cursor.
        Object result = 0;
        Cursor cursor = CursorQueries.query(dao.database, this.statement, false, null);
        try {
            if (cursor.moveToFirst()) {
                int columnIndex0 = cursor.getInt(0);
                result = columnIndex0;
            }
            return result;
        } finally {
            // Both cleanup steps run on every path, including a throwing getInt; once release has
            // run, the statement returns to Room's pool, so this callable must not be run again.
            cursor.close();
            this.statement.release();
        }
    }
}
