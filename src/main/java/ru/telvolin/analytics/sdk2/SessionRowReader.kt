/*
 * Runs a prepared Room query on the session DAO's database and builds a Chunk from the first row
 * only. The Chunk holds session id, session index and removed count. The result is null when the
 * query returns no rows.
 */
package ru.telvolin.analytics.sdk2

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable

class SessionRowReader(
    private val sessionDao: SessionWithRemovedEventDaoImpl,
    private val roomStatement: RoomSQLiteQuery
) : Callable<Chunk?> {
    override fun call(): Chunk? {
        val cursor = query(sessionDao.database, roomStatement, false, null)

        var sessionDto: Chunk? = null
        try {
            // These lookups throw if the query does not select a column with this name, and the
            // finally block still closes the cursor.
            val sessionIdColumnIndex = getColumnIndexOrThrow(cursor, "sessionId")
            val sessionIndexColumnIndex = getColumnIndexOrThrow(cursor, "sessionIndex")
            val countRemovedColumnIndex = getColumnIndexOrThrow(cursor, "countRemoved")

            if (cursor.moveToFirst()) {
                val sessionId = cursor.getString(sessionIdColumnIndex)
                val sessionIndex = cursor.getInt(sessionIndexColumnIndex)
                val countRemoved = cursor.getInt(countRemovedColumnIndex)

                sessionDto = Chunk(sessionId, sessionIndex, countRemoved)
            }
        } finally {
            cursor.close()
            // The statement is released even when reading throws, so this query object should not
            // be run again after call returns.
            roomStatement.release()
        }

        return sessionDto
    }
}
