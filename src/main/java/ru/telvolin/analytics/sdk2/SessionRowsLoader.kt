/*
 * Runs a Room query against the session DAO's database and turns each cursor row into a Chunk
 * built from its sessionId, sessionIndex and countRemoved columns. As a Callable, it leaves the
 * choice of thread for call to its caller.
 */
package ru.telvolin.analytics.sdk2

import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import java.util.concurrent.Callable

// region SessionRowsLoader
internal class SessionRowsLoader(
    private val database: SessionWithRemovedEventDaoImpl,
    private val query: RoomSQLiteQuery,
) : Callable<List<Chunk>> {

    override fun call(): List<Chunk> {
        // Passing false and null runs the query without copying the cursor and without a
        // cancellation signal.
        val cursor = androidx.room.util.query(database.database, query, false, null)
        try {
            // Each lookup throws if the query result lacks that column, before any row is read.
            val sessionIdIndex = getColumnIndexOrThrow(cursor, "sessionId")
            val sessionIndexIndex = getColumnIndexOrThrow(cursor, "sessionIndex")
            val countRemovedIndex = getColumnIndexOrThrow(cursor, "countRemoved")
            val result = ArrayList<Chunk>(cursor.count)
            while (cursor.moveToNext()) {
                result.add(
                    Chunk(
                        sessionId = cursor.getString(sessionIdIndex),
                        sessionIndex = cursor.getInt(sessionIndexIndex),
                        countRemoved = cursor.getInt(countRemovedIndex),
                    )
                )
            }
            return result
        } finally {
            // Both steps run on every exit, including when a lookup or a row read throws, so the
            // cursor is closed and the query released each time.
            cursor.close()
            query.release()
        }
    }
}

// endregion
