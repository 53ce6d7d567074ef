/*
 * Room data access for the session_with_removed_ecommerce table, where each row holds a session
 * id, a session index and a removed count. Writes go through two adapters: the insert adapter
 * replaces conflicting rows, and the delete adapter matches on sessionIndex alone. Each read
 * acquires a pooled statement and runs it through CoroutinesRoom with a cancellation signal. It
 * maps every cursor row to an entity and releases the cursor and statement in a finally block.
 * updateRemovedCount and deleteAll delegate to ActiveVariantsDao.Defaults inside one Room
 * transaction.
 */
package ru.telvolin.analytics.sdk2

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

public class SessionWithRemovedEcommerceDao(
    val db: RoomDatabase,
) : ActiveVariantsDao {
    val insertAdapter: SessionInsertAdapter = SessionInsertAdapter(db)

    val deleteAdapter: SessionDeleteAdapter = SessionDeleteAdapter(db)

    /**
     * The true flag asks CoroutinesRoom to run the insert task inside a transaction.
     */
    override suspend fun upsert(entity: SessionWithRemovedEcommerceEntity) {
        CoroutinesRoom.execute(db, true, SingleInsertTask(this, entity))
    }

    override suspend fun delete(entity: SessionWithRemovedEcommerceEntity) {
        // The Callable also opens its own transaction. setTransactionSuccessful is reached only if
        // handle returns, so a throwing delete ends the transaction without committing.
        CoroutinesRoom.execute(
            db,
            true,
            Callable<Unit> {
                db.beginTransaction()
                try {
                    deleteAdapter.handle(entity)
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            },
        )
    }

    override suspend fun updateRemovedCount(sessionId: String, count: Int) {
        // withTransaction keeps every statement the default issues in one transaction, so a
        // failure partway through commits none of them.
        db.withTransaction { ActiveVariantsDao.Defaults.updateRemovedCount(this, sessionId, count) }
    }

    override suspend fun deleteAll(list: ArrayList<SessionWithRemovedEcommerceEntity>) {
        db.withTransaction { ActiveVariantsDao.Defaults.deleteAll(this, list) }
    }

    override suspend fun getAll(): List<SessionWithRemovedEcommerceEntity> {
        val _sql: String = "SELECT * FROM session_with_removed_ecommerce"
        // The query has zero bound arguments. The statement comes from Room's pool and must be
        // released, which the finally block does.
        val _statement: RoomSQLiteQuery = acquire(_sql, 0)
        val _cancellationSignal: CancellationSignal = createCancellationSignal()
        // The false flag runs this read outside a transaction, and the cancellation signal lets
        // cancelling the calling coroutine abort the query.
        return CoroutinesRoom.execute(
            db,
            false,
            _cancellationSignal,
            Callable<List<SessionWithRemovedEcommerceEntity>> {
                val _cursor: Cursor = query(db, _statement, false, _cancellationSignal)
                try {
                    // Column indices are resolved once by name before the loop; a missing column
                    // throws rather than letting the loop read the wrong field.
                    val _cursorIndexOfSessionId: Int = getColumnIndexOrThrow(_cursor, "sessionId")
                    val _cursorIndexOfSessionIndex: Int = getColumnIndexOrThrow(_cursor, "sessionIndex")
                    val _cursorIndexOfCountRemoved: Int = getColumnIndexOrThrow(_cursor, "countRemoved")
                    // The list is presized to the row count; an empty table yields an empty list,
                    // never null.
                    val _result: MutableList<SessionWithRemovedEcommerceEntity> =
                        ArrayList<SessionWithRemovedEcommerceEntity>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: SessionWithRemovedEcommerceEntity
                        val _tmpSessionId: String = _cursor.getString(_cursorIndexOfSessionId)
                        val _tmpSessionIndex: Int = _cursor.getInt(_cursorIndexOfSessionIndex)
                        val _tmpCountRemoved: Int = _cursor.getInt(_cursorIndexOfCountRemoved)
                        _item = SessionWithRemovedEcommerceEntity(_tmpSessionId,_tmpSessionIndex,_tmpCountRemoved)
                        _result.add(_item)
                    }
                    _result
                } finally {
                    // This runs on success and on failure, so a throwing row read still closes the
                    // cursor and returns the statement to the pool.
                    _cursor.close()
                    _statement.release()
                }
            },
        )
    }

    override suspend fun getBySessionId(sessionId: String): List<SessionWithRemovedEcommerceEntity> {
        val _sql: String = "SELECT * FROM session_with_removed_ecommerce WHERE sessionId =?"
        // There is one placeholder, and bind indices start at 1, so sessionId fills the ? in the
        // WHERE clause.
        val _statement: RoomSQLiteQuery = acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, sessionId)
        val _cancellationSignal: CancellationSignal = createCancellationSignal()
        return CoroutinesRoom.execute(
            db,
            false,
            _cancellationSignal,
            Callable<List<SessionWithRemovedEcommerceEntity>> {
                val _cursor: Cursor = query(db, _statement, false, _cancellationSignal)
                try {
                    // Unlike getAll, this looks up column indices by name again for every row; the
                    // mapping is otherwise the same.
                    val _result = ArrayList<SessionWithRemovedEcommerceEntity>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        _result.add(
                            SessionWithRemovedEcommerceEntity(
                                _cursor.getString(getColumnIndexOrThrow(_cursor, "sessionId")),
                                _cursor.getInt(getColumnIndexOrThrow(_cursor, "sessionIndex")),
                                _cursor.getInt(getColumnIndexOrThrow(_cursor, "countRemoved")),
                            )
                        )
                    }
                    _result
                } finally {
                    _cursor.close()
                    _statement.release()
                }
            },
        )
    }

    class SessionInsertAdapter(
        database: RoomDatabase,
    ) : EntityInsertionAdapter<SessionWithRemovedEcommerceEntity>(database) {
        /**
         * nullif stores a sessionIndex of 0 as NULL: for example, 0 becomes NULL and 3 stays 3. OR
         * REPLACE overwrites a row that clashes on a unique key instead of failing.
         */
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `session_with_removed_ecommerce` (`sessionId`,`sessionIndex`,`countRemoved`) VALUES (?,nullif(?, 0),?)"

        protected override fun bind(statement: SupportSQLiteStatement,
                                    entity: SessionWithRemovedEcommerceEntity) {
            // Bind positions 1 to 3 follow the column list, and the Int fields are widened to Long
            // for bindLong.
            statement.bindString(1, entity.sessionId)
            statement.bindLong(2, entity.sessionIndex.toLong())
            statement.bindLong(3, entity.countRemoved.toLong())
        }
    }

    class SessionDeleteAdapter(
        database: RoomDatabase,
    ) : EntityDeletionOrUpdateAdapter<SessionWithRemovedEcommerceEntity>(database) {
        /**
         * The delete matches on sessionIndex alone, so every row sharing that index is removed
         * whatever its sessionId.
         */
        protected override fun createQuery(): String = "DELETE FROM `session_with_removed_ecommerce` WHERE `sessionIndex` = ?"

        protected override fun bind(statement: SupportSQLiteStatement,
                                    entity: SessionWithRemovedEcommerceEntity) {
            statement.bindLong(1, entity.sessionIndex.toLong())
        }
    }
}
