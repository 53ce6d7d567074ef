/*
 * Room data access for the `cached_events` table. It inserts or replaces single event rows, loads
 * rows for a set of session ids, and trims the table to its newest 100 rows. It also runs the
 * interface's default `acknowledgeBatch` inside a transaction. Writes go through
 * `CoroutinesRoom.execute` in transaction mode. Event payloads become blobs through the shared
 * `errorHandler`, which `CachedEventInsertAdapter` reaches through its owner reference when
 * binding each row.
 */
package ru.telvolin.analytics.sdk2

import androidx.room.util.appendPlaceholders
import androidx.room.util.createCancellationSignal
import androidx.room.util.newStringBuilder
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.withTransaction
import java.util.concurrent.Callable
import androidx.sqlite.db.SupportSQLiteStatement

class CachedEventDaoImpl(val depsProcessEvent2: RoomDatabase) : BatchSender {
    /**
     * Used by `CachedEventInsertAdapter.bind` through `owner` to serialize each event into the
     * blob column, so it must exist before any insert runs.
     */
    val errorHandler: EventMapper4 = EventMapper4()
    val emitterPacker: CachedEventInsertAdapter
    val packers: CachedEventDeleteOldAdapter

    init {
        emitterPacker = CachedEventInsertAdapter(depsProcessEvent2, this)
        packers = CachedEventDeleteOldAdapter(depsProcessEvent2)
    }

    /**
     * Inserts one entity and returns the row id from `insertAndReturnId`. For example, an entity
     * with id 0 goes in as NULL, so SQLite assigns the next rowid and that new id is returned.
     */
    override suspend fun sendBatch(cachedEventEntity: CacheEventEntity): Long {
        return CoroutinesRoom.execute(depsProcessEvent2, true, Callable<Long> {
            depsProcessEvent2.beginTransaction()
            try {
                val result: Long = emitterPacker.insertAndReturnId(cachedEventEntity)
                depsProcessEvent2.setTransactionSuccessful()
                return@Callable result
            } finally {
                depsProcessEvent2.endTransaction()
            }
        })
    }

    override suspend fun acknowledgeBatch(cp: CacheEventEntity) {
        // Runs the interface's default implementation inside a transaction
        depsProcessEvent2.withTransaction {
            super@CachedEventDaoImpl.acknowledgeBatch(cp)
        }
    }

    override suspend fun flush() {
        CoroutinesRoom.execute(depsProcessEvent2, true, Callable<Unit> {
            // The shared statement is released in the outer `finally`, so it goes back for reuse
            // even if the delete or the transaction throws.
            val acquire: SupportSQLiteStatement = packers.acquire()
            try {
                depsProcessEvent2.beginTransaction()
                try {
                    acquire.executeUpdateDelete()
                    depsProcessEvent2.setTransactionSuccessful()
                } finally {
                    depsProcessEvent2.endTransaction()
                }
            } finally {
                packers.release(acquire)
            }
        })
    }

    override suspend fun sendBatches(stringList: ArrayList<String>): MutableList<CacheEventEntity> {
        // Builds an IN clause with one placeholder per id. Three ids give `sid IN (?,?,?)`; an
        // empty list adds no placeholders.
        val sb: StringBuilder = newStringBuilder()
        sb.append("SELECT * FROM cached_events WHERE sid IN (")
        val size: Int = stringList.size
        appendPlaceholders(sb, size)
        sb.append(")")
        val acquire: RoomSQLiteQuery = RoomSQLiteQuery.acquire(sb.toString(), size)
        // SQLite bind indices start at 1, so the first id binds to index 1 and the third to index
        // 3.
        var nextStringIndex = 1
        for (str in stringList) {
            acquire.bindString(nextStringIndex, str)
            nextStringIndex++
        }
        val signal: CancellationSignal = createCancellationSignal()
        // Runs as a read outside a transaction (`false`), cancellable through `signal`; the
        // callable receives both the DAO and the bound query.
        return CoroutinesRoom.execute(depsProcessEvent2, false, signal, CachedEventsBySessionCallable(this, acquire))
    }

    class CachedEventInsertAdapter(arg: RoomDatabase, RSAHashCalc: CachedEventDaoImpl) :
        EntityInsertionAdapter<CacheEventEntity>(arg) {
        val owner: CachedEventDaoImpl

        init {
            owner = RSAHashCalc
        }

        public override fun createQuery(): String {
            // `nullif(?, 0)` turns an id of 0 into NULL so SQLite generates the key; OR REPLACE
            // overwrites an existing row whose key conflicts.
            return "INSERT OR REPLACE INTO `cached_events` (`id`,`sid`,`timestamp`,`event`) VALUES (nullif(?, 0),?,?,?)"
        }

        public override fun bind(statement: SupportSQLiteStatement, entity: CacheEventEntity) {
            // Bind indices follow the column order in the query: id, sid, timestamp, then the
            // serialized event.
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.sessionId)
            statement.bindLong(3, entity.timeStamp)
            statement.bindBlob(4, owner.errorHandler.eventToBytes(entity.event))
        }
    }

    class CachedEventDeleteOldAdapter(arg: RoomDatabase) : SharedSQLiteStatement(arg) {
        public override fun createQuery(): String {
            // Keeps the 100 rows with the greatest timestamp and deletes the rest. With 130 rows
            // the 30 oldest are removed; with 100 or fewer rows nothing changes.
            return """
        DELETE FROM cached_events
        WHERE id NOT IN (
            SELECT id
            FROM cached_events
            ORDER BY timestamp DESC
            LIMIT 100
        )
        """
        }
    }
}
