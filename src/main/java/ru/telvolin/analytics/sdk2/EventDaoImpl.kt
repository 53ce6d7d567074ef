/*
 * Implements EventDao with Room for the common_events table, where each row holds a serialized
 * event blob, an id, an attempt count and two flags, is_sending and is_oversized. Write adapters
 * and shared statements are built once in init and reused by the methods. Blobs pass through
 * EventMapper4 in both directions, and booleans are stored as 1 or 0. Most suspend methods hand
 * their work to CoroutinesRoom.execute, and writes are wrapped in an explicit transaction.
 * getEventCountFlow re-runs its count whenever the table changes, and several methods run
 * inherited EventDao bodies inside withTransaction so that all their calls share one transaction.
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
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

internal class EventDaoImpl(__db: RoomDatabase) : EventDao {
  private val __db: RoomDatabase

  private val __insertionAdapterOfCommonEventEntity: EntityInsertionAdapter<CommonEventEntity>

  private val __deletionAdapterOfCommonEventEntity: EntityDeletionOrUpdateAdapter<CommonEventEntity>

  private val __updateAdapterOfCommonEventEntity: EntityDeletionOrUpdateAdapter<CommonEventEntity>

  /**
   * Turns an EventEntity into the blob stored in the event column and parses it back; the insert
   * and update adapters and every full-row read use this one instance.
   */
  private val __converter: EventMapper4 = EventMapper4()

  /**
   * A shared statement compiles its SQL once. acquire hands it out and release returns it, so
   * every acquire must be matched by a release even when execution throws.
   */
  private val __preparedStmtOfResetSendingFlags: SharedSQLiteStatement

  private val __preparedStmtOfClearSendingFlags: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertionAdapterOfCommonEventEntity = object : EntityInsertionAdapter<CommonEventEntity>(__db) {
      // nullif turns an eventId of 0 into NULL, so an entity that has not been saved yet gets a
      // key assigned by SQLite. Any other id goes through OR REPLACE and overwrites the existing
      // row with that id.
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `common_events` (`event`,`id`,`attempt_number`,`is_sending`,`is_oversized`) VALUES (?,nullif(?, 0),?,?,?)"

      // Parameter positions must match the column list in the SQL: blob, id, attempt count, then
      // the two flags as 1 or 0.
      public override fun bind(statement: SupportSQLiteStatement, entity: CommonEventEntity) {
        val _tmp = __converter.serializeEvent(entity.event)
        statement.bindBlob(1, _tmp)
        statement.bindLong(2, entity.eventId)
        statement.bindLong(3, entity.attemptNumber)
        val _tmp_1 = if (entity.isSending) 1L else 0L
        statement.bindLong(4, _tmp_1)
        val _tmp_2 = if (entity.isOversized) 1L else 0L
        statement.bindLong(5, _tmp_2)
      }
    }
    this.__deletionAdapterOfCommonEventEntity = object : EntityDeletionOrUpdateAdapter<CommonEventEntity>(__db) {
      // Matches by primary key only; every other field of the entity is ignored.
      public override fun createQuery(): String = "DELETE FROM `common_events` WHERE `id` = ?"

      public override fun bind(statement: SupportSQLiteStatement, entity: CommonEventEntity) {
        statement.bindLong(1, entity.eventId)
      }
    }
    this.__updateAdapterOfCommonEventEntity = object : EntityDeletionOrUpdateAdapter<CommonEventEntity>(__db) {
      // Parameter 6 is the WHERE id, so the row is found by its current eventId. SET writes the
      // same id back, so the key never changes. OR REPLACE means a constraint conflict removes the
      // clashing row instead of failing.
      public override fun createQuery(): String =
          "UPDATE OR REPLACE `common_events` SET `event` = ?,`id` = ?,`attempt_number` = ?,`is_sending` = ?,`is_oversized` = ? WHERE `id` = ?"

      public override fun bind(statement: SupportSQLiteStatement, entity: CommonEventEntity) {
        val _tmp = __converter.serializeEvent(entity.event)
        statement.bindBlob(1, _tmp)
        statement.bindLong(2, entity.eventId)
        statement.bindLong(3, entity.attemptNumber)
        val _tmp_1 = if (entity.isSending) 1L else 0L
        statement.bindLong(4, _tmp_1)
        val _tmp_2 = if (entity.isOversized) 1L else 0L
        statement.bindLong(5, _tmp_2)
        statement.bindLong(6, entity.eventId)
      }
    }
    this.__preparedStmtOfResetSendingFlags = object : SharedSQLiteStatement(__db) {
      // Makes every in-flight row eligible again for loadEvents and for the count flow, which both
      // skip rows with is_sending = 1.
      public override fun createQuery(): String =
          "UPDATE common_events SET is_sending = 0 WHERE is_sending = 1"
    }
    this.__preparedStmtOfClearSendingFlags = object : SharedSQLiteStatement(__db) {
      // Removes every row marked oversized, whatever its sending state.
      public override fun createQuery(): String = "DELETE FROM common_events WHERE is_oversized = 1"
    }
    // Created but never kept or used
    object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM common_events"
    }
  }

  public override fun `getEventCountFlow`(): Flow<Int> {
    // Counts only rows that are not being sent. For example, 10 rows with 3 in flight emit 7.
    val _sql: String = "SELECT COUNT(*) FROM common_events WHERE is_sending = 0"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // false means no transaction for this single read. Room re-invokes call and emits a new count
    // whenever a write touches common_events.
    return CoroutinesRoom.createFlow(__db, false, arrayOf(
        "common_events"), object : Callable<Int> {
      // The same query object is reused on every re-run, so it is released only when this Callable
      // is finalized and not after each call.
      public fun finalize() {
        _statement.release()
      }

      public override fun call(): Int {
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
          val _result: Int
          // COUNT(*) always yields one row; the 0 branch only covers a cursor that unexpectedly
          // has none.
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
   * Rewrites every column of each given row, matched by id, and not just attempt_number.
   */
  public override suspend fun updateAttemptCounts(events: ArrayList<CommonEventEntity>): Unit {
    // true runs the callable on Room's write path. Inside, the explicit transaction makes the
    // batch all-or-nothing: if any row throws, setTransactionSuccessful is skipped and
    // endTransaction rolls back every row.
    return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        __db.beginTransaction()
        try {
          __updateAdapterOfCommonEventEntity.handleMultiple(events)
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      }
    })
  }

  /**
   * Deletes every oversized row using the shared statement from init; is_sending is not touched.
   */
  public override suspend fun clearSendingFlags() {
    CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        // The statement is acquired before the transaction begins and released in the outer
        // finally, so it returns to the pool even if beginning or executing the transaction
        // throws.
        val _stmt: SupportSQLiteStatement = __preparedStmtOfClearSendingFlags.acquire()
        try {
          __db.beginTransaction()
          try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
          } finally {
            __db.endTransaction()
          }
        } finally {
          __preparedStmtOfClearSendingFlags.release(_stmt)
        }
      }
    })
  }

  /**
   * Rows are matched only by eventId; ids not present in the table are skipped without error.
   */
  public override suspend fun deleteEvents(events: ArrayList<CommonEventEntity>): Unit {
    return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        __db.beginTransaction()
        try {
          __deletionAdapterOfCommonEventEntity.handleMultiple(events)
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      }
    })
  }

  public override suspend fun insertEvents(events: ArrayList<CommonEventEntity>): Unit {
    return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        __db.beginTransaction()
        try {
          // Each event goes through the insert SQL. An event with id 0 gets a new key, and one
          // with an existing id replaces that row, all within one transaction.
          __insertionAdapterOfCommonEventEntity.insert(events)
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      }
    })
  }

  public override suspend fun updateEvent(event: CommonEventEntity): Unit {
    return CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
      public override fun call() {
        __db.beginTransaction()
        try {
          __deletionAdapterOfCommonEventEntity.handle(event)
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      }
    })
  }

  /**
   * Runs the inherited EventDao body inside one Room transaction, so every DAO call it makes
   * commits or rolls back together. The three methods below follow the same pattern.
   */
  public override suspend fun getNextEvent(): CommonEventEntity? =
      __db.withTransaction { super@EventDaoImpl.getNextEvent() }

  public override suspend fun countEventsByType(): Map<String, Int> =
      __db.withTransaction { super@EventDaoImpl.countEventsByType() }

  public override suspend fun loadOldEvents(limit: Int): List<CommonEventEntity> =
      __db.withTransaction { super@EventDaoImpl.loadOldEvents(limit) }

  public override suspend fun countEventTypesUpTo(event: CommonEventEntity, maxEvents: Int):
      Map<String, Int> = __db.withTransaction { super@EventDaoImpl.countEventTypesUpTo(event, maxEvents) }

  public override suspend fun insertEvent(event: CommonEventEntity): Long = CoroutinesRoom.execute(__db, true, object : Callable<Long> {
    public override fun call(): Long {
      __db.beginTransaction()
      try {
        // insertAndReturnId yields the rowid of the written row; for an entity passed with id 0,
        // this is the key SQLite just assigned.
        val _result: Long = __insertionAdapterOfCommonEventEntity.insertAndReturnId(event)
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun loadEvents(limit: Int): List<CommonEventEntity> {
    // Returns rows oldest-first by id and skips rows already being sent. With limit 50 and 80
    // waiting rows, only the 50 lowest ids come back, in ascending order.
    val _sql: String = "SELECT * FROM common_events WHERE is_sending = 0 ORDER BY id ASC LIMIT ?"
    // The 1 is the bind-argument count. This query is used once and is released in the finally
    // after the cursor closes.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, limit.toLong())
    // The cancellation signal lets cancelling the calling coroutine abort the running query.
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), object : Callable<List<CommonEventEntity>> {
      public override fun call(): List<CommonEventEntity> {
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
          // Columns are looked up by name because of SELECT *; a missing column throws instead of
          // reading the wrong position.
          val _cursorIndexOfEvent: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "event")
          val _cursorIndexOfEventId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfAttemptNumber: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt_number")
          val _cursorIndexOfIsSending: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sending")
          val _cursorIndexOfIsOversized: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "is_oversized")
          val _result: MutableList<CommonEventEntity> = ArrayList<CommonEventEntity>(_cursor.count)
          while (_cursor.moveToNext()) {
            val _item: CommonEventEntity
            val _tmpEvent: EventEntity
            val _tmp: ByteArray
            _tmp = _cursor.getBlob(_cursorIndexOfEvent)
            // The blob is decoded by the same mapper that encoded it on insert or update.
            _tmpEvent = __converter.parseEvent(_tmp)
            val _tmpEventId: Long
            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId)
            val _tmpAttemptNumber: Long
            _tmpAttemptNumber = _cursor.getLong(_cursorIndexOfAttemptNumber)
            val _tmpIsSending: Boolean
            val _tmp_1: Int
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSending)
            // Any non-zero stored value reads as true.
            _tmpIsSending = _tmp_1 != 0
            val _tmpIsOversized: Boolean
            val _tmp_2: Int
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsOversized)
            _tmpIsOversized = _tmp_2 != 0
            _item = CommonEventEntity(_tmpEvent,_tmpEventId,_tmpAttemptNumber,_tmpIsSending,_tmpIsOversized)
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

  public override suspend fun getAllEvents(): List<CommonEventEntity> {
    // Returns only rows with is_oversized = 1, whatever their sending flag. There is no ORDER BY,
    // so the row order is whatever SQLite yields.
    val _sql: String = "SELECT * FROM common_events WHERE is_oversized = 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), object : Callable<List<CommonEventEntity>> {
      public override fun call(): List<CommonEventEntity> {
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
          val _cursorIndexOfEvent: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "event")
          val _cursorIndexOfEventId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfAttemptNumber: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt_number")
          val _cursorIndexOfIsSending: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sending")
          val _cursorIndexOfIsOversized: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "is_oversized")
          val _result: MutableList<CommonEventEntity> = ArrayList<CommonEventEntity>(_cursor.count)
          while (_cursor.moveToNext()) {
            val _item: CommonEventEntity
            val _tmpEvent: EventEntity
            val _tmp: ByteArray
            _tmp = _cursor.getBlob(_cursorIndexOfEvent)
            _tmpEvent = __converter.parseEvent(_tmp)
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
            _item = CommonEventEntity(_tmpEvent,_tmpEventId,_tmpAttemptNumber,_tmpIsSending,_tmpIsOversized)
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

  public override suspend fun getOldestEvent(): CommonEventEntity? {
    // Picks the row with the smallest id regardless of its flags. On an empty table MIN(id) is
    // NULL, no row matches, and the method returns null.
    val _sql: String = "SELECT * FROM common_events WHERE id = (SELECT MIN(id) FROM common_events)"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), object : Callable<CommonEventEntity?> {
      public override fun call(): CommonEventEntity? {
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
          val _cursorIndexOfEvent: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "event")
          val _cursorIndexOfEventId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfAttemptNumber: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "attempt_number")
          val _cursorIndexOfIsSending: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sending")
          val _cursorIndexOfIsOversized: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "is_oversized")
          val _result: CommonEventEntity?
          if (_cursor.moveToFirst()) {
            val _tmpEvent: EventEntity
            val _tmp: ByteArray
            _tmp = _cursor.getBlob(_cursorIndexOfEvent)
            _tmpEvent = __converter.parseEvent(_tmp)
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
            _result = CommonEventEntity(_tmpEvent,_tmpEventId,_tmpAttemptNumber,_tmpIsSending,_tmpIsOversized)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  public override suspend fun countEventsByTypeInternal(): List<CountResult> {
    // Counts all rows with no grouping. The list therefore holds one CountResult with the table
    // total, for example [CountResult(12)] for 12 rows.
    val _sql: String = "SELECT COUNT(*) FROM common_events"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), object : Callable<List<CountResult>> {
      public override fun call(): List<CountResult> {
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
          val _result: MutableList<CountResult>
          if (_cursor.moveToFirst()) {
            _result = ArrayList<CountResult>()
            // A do-while is used because moveToFirst has already positioned the cursor on the
            // first row.
            do {
              val _item: CountResult
              val _tmpCount: Int
              _tmpCount = _cursor.getInt(0)
              _item = CountResult(_tmpCount)
              _result.add(_item)
            } while (_cursor.moveToNext())
          } else {
            _result = ArrayList<CountResult>()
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
   * Runs the shared reset statement in a write transaction, so the flag change is committed for
   * all affected rows at once.
   */
  public override suspend fun resetSendingFlags(): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfResetSendingFlags.acquire()
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfResetSendingFlags.release(_stmt)
      }
    }
  })
}
