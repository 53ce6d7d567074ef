/*
 * Runs a prepared Room query on the EventDaoImpl database and returns the int in column 0 of the
 * first row, falling back to 0 when no row comes back.
 */
package ru.telvolin.analytics.sdk2;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

import dbutil.CursorQueries;

public final class CountQueryCallableB implements Callable {
    public final EventDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public CountQueryCallableB(EventDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public Object call() {
        // With no rows this default of 0 is returned unchanged.
        Object result = 0;
        Cursor cursor = CursorQueries.query(dao.database, this.statement, false, null);
        try {
            if (cursor.moveToFirst()) {
                int columnIndex0 = cursor.getInt(0);
                result = columnIndex0;
            }
            return result;
        } finally {
            // Cleanup runs on success and on failure; after release the statement belongs to
            // Room's pool and must not be queried again.
            cursor.close();
            this.statement.release();
        }
    }
}
