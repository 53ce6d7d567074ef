/*
 * Runs a prepared Room query on the EcommerceEventDaoImpl database and gives back the first column
 * of the first row as an int, or 0 if the cursor is empty.
 */
package ru.telvolin.analytics.sdk2;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

import dbutil.CursorQueries;

public final class CountQueryCallableAlt implements Callable {
    public final EcommerceEventDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public CountQueryCallableAlt(EcommerceEventDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public Object call() {
        Object result = 0;
        Cursor cursor = CursorQueries.query(dao.database, this.statement, false, null);
        try {
            // Only the first row is read; later rows are ignored.
            if (cursor.moveToFirst()) {
                int columnIndex0 = cursor.getInt(0);
                result = columnIndex0;
            }
            return result;
        } finally {
            // The cursor is closed and the query released even when reading fails, so a single
            // instance can be called only once.
            cursor.close();
            this.statement.release();
        }
    }
}
