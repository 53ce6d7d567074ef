/*
 * Room data access for the `session_with_removed_event` table, whose rows pair a session id and
 * index with a count of removed events. Inserts go through `EntityInsertTask`, and deletes match a
 * row by session index. The interface's default append operations run inside a single transaction.
 * Reads return one row by session id, or every row through `flush`. Writes run with
 * `CoroutinesRoom.execute` in transaction mode, while reads run outside a transaction with a
 * cancellation signal.
 */
package ru.telvolin.analytics.sdk2

import androidx.room.util.createCancellationSignal
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.withTransaction
import java.util.concurrent.Callable
import androidx.sqlite.db.SupportSQLiteStatement

class SessionWithRemovedEventDaoImpl(val database: RoomDatabase) : ChunkStore {
    val insertAdapter: SessionWithRemovedEventInsertAdapter
    val deleteAdapter: SessionWithRemovedEventDeleteAdapter

    init {
        insertAdapter = SessionWithRemovedEventInsertAdapter(database)
        deleteAdapter = SessionWithRemovedEventDeleteAdapter(database)
    }

    override suspend fun writeChunkState(chunk: Chunk) {
        // Hands this DAO and the chunk to `EntityInsertTask` and runs it as a write.
        CoroutinesRoom.execute(database, true, EntityInsertTask(this, chunk))
    }

    override suspend fun writeChunk(chunk: Chunk) {
        CoroutinesRoom.execute(database, true, object : Callable<Unit> {
                override fun call(): Unit {
                    database.beginTransaction()
                    try {
                        // Deletes by `sessionIndex` only; the number of affected rows returned by
                        // `handle` is not used.
                        deleteAdapter.handle(chunk)
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                }
            })
    }

    override suspend fun appendChunk(sessionId: String, chunk: Int) {
        // Wrapping the default in `withTransaction` makes whatever DAO calls it performs commit or
        // roll back together.
        database.withTransaction { ChunkStore.ChunkStoreDefaults.appendChunk(this, sessionId, chunk) }
    }

    /**
     * Same as `appendChunk`: every chunk in the list is processed by the default inside one
     * transaction.
     */
    override suspend fun appendChunks(chunk: ArrayList<Chunk>) {
        database.withTransaction { ChunkStore.ChunkStoreDefaults.appendChunks(this, chunk) }
    }

    override suspend fun loadChunk(chunk: String): Chunk? {
        // The single placeholder is bound to the session id, so at most the rows for that id are
        // read.
        val _statement: RoomSQLiteQuery =
            RoomSQLiteQuery.acquire("SELECT * FROM session_with_removed_event WHERE sessionId =?", 1)
        _statement.bindString(1, chunk)
        val signal: CancellationSignal = createCancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, SessionRowReader(this, _statement))
    }

    /**
     * Reads every row without filtering and deletes nothing.
     */
    override suspend fun flush(): List<Chunk> {
        val _statement: RoomSQLiteQuery =
            RoomSQLiteQuery.acquire("SELECT * FROM session_with_removed_event", 0)
        val signal: CancellationSignal = createCancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, SessionRowsLoader(this, _statement))
    }

    class SessionWithRemovedEventInsertAdapter(arg: RoomDatabase) :
        EntityInsertionAdapter<Chunk>(arg) {
        public override fun createQuery(): String {
            // `nullif(?, 0)` stores a session index of 0 as NULL; OR REPLACE overwrites any row
            // that conflicts on a key.
            return "INSERT OR REPLACE INTO `session_with_removed_event` (`sessionId`,`sessionIndex`,`countRemoved`) VALUES (?,nullif(?, 0),?)"
        }

        public override fun bind(statement: SupportSQLiteStatement, entity: Chunk) {
            statement.bindString(1, entity.sessionId)
            // The Int fields are widened to Long because SQLite binds integers as 64-bit.
            statement.bindLong(2, entity.sessionIndex.toLong())
            statement.bindLong(3, entity.countRemoved.toLong())
        }
    }

    class SessionWithRemovedEventDeleteAdapter(arg: RoomDatabase) :
        EntityDeletionOrUpdateAdapter<Chunk>(arg) {
        public override fun createQuery(): String {
            // Matches rows by `sessionIndex` alone, so the session id and count of the chunk play
            // no part in the delete.
            return "DELETE FROM `session_with_removed_event` WHERE `sessionIndex` = ?"
        }

        public override fun bind(statement: SupportSQLiteStatement, entity: Chunk) {
            statement.bindLong(1, entity.sessionIndex.toLong())
        }
    }
}
