package ru.telvolin.analytics.sdk2

import androidx.room.M_2
import java.util.concurrent.Callable
import p3.a_2
import p3.b_2

internal class EventLoader(
    private val database: CachedEventDaoImpl,
    private val statement: M_2
) : Callable<ArrayList<CachedEventEntity>> {

    override fun call(): ArrayList<CachedEventEntity> {
        // The cursor opened here is closed in the finally block below, even if reading a row
        // throws.
        val cursor = b_2.h(database.database, statement, false, null)
        try {
            val idIndex = a_2.e(cursor, "id")
            val sessionIdIndex = a_2.e(cursor, "sid")
            val timestampIndex = a_2.e(cursor, "timestamp")
            val eventIndex = a_2.e(cursor, "event")
            // Sized to the row count up front so the list never regrows; a query with no rows
            // returns an empty list.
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
            // Runs on success and on failure, so the statement is released after every call.
            cursor.close()
            statement.release()
        }
    }
}
