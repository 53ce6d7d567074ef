/*
 * Loads every row from a Room query into CachedEventEntity objects, decoding each stored event
 * blob along the way. It is a Callable, so the caller picks the thread that runs call().
 */
package ru.telvolin.analytics.sdk2

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.SharedSQLiteStatement
import java.util.concurrent.Callable

internal class EventLoader(
    private val database: CachedEventDaoImpl,
    private val statement: SharedSQLiteStatement
) : Callable<ArrayList<CachedEventEntity>> {

    override fun call(): ArrayList<CachedEventEntity> {
        // Runs the shared statement against the DAO's database. The query is not cancellable
        // because null is passed as the signal.
        val cursor = query(database.database, statement, false, null)
        try {
            // Throws if any of the four columns is missing. The finally block still closes the
            // cursor.
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val sessionIdIndex = getColumnIndexOrThrow(cursor, "sid")
            val timestampIndex = getColumnIndexOrThrow(cursor, "timestamp")
            val eventIndex = getColumnIndexOrThrow(cursor, "event")
            // Pre-sized to the row count. A query with no rows returns an empty list.
            val buffer = ArrayList<CachedEventEntity>(cursor.count)
            while (cursor.moveToNext()) {
                val id = cursor.getLong(idIndex)
                val sessionId = cursor.getString(sessionIdIndex)
                val timestamp = cursor.getLong(timestampIndex)
                val eventDirection = decodeEvent(cursor.getBlob(eventIndex))
                buffer += CachedEventEntity(
                    id = id,
                    sessionId = sessionId,
                    timestamp = timestamp,
                    eventDirection = eventDirection
                )
            }
            return buffer
        } finally {
            // Both run on success or on exception: the cursor is closed and the shared statement
            // is released so it can be reused.
            cursor.close()
            statement.release()
        }
    }
}
