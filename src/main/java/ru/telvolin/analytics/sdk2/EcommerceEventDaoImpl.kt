/*
 * Stores e-commerce analytics events in the SQLite table ecommerce_events through Room, one row
 * per event holding the serialized event blob, its id, an attempt count and two 0/1 flags for
 * sending and oversized. The insert and delete adapters and the shared statements are built once
 * in init and reused. Read queries are acquired fresh on each call, and their cursor rows are
 * turned back into entities through the converter. Writes that run one statement open their own
 * transaction, while several multi-step operations run the interface's own implementations inside
 * withTransaction. Other batch work is handed to helper callables that receive this DAO.
 */
package ru.telvolin.analytics.sdk2

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.withTransaction
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

internal class EcommerceEventDaoImpl(
    val __db: RoomDatabase
) : EcommerceEventDao {
    /**
     * Turns a CommonEvent into the byte array stored in the event column and back again, so every
     * read and write of that column goes through this one mapper.
     */
    val converter: EventMapper = EventMapper()

    /**
     * Compiled once and reused by insertEvent. It binds the entity's fields in the same order as
     * the column list in its SQL.
     */
    val __insertAdapterOfEcommerceEventEntity: EntityInsertionAdapter<EcommerceEventEntity>

    /**
     * Deletes by primary key only, so only the entity's eventId matters to this adapter; update
     * uses it.
     */
    val __deleteAdapterOfEcommerceEventEntity: EntityDeletionOrUpdateAdapter<EcommerceEventEntity>

    val __updateAdapterOfEcommerceEventEntity: EntityDeletionOrUpdateAdapter<EcommerceEventEntity>

    /**
     * Clears the sending flag on every row that has it set; deleteAll runs it.
     */
    val __preparedStmtOfResetSending: SharedSQLiteStatement

    /**
     * Removes rows flagged as oversized; deleteOld runs it.
     */
    val __preparedStmtOfDeleteOld: SharedSQLiteStatement

    init {
        this.__insertAdapterOfEcommerceEventEntity = object : EntityInsertionAdapter<EcommerceEventEntity>(__db) {
            // OR REPLACE means a row that conflicts on a constraint is removed and the new one
            // written in its place. nullif turns an eventId of 0 into NULL, so a zero id is never
            // stored as given.
            override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `ecommerce_events` (`event`,`id`,`attempt_number`,`is_sending`,`is_oversized`) VALUES (?,nullif(?, 0),?,?,?)"

            override fun bind(statement: SupportSQLiteStatement, `entity`: EcommerceEventEntity) {
                // The blob comes from the converter, so the stored bytes are only as readable as
                // parseEvent can make them on the way back.
                val _tmp: ByteArray = converter.serializeEvent(entity.event)
                statement.bindBlob(1, _tmp)
                statement.bindLong(2, entity.eventId)
                statement.bindLong(3, entity.attemptNumber)
                // Booleans are stored as 1 or 0. The read paths treat any nonzero value as true.
                val _tmp_1: Int = if (entity.isSending) 1 else 0
                statement.bindLong(4, _tmp_1.toLong())
                val _tmp_2: Int = if (entity.isOversized) 1 else 0
                statement.bindLong(5, _tmp_2.toLong())
            }
        }
        this.__deleteAdapterOfEcommerceEventEntity = object :
                EntityDeletionOrUpdateAdapter<EcommerceEventEntity>(__db) {
            override fun createQuery(): String = "DELETE FROM `ecommerce_events` WHERE `id` = ?"

            override fun bind(statement: SupportSQLiteStatement, `entity`: EcommerceEventEntity) {
                statement.bindLong(1, entity.eventId)
            }
        }
        this.__updateAdapterOfEcommerceEventEntity = object :
                EntityDeletionOrUpdateAdapter<EcommerceEventEntity>(__db) {
            override fun createQuery(): String = "UPDATE OR REPLACE `ecommerce_events` SET `event` = ?,`id` = ?,`attempt_number` = ?,`is_sending` = ?,`is_oversized` = ? WHERE `id` = ?"

            override fun bind(statement: SupportSQLiteStatement, `entity`: EcommerceEventEntity) {
                val _tmp: ByteArray = converter.serializeEvent(entity.event)
                statement.bindBlob(1, _tmp)
                statement.bindLong(2, entity.eventId)
                statement.bindLong(3, entity.attemptNumber)
                val _tmp_1: Int = if (entity.isSending) 1 else 0
                statement.bindLong(4, _tmp_1.toLong())
                val _tmp_2: Int = if (entity.isOversized) 1 else 0
                statement.bindLong(5, _tmp_2.toLong())
                // The sixth parameter is the WHERE id, taken from the same eventId that is written
                // into the id column.
                statement.bindLong(6, entity.eventId)
            }
        }
        this.__preparedStmtOfResetSending = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String = "UPDATE ecommerce_events SET is_sending = 0 WHERE is_sending = 1"
        }
        // The delete-all statement is created but never kept or executed by this DAO.
        object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String = "DELETE FROM ecommerce_events"
        }
        this.__preparedStmtOfDeleteOld = object : SharedSQLiteStatement(__db) {
            override fun createQuery(): String = "DELETE FROM ecommerce_events WHERE is_oversized = 1"
        }
    }

    override suspend fun getFirst(): EcommerceEventEntity? {
        // The subquery picks the smallest id, so this is the oldest row by id. On an empty table
        // MIN gives NULL, the comparison matches nothing, and the method returns null.
        val _sql: String = "SELECT * FROM ecommerce_events WHERE id = (SELECT MIN(id) FROM ecommerce_events)"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        return CoroutinesRoom.execute(__db, false, createCancellationSignal(), object :
                Callable<EcommerceEventEntity?> {
            override fun call(): EcommerceEventEntity? {
                // Column positions are looked up by name rather than assumed, and
                // getColumnIndexOrThrow throws if the table lacks one of the five columns.
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfEvent: Int = getColumnIndexOrThrow(_cursor, "event")
                    val _cursorIndexOfEventId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfAttemptNumber: Int = getColumnIndexOrThrow(_cursor, "attempt_number")
                    val _cursorIndexOfIsSending: Int = getColumnIndexOrThrow(_cursor, "is_sending")
                    val _cursorIndexOfIsOversized: Int = getColumnIndexOrThrow(_cursor, "is_oversized")
                    val _result: EcommerceEventEntity?
                    if (_cursor.moveToFirst()) {
                        val _tmpEvent: CommonEvent
                        val _tmp: ByteArray = _cursor.getBlob(_cursorIndexOfEvent)
                        _tmpEvent = converter.parseEvent(_tmp)
                        val _tmpEventId: Long
                        _tmpEventId = _cursor.getLong(_cursorIndexOfEventId)
                        val _tmpAttemptNumber: Long
                        _tmpAttemptNumber = _cursor.getLong(_cursorIndexOfAttemptNumber)
                        val _tmpIsSending: Boolean
                        val _tmp_1: Int
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSending)
                        _tmpIsSending = _tmp_1 != 0
                        val _tmpIsOversized: Boolean
                        val _tmp_2: Int
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsOversized)
                        _tmpIsOversized = _tmp_2 != 0
                        _result = EcommerceEventEntity(_tmpEvent, _tmpEventId, _tmpAttemptNumber, _tmpIsSending, _tmpIsOversized)
                    } else {
                        _result = null
                    }
                    // The cursor and the statement are released in finally even when parseEvent
                    // throws, so each acquired query is used exactly once.
                    return _result
                } finally {
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }

    /**
     * Returns the row id reported by the insert adapter, which with a zero eventId is the id
     * SQLite assigned.
     */
    override suspend fun insertEvent(event: EcommerceEventEntity): Long {
        return CoroutinesRoom.execute(__db, true, object : Callable<Long> {
            override fun call(): Long {
                __db.beginTransaction()
                try {
                    val _result: Long = __insertAdapterOfEcommerceEventEntity.insertAndReturnId(event)
                    // Without this call, endTransaction would roll the insert back, so a failing
                    // bind or insert leaves the table unchanged and the exception propagates.
                    __db.setTransactionSuccessful()
                    return _result
                } finally {
                    __db.endTransaction()
                }
            }
        })
    }

    override suspend fun deleteFirst(): EcommerceEventEntity? {
        // Runs the interface's own deleteFirst body inside a single Room transaction, so its reads
        // and deletes see one consistent state and commit or fail together.
        return __db.withTransaction { super.deleteFirst() }
    }

    override suspend fun insertEvents(events: ArrayList<EcommerceEventEntity>) {
        // The whole batch is handed to a helper callable along with this DAO; the true flag marks
        // it as a write for Room's execution.
        CoroutinesRoom.execute(__db, true, InsertEventsCallable(events, this))
    }

    override suspend fun deleteByIds(ids: ArrayList<Long>) {
        // Passes the id list and this DAO to a helper callable run as a write.
        CoroutinesRoom.execute(__db, true, MarkEventsSendingTask2(ids, this))
    }

    /**
     * Executes the shared reset statement: rows with is_sending = 1 are set back to 0 and no rows
     * are removed.
     */
    override suspend fun deleteAll() {
        CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
            override fun call() {
                // The acquired statement is released in the outer finally, so it returns to the
                // shared pool even when the transaction throws.
                val _stmt: SupportSQLiteStatement = __preparedStmtOfResetSending.acquire()
                try {
                    __db.beginTransaction()
                    try {
                        _stmt.executeUpdateDelete()
                        __db.setTransactionSuccessful()
                    } finally {
                        __db.endTransaction()
                    }
                } finally {
                    __preparedStmtOfResetSending.release(_stmt)
                }
            }
        })
    }

    /**
     * Removes only rows whose is_oversized flag is 1; rows of any other size stay.
     */
    override suspend fun deleteOld() {
        CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
            override fun call() {
                val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteOld.acquire()
                try {
                    __db.beginTransaction()
                    try {
                        _stmt.executeUpdateDelete()
                        __db.setTransactionSuccessful()
                    } finally {
                        __db.endTransaction()
                    }
                } finally {
                    __preparedStmtOfDeleteOld.release(_stmt)
                }
            }
        })
    }

    /**
     * Runs the delete adapter, so the row whose id equals event.eventId is removed; the returned
     * row count is not used.
     */
    override suspend fun update(event: EcommerceEventEntity) {
        CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
            override fun call() {
                __db.beginTransaction()
                try {
                    __deleteAdapterOfEcommerceEventEntity.handle(event)
                    __db.setTransactionSuccessful()
                } finally {
                    __db.endTransaction()
                }
            }
        })
    }

    override suspend fun updateEvents(events: ArrayList<EcommerceEventEntity>) {
        // The list and this DAO are passed to a helper callable run as a write.
        CoroutinesRoom.execute(__db, true, DeleteEcommerceEventsCallable(events, this))
    }

    override suspend fun loadEvents(maxCount: Int): List<EcommerceEventEntity> {
        // Returns up to maxCount rows not marked as sending, oldest id first. For example, with
        // unsent ids 5, 7, 9 and 12 and maxCount 3 it yields 5, 7 and 9. A maxCount of 0 yields an
        // empty list, and a negative one removes the limit in SQLite.
        val _sql: String = "SELECT * FROM ecommerce_events WHERE is_sending = 0 ORDER BY id ASC LIMIT ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        // The limit is bound before the query runs, because the statement is released after its
        // single execution.
        _statement.bindLong(_argIndex, maxCount.toLong())
        return CoroutinesRoom.execute(__db, false, createCancellationSignal(), object :
                Callable<List<EcommerceEventEntity>> {
            override fun call(): List<EcommerceEventEntity> {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfEvent: Int = getColumnIndexOrThrow(_cursor, "event")
                    val _cursorIndexOfEventId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfAttemptNumber: Int = getColumnIndexOrThrow(_cursor, "attempt_number")
                    val _cursorIndexOfIsSending: Int = getColumnIndexOrThrow(_cursor, "is_sending")
                    val _cursorIndexOfIsOversized: Int = getColumnIndexOrThrow(_cursor, "is_oversized")
                    // The list is sized from the cursor's row count, so no resizing happens while
                    // rows are added.
                    val _result: MutableList<EcommerceEventEntity> = ArrayList(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: EcommerceEventEntity
                        val _tmpEvent: CommonEvent
                        val _tmp: ByteArray = _cursor.getBlob(_cursorIndexOfEvent)
                        _tmpEvent = converter.parseEvent(_tmp)
                        val _tmpEventId: Long
                        _tmpEventId = _cursor.getLong(_cursorIndexOfEventId)
                        val _tmpAttemptNumber: Long
                        _tmpAttemptNumber = _cursor.getLong(_cursorIndexOfAttemptNumber)
                        val _tmpIsSending: Boolean
                        val _tmp_1: Int
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSending)
                        _tmpIsSending = _tmp_1 != 0
                        val _tmpIsOversized: Boolean
                        val _tmp_2: Int
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsOversized)
                        _tmpIsOversized = _tmp_2 != 0
                        _item = EcommerceEventEntity(_tmpEvent, _tmpEventId, _tmpAttemptNumber, _tmpIsSending, _tmpIsOversized)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }

    override suspend fun loadPendingEvents(maxCount: Int): List<EcommerceEventEntity> {
        // Wraps the interface's own loadPendingEvents in one transaction, so whatever that body
        // reads and marks happens atomically.
        return __db.withTransaction { super.loadPendingEvents(maxCount) }
    }

    override suspend fun processEvent(event: EcommerceEventEntity, limit: Int): Map<String, Int> {
        // The interface body runs with event and limit inside one transaction, and its map of
        // counters is returned as produced.
        return __db.withTransaction { super.processEvent(event, limit) }
    }

    override suspend fun getCounters(): Map<String, Int> {
        // Runs the interface's counter logic inside a transaction so that all counts are read from
        // one consistent snapshot.
        return __db.withTransaction { super.getCounters() }
    }

    override suspend fun loadAllKeys(): List<ErrorEventEntity> {
        // Selects only rows flagged as oversized and maps each one into an ErrorEventEntity built
        // from the same five columns.
        val _sql: String = "SELECT * FROM ecommerce_events WHERE is_oversized = 1"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        return CoroutinesRoom.execute(__db, false, createCancellationSignal(), object : Callable<List<ErrorEventEntity>> {
            override fun call(): List<ErrorEventEntity> {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfEvent: Int = getColumnIndexOrThrow(_cursor, "event")
                    val _cursorIndexOfEventId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfAttemptNumber: Int = getColumnIndexOrThrow(_cursor, "attempt_number")
                    val _cursorIndexOfIsSending: Int = getColumnIndexOrThrow(_cursor, "is_sending")
                    val _cursorIndexOfIsOversized: Int = getColumnIndexOrThrow(_cursor, "is_oversized")
                    val _result: MutableList<ErrorEventEntity> = ArrayList(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: ErrorEventEntity
                        val _tmpEvent: CommonEvent
                        val _tmp: ByteArray = _cursor.getBlob(_cursorIndexOfEvent)
                        _tmpEvent = converter.parseEvent(_tmp)
                        val _tmpEventId: Long
                        _tmpEventId = _cursor.getLong(_cursorIndexOfEventId)
                        val _tmpAttemptNumber: Long
                        _tmpAttemptNumber = _cursor.getLong(_cursorIndexOfAttemptNumber)
                        val _tmpIsSending: Boolean
                        val _tmp_1: Int
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSending)
                        _tmpIsSending = _tmp_1 != 0
                        val _tmpIsOversized: Boolean
                        val _tmp_2: Int
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsOversized)
                        _tmpIsOversized = _tmp_2 != 0
                        _item = ErrorEventEntity(_tmpEvent, _tmpEventId, _tmpAttemptNumber, _tmpIsSending, _tmpIsOversized)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }

    override fun observePendingCount(): Flow<Int> {
        // Counts only rows that are not marked as sending; oversized rows with is_sending = 0 are
        // included.
        val _sql: String = "SELECT COUNT(*) FROM ecommerce_events WHERE is_sending = 0"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        // Room re-runs the callable and emits a new count whenever the ecommerce_events table is
        // invalidated by a write, so collectors see updates without polling.
        return CoroutinesRoom.createFlow(__db, false, arrayOf("ecommerce_events"), object : Callable<Int> {
            override fun call(): Int {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    // COUNT(*) always returns one row; the 0 fallback covers a cursor with no
                    // rows.
                    return if (_cursor.moveToFirst()) _cursor.getInt(0) else 0
                } finally {
                    _cursor.close()
                }
            }

            // The flow re-runs the query, so the statement is only released once the callable is collected.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    override suspend fun getCount(): Int {
        val _sql: String = "SELECT COUNT(*) FROM ecommerce_events"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        // Counts every row regardless of its flags. The acquired statement is passed to the helper
        // callable together with this DAO.
        return CoroutinesRoom.execute(__db, false, createCancellationSignal(), CountEventsCallable(this, _statement))
    }
}
