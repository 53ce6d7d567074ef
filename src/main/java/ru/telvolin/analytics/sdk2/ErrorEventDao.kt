/*
 * Implements the error event storage interface on Room over the error_events table, whose rows
 * carry is_sending and is_oversized flags. Single-statement writes share one pattern: acquire a
 * cached statement, run it inside a transaction, and release it in finally. Reads use pooled
 * RoomSQLiteQuery objects and map cursor rows to ErrorEventEntity through eventSerializer. Batch
 * work is handed to separate callables or to the interface's default bodies, wrapped in Room
 * transactions.
 */
package ru.telvolin.analytics.sdk2

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.room.withTransaction
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

internal class ErrorEventDao (private val database: RoomDatabase): EventBatchDao {
    /**
     * Both adapters call this to turn an Event into the blob stored in the event column, and
     * loadPending uses it to parse the blob back.
     */
    val eventSerializer = EventMapper4()

    /**
     * Both adapters receive this DAO so that bind can reach eventSerializer.
     */
    private val insertAdapter: EntityInsertionAdapter<ErrorEventEntity> = ErrorEventInsertAdapter(database, this)

    private val updateAdapter: EntityDeletionOrUpdateAdapter<ErrorEventEntity> = ErrorEventUpdateAdapter(database, this)

    /**
     * SharedSQLiteStatement caches one compiled statement and hands it out through acquire; each
     * acquire must be matched by release.
     */
    private val resetSendingStatement: SharedSQLiteStatement = ResetSendingStatement(database)

    private val deleteOldestStatement: SharedSQLiteStatement = DeleteOldestStatement(database)

    private val deleteOversizedStatement: SharedSQLiteStatement = DeleteOversizedStatement(database)

    private val deleteAllStatement: SharedSQLiteStatement = DeleteAllStatement(database)

    /**
     * insertAndReturnId returns the row id of the new row; the insert commits only if
     * setTransactionSuccessful runs before endTransaction, otherwise it rolls back and the
     * exception propagates.
     */
    override suspend fun insert(event: ErrorEventEntity): Long  = CoroutinesRoom.execute(database, true, object :
        Callable<Long> {
        override fun call(): Long {
            database.beginTransaction()
            try {
                val _result = insertAdapter.insertAndReturnId(event)
                database.setTransactionSuccessful()
                return _result
            } finally {
                database.endTransaction()
            }
        }
    })

    /**
     * Runs resetSendingStatement, so every row with is_sending = 1 is set back to 0 and no row is
     * removed.
     */
    override suspend fun deleteOld(): Unit  = CoroutinesRoom.execute(database, true, object : Callable<Unit> {
        public override fun call() {
            // The statement is acquired outside the transaction and released in the outer finally,
            // so it returns to the cache even when the update throws.
            val _stmt = resetSendingStatement.acquire()
            try {
                database.beginTransaction()
                try {
                    _stmt.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            } finally {
                resetSendingStatement.release(_stmt)
            }
        }
    })

    // Runs the interface's default implementation inside a transaction.
    override suspend fun getAll(): List<ErrorEventEntity>  = database.withTransaction {
        super.getAll()
    }

    /**
     * Returns rows not marked as sending, oldest id first; for stored ids 3, 1 and 2, all with
     * is_sending 0, the list comes back as 1, 2, 3.
     */
    override suspend fun loadPending(): List<ErrorEventEntity>  {
        val _sql = "SELECT * FROM error_events WHERE is_sending = 0 ORDER BY id ASC"
        val _statement = RoomSQLiteQuery.acquire(_sql, 0)
        // The signal lets coroutine cancellation abort a running query.
        val _cancellationSignal = DBUtil.createCancellationSignal()
        return CoroutinesRoom.execute(database, false, _cancellationSignal, object : Callable<List<ErrorEventEntity>> {
            override fun call(): List<ErrorEventEntity> {
                val _cursor = DBUtil.query(database, _statement, false, _cancellationSignal)
                try {
                    // Columns are looked up by name, so a missing column throws
                    // IllegalArgumentException before any row is read.
                    val _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event")
                    val _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfEventAttemptId = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt_number")
                    val _cursorIndexOfIsSending = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sending")
                    val _cursorIndexOfIsOversized = CursorUtil.getColumnIndexOrThrow(_cursor, "is_oversized")
                    val _result = ArrayList<ErrorEventEntity>(_cursor.count)
                    while (_cursor.moveToNext()) {
                        val _tmpEvent: Event

                        // If eventSerializer fails on a blob, the exception propagates, and the
                        // finally block still closes the cursor and releases the query.
                        _tmpEvent = eventSerializer.parseEvent(_cursor.getBlob(_cursorIndexOfEvent))
                        val _tmpEventId: Long
                        _tmpEventId = _cursor.getLong(_cursorIndexOfEventId)
                        val _tmpEventAttemptId: Long
                        _tmpEventAttemptId = _cursor.getLong(_cursorIndexOfEventAttemptId)
                        val _tmpIsSending: Boolean
                        val _tmp: Int
                        _tmp = _cursor.getInt(_cursorIndexOfIsSending)
                        // Flags are stored as integers, so any nonzero value reads as true.
                        _tmpIsSending = _tmp != 0
                        val _tmpIsOversized: Boolean
                        val _tmp_1: Int
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsOversized)
                        _tmpIsOversized = _tmp_1 != 0
                        _result.add(ErrorEventEntity(event = _tmpEvent, eventId = _tmpEventId, attemptNumber =
                                _tmpEventAttemptId, isSending = _tmpIsSending, isOversized = _tmpIsOversized))
                    }
                    return _result
                } finally {
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }

    /**
     * Deletes just the single row with the smallest id on each call, whatever its flags; on an
     * empty table it deletes nothing.
     */
    override suspend fun markSent(): Unit  = CoroutinesRoom.execute(database, true, object : Callable<Unit> {
        public override fun call() {
            val _stmt = deleteOldestStatement.acquire()
            try {
                database.beginTransaction()
                try {
                    _stmt.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            } finally {
                deleteOldestStatement.release(_stmt)
            }
        }
    })

    /**
     * Both batch calls delegate to separate callables, which Room runs with inTransaction set to
     * true.
     */
    override suspend fun deleteByIds(ids: ArrayList<Long>): Unit  = CoroutinesRoom.execute(database, true,
        MarkErrorEventsSendingCallable(ids, this))

    override suspend fun insertBatch(eventBatch: ArrayList<ErrorEventEntity>): Unit  = CoroutinesRoom.execute(database,
        true, ErrorEventDeleter(eventBatch, this))

    /**
     * The interface's default body runs inside withTransaction, so all of its database work
     * commits or rolls back together.
     */
    override suspend fun updateAttempts(event: ErrorEventEntity, newAttemptCount: Int): Unit =
        database.withTransaction { super.updateAttempts(event, newAttemptCount) }

    /**
     * Deletes only rows flagged is_oversized = 1; all other rows stay.
     */
    override suspend fun clear(): Unit = CoroutinesRoom.execute(database, true, object : Callable<Unit> {
        public override fun call() {
            val _stmt = deleteOversizedStatement.acquire()
            try {
                database.beginTransaction()
                try {
                    _stmt.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            } finally {
                deleteOversizedStatement.release(_stmt)
            }
        }
    })

    /**
     * Counts every row, including those marked as sending, unlike observeCount.
     */
    override suspend fun getCount(): Int {
        val _sql = "SELECT COUNT(*) FROM error_events"
        val _statement = RoomSQLiteQuery.acquire(_sql, 0)
        val _cancellationSignal = DBUtil.createCancellationSignal()
        return CoroutinesRoom.execute(database, false, _cancellationSignal, ErrorEventCountCallable(this, _statement))
    }

    /**
     * Room's createFlow reruns the callable whenever error_events is invalidated and emits each
     * new count; only rows with is_sending = 0 are counted.
     */
    override fun observeCount(): Flow<Int> {
        val _sql: String = "SELECT COUNT(*) FROM error_events WHERE is_sending = 0"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        return CoroutinesRoom.createFlow(database, false, arrayOf("error_events"), object : Callable<Int> {
            // The same query object is reused on every rerun, so it is released only when the
            // callable is garbage-collected, not after each call.
            protected fun finalize() {
                _statement.release()
            }

            override fun call(): Int {
                val _cursor: Cursor = DBUtil.query(database, _statement, false, null)
                try {
                    val _result: Int
                    // COUNT returns one row, but an empty cursor would still produce 0.
                    if (_cursor.moveToFirst()) {
                        val _tmp: Int
                        _tmp = _cursor.getInt(0)
                        _result = _tmp
                    } else {
                        _result = 0
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }
        })
    }

    /**
     * The batch update is delegated to ErrorEventUpdater and runs on Room's transaction
     * dispatcher.
     */
    override suspend fun updateAll(entities: List<ErrorEventEntity>): Unit = CoroutinesRoom.execute(database, true,
        ErrorEventUpdater(entities, this))
}
