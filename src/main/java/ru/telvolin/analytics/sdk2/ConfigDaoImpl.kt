/*
 * Stores and reads per-flow configuration in a Room database: fetched, active and default
 * key/value rows, fetched and active variant id lists, and internal metadata rows keyed by flowId
 * and key. Writes use insertion adapters and shared DELETE statements built once as fields. Each
 * write runs inside an explicit transaction, so a failure part way rolls back the whole call.
 * Reads bind the flowId into a pooled RoomSQLiteQuery and map each cursor row into the matching
 * entity. The two observe methods return Flows that query again whenever their table changes,
 * while one-shot reads release their statement as soon as the cursor is done; three methods wrap
 * the interface's default bodies in withTransaction so whatever those bodies write commits as one
 * unit.
 */
package ru.telvolin.analytics.sdk2

import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.withTransaction
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Every adapter and shared statement below is created against this database when the object is
 * constructed and reused across calls; a SharedSQLiteStatement lends its compiled statement to one
 * caller at a time until release returns it.
 */
internal class ConfigDaoImpl(
    val database: RoomDatabase
) : ConfigDao {

    /**
     * Used only on the read side of the two variants tables, to turn the stored text column back
     * into a List<Long>.
     */
    val converters = LongListParser
    /**
     * Each insertion adapter compiles its INSERT once and binds one entity per row, so inserting a
     * list runs the same statement once per element.
     */
    val fetchedConfigInsertAdapter = FetchedConfigInsertAdapter(database)
    val activeConfigInsertAdapter = ActiveConfigInsertAdapter(database)
    val defaultConfigInsertAdapter = DefaultConfigInsertAdapter(database)
    val fetchedVariantsInsertAdapter = FetchedVariantsInsertAdapter(database, this)
    val activeVariantsInsertAdapter = ActiveVariantsInsertAdapter(database, this)
    /**
     * Each DELETE statement is acquired and released around a single use inside the matching clear
     * method.
     */
    val deleteFetchedConfigQuery = DeleteFetchedConfigQuery(database)
    val deleteActiveConfigQuery = DeleteActiveConfigQuery(database)
    val deleteDefaultConfigQuery = DeleteDefaultConfigQuery(database)

    init {
        // The update statement is created but never kept or used
        UpdateInternalMetaDataQuery(database)
    }

    val deleteFetchedVariantsQuery = DeleteFetchedVariantsQuery(database)
    val deleteActiveVariantsQuery = DeleteActiveVariantsQuery(database)
    /**
     * Room's upsert tries the plain INSERT first and, when that fails on a unique or primary-key
     * conflict, runs the UPDATE for the same entity instead. Because the insert has no OR REPLACE,
     * an existing row is updated in place rather than deleted and re-inserted.
     */
    val internalMetaDataUpsertAdapter = EntityUpsertionAdapter<FlowEntry>(
        InternalMetaDataInsertAdapter(database),
        InternalMetaDataUpdateAdapter(database)
    )

    override fun observeActiveConfig(flowId: String): Flow<List<FlowKeyValue>> {
        // The query is acquired once and kept for the life of the Flow, because the callable runs
        // again on every table change; it is released only in finalize below.
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM active_config WHERE flowId = ?", 1)
        _statement.bindString(1, flowId)
        // The table array tells Room which invalidations trigger a rerun: any write to
        // active_config, for any flowId, makes the callable query again and emit a fresh list. The
        // false argument means no transaction wraps the read.
        return CoroutinesRoom.createFlow(database, false, arrayOf("active_config"), object :
            Callable<List<FlowKeyValue>> {
            override fun call(): List<FlowKeyValue> {
                // No cancellation signal is passed, so each run finishes once started; the cursor
                // is closed after every run while the bound statement survives for the next one.
                val _cursor = query(database, _statement, false, null)
                try {
                    // Indices are looked up by name, so the mapping does not depend on the column
                    // order that SELECT * returns; a missing column throws instead of reading the
                    // wrong field.
                    val _cursorIndexOfFlowId = getColumnIndexOrThrow(_cursor, "flowId")
                    val _cursorIndexOfKey = getColumnIndexOrThrow(_cursor, "key")
                    val _cursorIndexOfValue = getColumnIndexOrThrow(_cursor, "value")
                    // Capacity comes from the row count; a flowId with no rows yields an empty
                    // list, never null.
                    val _result = ArrayList<FlowKeyValue>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: FlowKeyValue
                        val _tmpFlowId: String
                        _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId)
                        val _tmpKey: String
                        _tmpKey = _cursor.getString(_cursorIndexOfKey)
                        val _tmpValue: String
                        _tmpValue = _cursor.getString(_cursorIndexOfValue)
                        _item =
                            FlowKeyValue(_tmpFlowId, _tmpKey, _tmpValue)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }

            // The pooled statement goes back to Room only when the Flow's callable object is
            // finalized, so the bound flowId stays in it for as long as the Flow is reachable.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    override suspend fun insertFetchedConfigs(configs: List<FlowRecord>) {
        // Passing true runs the work on Room's transaction executor, and the explicit begin/end
        // makes the list all-or-nothing: with three configs where the second insert throws,
        // endTransaction runs without setTransactionSuccessful and the first row is rolled back.
        return CoroutinesRoom.execute(database, true, Callable {
            database.beginTransaction()
            try {
                // Each row uses INSERT OR REPLACE, so a row that conflicts on a key or unique
                // constraint is replaced rather than failing the batch.
                fetchedConfigInsertAdapter.insert(configs)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        })
    }

    override suspend fun getFetchedConfigs(flowId: String): List<FlowRecord> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM fetched_config WHERE flowId = ?", 1)
        _statement.bindString(1, flowId)
        // The signal lets cancelling the calling coroutine abort the running query instead of
        // waiting for it.
        val _cancellationSignal: CancellationSignal? = createCancellationSignal()
        return CoroutinesRoom.execute(
            database,
            false,
            _cancellationSignal,
            Callable<List<FlowRecord>> {
                val _cursor = query(database, _statement, false, _cancellationSignal)
                try {
                    val _cursorIndexOfFlowId = getColumnIndexOrThrow(_cursor, "flowId")
                    val _cursorIndexOfKey = getColumnIndexOrThrow(_cursor, "key")
                    val _cursorIndexOfValue = getColumnIndexOrThrow(_cursor, "value")
                    val _result = ArrayList<FlowRecord>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: FlowRecord
                        val _tmpFlowId: String
                        _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId)
                        val _tmpKey: String
                        _tmpKey = _cursor.getString(_cursorIndexOfKey)
                        val _tmpValue: String
                        _tmpValue = _cursor.getString(_cursorIndexOfValue)
                        _item = FlowRecord(_tmpFlowId, _tmpKey, _tmpValue)
                        _result.add(_item)
                    }
                    return@Callable _result
                } finally {
                    _cursor.close()
                    // Released in finally, so the statement returns to Room's pool whether mapping
                    // succeeds or throws; this one-shot query is not used again.
                    _statement.release()
                }
            }
        )
    }

    override suspend fun clearFetchedConfig() {
        return CoroutinesRoom.execute(database, true, Callable {
            // The statement is acquired before the transaction opens, and the outer finally
            // releases it even if beginTransaction or the delete throws.
            val _stmt = deleteFetchedConfigQuery.acquire()
            try {
                database.beginTransaction()
                try {
                    // No WHERE clause: every row in fetched_config is removed, for all flowIds.
                    _stmt.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            } finally {
                deleteFetchedConfigQuery.release(_stmt)
            }
        })
    }

    override suspend fun saveActiveConfigs(flowEntries: ArrayList<FlowEvent>) {
        // withTransaction opens a transaction bound to this coroutine, so every DAO call the
        // interface's default body makes joins it; if the body throws, all of its writes roll back
        // together.
        return database.withTransaction {
            super.saveActiveConfigs(flowEntries)
        }
    }

    override suspend fun clearActiveConfig() {
        return CoroutinesRoom.execute(database, true, Callable {
            // Same acquire, transaction and release order as clearFetchedConfig, emptying
            // active_config for all flowIds.
            val _stmt = deleteActiveConfigQuery.acquire()
            try {
                database.beginTransaction()
                try {
                    _stmt.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            } finally {
                deleteActiveConfigQuery.release(_stmt)
            }
        })
    }

    override suspend fun upsertInternalMeta(internalMetaData: FlowEntry) {
        // Passing true runs the given task on Room's transaction executor; the task receives this
        // DAO and the entry, and any transaction handling is inside it.
        return CoroutinesRoom.execute(
            database,
            true,
            SingleDeleteTask(
                this,
                internalMetaData
            )
        )
    }

    override suspend fun getInternalMeta(
        flowId: String,
        key: String
    ): FlowEntry? {
        // Backticks quote key as an identifier, since KEY is an SQLite keyword; parameters bind as
        // flowId first, then key.
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM internal_meta_data WHERE flowId = ? AND `key` = ?", 2)
        _statement.bindString(1, flowId)
        _statement.bindString(2, key)
        val _cancellationSignal: CancellationSignal? = createCancellationSignal()
        return CoroutinesRoom.execute(
            database,
            false,
            _cancellationSignal,
            Callable<FlowEntry?> {
                val _cursor = query(database, _statement, false, _cancellationSignal)
                try {
                    val _cursorIndexOfFlowId = getColumnIndexOrThrow(_cursor, "flowId")
                    val _cursorIndexOfKey = getColumnIndexOrThrow(_cursor, "key")
                    val _cursorIndexOfValue = getColumnIndexOrThrow(_cursor, "value")
                    val _result: FlowEntry?
                    if (_cursor.moveToFirst()) {
                        val _tmpFlowId: String
                        _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId)
                        val _tmpKey: String
                        _tmpKey = _cursor.getString(_cursorIndexOfKey)
                        val _tmpValue: String
                        _tmpValue = _cursor.getString(_cursorIndexOfValue)
                        _result = FlowEntry(_tmpFlowId, _tmpKey, _tmpValue)
                    } else {
                        _result = null
                    }
                    return@Callable _result
                } finally {
                    _cursor.close()
                    _statement.release()
                }
            }
        )
    }

    override fun observeDefaultConfig(flowId: String): Flow<List<FlowEvent>> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM default_config WHERE flowId = ?", 1)
        _statement.bindString(1, flowId)
        // Same observing pattern as observeActiveConfig, but rerun on any write to default_config.
        return CoroutinesRoom.createFlow(database, false, arrayOf("default_config"), object :
            Callable<List<FlowEvent>> {
            override fun call(): List<FlowEvent> {
                val _cursor = query(database, _statement, false, null)
                try {
                    val _cursorIndexOfFlowId = getColumnIndexOrThrow(_cursor, "flowId")
                    val _cursorIndexOfKey = getColumnIndexOrThrow(_cursor, "key")
                    val _cursorIndexOfValue = getColumnIndexOrThrow(_cursor, "value")
                    val _result = ArrayList<FlowEvent>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: FlowEvent
                        val _tmpFlowId: String
                        _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId)
                        val _tmpKey: String
                        _tmpKey = _cursor.getString(_cursorIndexOfKey)
                        val _tmpValue: String
                        _tmpValue = _cursor.getString(_cursorIndexOfValue)
                        _item = FlowEvent(_tmpFlowId, _tmpKey, _tmpValue)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }

            protected fun finalize() {
                _statement.release()
            }
        })
    }

    override suspend fun insertDefaultConfigs(configs: List<FlowEvent>) {
        // Same all-or-nothing transaction as insertFetchedConfigs, with INSERT OR REPLACE into
        // default_config.
        return CoroutinesRoom.execute(database, true, Callable {
            database.beginTransaction()
            try {
                defaultConfigInsertAdapter.insert(configs)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        })
    }

    override suspend fun clearDefaultConfig() {
        return CoroutinesRoom.execute(database, true, Callable {
            // Empties default_config for every flowId, releasing the shared statement even on
            // failure.
            val _stmt = deleteDefaultConfigQuery.acquire()
            try {
                database.beginTransaction()
                try {
                    _stmt.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            } finally {
                deleteDefaultConfigQuery.release(_stmt)
            }
        })
    }

    /**
     * Not suspending: the query runs on the caller's thread, and Room rejects it on the main
     * thread unless main-thread queries were allowed.
     */
    override fun getActiveVariants(flowId: String): FlowVariants? {
        // LIMIT 1 together with moveToFirst means at most one row per flowId is ever read; no row
        // returns null.
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM active_variants WHERE flowId = ? LIMIT 1", 1)
        _statement.bindString(1, flowId)
        // Throws if this blocking call comes from a coroutine context inherited from a suspending
        // transaction without holding that transaction's connection.
        database.assertNotSuspendingTransaction()
        val _cursor = query(database, _statement, false, null)
        try {
            val _cursorIndexOfFlowId = getColumnIndexOrThrow(_cursor, "flowId")
            val _cursorIndexOfVariants = getColumnIndexOrThrow(_cursor, "variants")
            val _result: FlowVariants?
            if (_cursor.moveToFirst()) {
                val _tmpFlowId: String
                _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId)
                val _tmpVariants: List<Long>
                val _tmp: String
                _tmp = _cursor.getString(_cursorIndexOfVariants)
                // The text here is what the variants insert adapters wrote by joining ids with
                // commas, for example "3,7,12"; turning it back into ids is left entirely to
                // parseIds.
                _tmpVariants = converters.parseIds(_tmp)
                _result = FlowVariants(_tmpFlowId, _tmpVariants)
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    override suspend fun getFetchedVariants(flowId: String): Config? {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM fetched_variants WHERE flowId = ? LIMIT 1", 1)
        _statement.bindString(1, flowId)
        val _cancellationSignal: CancellationSignal? = createCancellationSignal()
        // Suspending counterpart of getActiveVariants for fetched_variants, returning Config; the
        // statement is released in finally after one use.
        return CoroutinesRoom.execute(
            database,
            false,
            _cancellationSignal,
            Callable<Config?> {
                val _cursor = query(database, _statement, false, _cancellationSignal)
                try {
                    val _cursorIndexOfFlowId = getColumnIndexOrThrow(_cursor, "flowId")
                    val _cursorIndexOfVariants = getColumnIndexOrThrow(_cursor, "variants")
                    val _result: Config?
                    if (_cursor.moveToFirst()) {
                        val _tmpFlowId: String
                        _tmpFlowId = _cursor.getString(_cursorIndexOfFlowId)
                        val _tmpVariants: List<Long>
                        val _tmp: String
                        _tmp = _cursor.getString(_cursorIndexOfVariants)
                        _tmpVariants = converters.parseIds(_tmp)
                        _result = Config(_tmpFlowId, _tmpVariants)
                    } else {
                        _result = null
                    }
                    return@Callable _result
                } finally {
                    _cursor.close()
                    _statement.release()
                }
            }
        )
    }

    override suspend fun insertFetchedVariants(variants: Config) {
        // One row per call inside its own transaction; a row conflicting on a key is replaced by
        // INSERT OR REPLACE.
        return CoroutinesRoom.execute(database, true, Callable {
            database.beginTransaction()
            try {
                fetchedVariantsInsertAdapter.insert(variants)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        })
    }

    override suspend fun insertActiveVariants(variants: FlowVariants) {
        // Same as insertFetchedVariants but writing active_variants from a FlowVariants.
        return CoroutinesRoom.execute(database, true, Callable {
            database.beginTransaction()
            try {
                activeVariantsInsertAdapter.insert(variants)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        })
    }

    override suspend fun clearFetchedVariants() {
        return CoroutinesRoom.execute(database, true, Callable {
            // Removes every fetched_variants row, for all flowIds.
            val _stmt = deleteFetchedVariantsQuery.acquire()
            try {
                database.beginTransaction()
                try {
                    _stmt.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            } finally {
                deleteFetchedVariantsQuery.release(_stmt)
            }
        })
    }

    override suspend fun clearActiveVariants() {
        return CoroutinesRoom.execute(database, true, Callable {
            // Removes every active_variants row, for all flowIds.
            val _stmt = deleteActiveVariantsQuery.acquire()
            try {
                database.beginTransaction()
                try {
                    _stmt.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            } finally {
                deleteActiveVariantsQuery.release(_stmt)
            }
        })
    }

    override suspend fun replaceFlowEntries(flowEntries: ArrayList<FlowKeyValue>) {
        // The task gets this DAO and the list; passing true only selects Room's transaction
        // executor.
        return CoroutinesRoom.execute(
            database, true,
            BatchInsertTask2(this, flowEntries)
        )
    }

    override suspend fun replaceSnapshot(
        lifecycle: FlowEntry,
        configs: ArrayList<FlowRecord>,
        variants: Config
    ) {
        // Runs the interface's default body in one transaction, so the lifecycle entry, configs
        // and variants it writes commit or roll back together.
        return database.withTransaction {
            super.replaceSnapshot(lifecycle, configs, variants)
        }
    }

    override suspend fun saveInternalMeta(
        flowId: String,
        lifecycle: FlowEntry
    ) {
        // Same withTransaction wrapping as replaceSnapshot, for the interface's default body that
        // saves the lifecycle entry under flowId.
        return database.withTransaction {
            super.saveInternalMeta(flowId, lifecycle)
        }
    }


    /**
     * Binds flowId, key and value in column order into fetched_config; conflicts replace the
     * existing row.
     */
    class FetchedConfigInsertAdapter(
        __db: RoomDatabase
    ) : EntityInsertionAdapter<FlowRecord>(__db) {
        public override fun createQuery(): String =
            "INSERT OR REPLACE INTO `fetched_config` (`flowId`,`key`,`value`) VALUES (?,?,?)"

        public override fun bind(statement: SupportSQLiteStatement, entity: FlowRecord) {
            statement.bindString(1, entity.flowId)
            statement.bindString(2, entity.key)
            statement.bindString(3, entity.value)
        }
    }

    /**
     * Same three-column layout as the fetched adapter, writing FlowKeyValue rows into
     * active_config.
     */
    class ActiveConfigInsertAdapter(
        __db: RoomDatabase
    ) : EntityInsertionAdapter<FlowKeyValue>(__db) {
        public override fun createQuery(): String =
            "INSERT OR REPLACE INTO `active_config` (`flowId`,`key`,`value`) VALUES (?,?,?)"

        public override fun bind(statement: SupportSQLiteStatement, entity: FlowKeyValue) {
            statement.bindString(1, entity.flowId)
            statement.bindString(2, entity.key)
            statement.bindString(3, entity.value)
        }
    }

    /**
     * Same three-column layout, writing FlowEvent rows into default_config.
     */
    class DefaultConfigInsertAdapter(
        __db: RoomDatabase
    ) : EntityInsertionAdapter<FlowEvent>(__db) {
        public override fun createQuery(): String =
            "INSERT OR REPLACE INTO `default_config` (`flowId`,`key`,`value`) VALUES (?,?,?)"

        public override fun bind(statement: SupportSQLiteStatement, entity: FlowEvent) {
            statement.bindString(1, entity.flowId)
            statement.bindString(2, entity.key)
            statement.bindString(3, entity.value)
        }
    }

    /**
     * Stores one Config as two columns, flowId and its variant ids flattened to text.
     */
    class FetchedVariantsInsertAdapter(
        __db: RoomDatabase,
        private val dao: ConfigDaoImpl
    ) : EntityInsertionAdapter<Config>(__db) {
        public override fun createQuery(): String =
            "INSERT OR REPLACE INTO `fetched_variants` (`flowId`,`variants`) VALUES (?,?)"

        public override fun bind(statement: SupportSQLiteStatement, entity: Config) {
            statement.bindString(1, entity.flowId)
            // Variants are stored as a comma-separated list
            val _tmp: String
            // For example, variants [3, 7, 12] become "3,7,12"; joinToString adds no spaces or
            // brackets.
            _tmp = entity.variants.joinToString(",")
            statement.bindString(2, _tmp)
        }
    }

    class ActiveVariantsInsertAdapter(
        __db: RoomDatabase,
        private val dao: ConfigDaoImpl
    ) : EntityInsertionAdapter<FlowVariants>(__db) {
        public override fun createQuery(): String =
            "INSERT OR REPLACE INTO `active_variants` (`flowId`,`variants`) VALUES (?,?)"

        public override fun bind(statement: SupportSQLiteStatement, entity: FlowVariants) {
            statement.bindString(1, entity.flowId)
            // Variants are stored as a comma-separated list
            val _tmp: String
            // Same flattening as the fetched adapter, so both variants tables hold text in the
            // same form.
            _tmp = entity.variants.joinToString(",")
            statement.bindString(2, _tmp)
        }
    }

    /**
     * Shared DELETE statements carry no parameters, so a held instance can run again without
     * rebinding.
     */
    class DeleteFetchedConfigQuery(
        __db: RoomDatabase
    ) : SharedSQLiteStatement(__db) {
        public override fun createQuery(): String = "DELETE FROM fetched_config"
    }

    class DeleteActiveConfigQuery(
        __db: RoomDatabase
    ) : SharedSQLiteStatement(__db) {
        public override fun createQuery(): String = "DELETE FROM active_config"
    }

    class DeleteDefaultConfigQuery(
        __db: RoomDatabase
    ) : SharedSQLiteStatement(__db) {
        public override fun createQuery(): String = "DELETE FROM default_config"
    }

    /**
     * Parameters bind in order value, flowId, key; the newline and spaces inside the string are
     * ordinary SQL whitespace.
     */
    class UpdateInternalMetaDataQuery(
        __db: RoomDatabase
    ) : SharedSQLiteStatement(__db) {
        public override fun createQuery(): String =
            "UPDATE internal_meta_data SET value = ?\n            WHERE flowId = ? AND `key` = ?"
    }

    class DeleteFetchedVariantsQuery(
        __db: RoomDatabase
    ) : SharedSQLiteStatement(__db) {
        public override fun createQuery(): String = "DELETE FROM fetched_variants"
    }

    class DeleteActiveVariantsQuery(
        __db: RoomDatabase
    ) : SharedSQLiteStatement(__db) {
        public override fun createQuery(): String = "DELETE FROM active_variants"
    }

    class InternalMetaDataInsertAdapter(
        __db: RoomDatabase
    ) : EntityInsertionAdapter<FlowEntry>(__db) {
        /**
         * Plain INSERT, unlike the other adapters, so a duplicate row raises a constraint failure
         * that the upsert adapter turns into an update.
         */
        public override fun createQuery(): String =
            "INSERT INTO `internal_meta_data` (`flowId`,`key`,`value`) VALUES (?,?,?)"

        public override fun bind(statement: SupportSQLiteStatement, entity: FlowEntry) {
            statement.bindString(1, entity.flowId)
            statement.bindString(2, entity.key)
            statement.bindString(3, entity.value)
        }
    }

    class InternalMetaDataUpdateAdapter(
        __db: RoomDatabase
    ) : EntityDeletionOrUpdateAdapter<FlowEntry>(__db) {
        /**
         * flowId and key appear both in SET and in WHERE, so five parameters are bound for one
         * entity.
         */
        public override fun createQuery(): String =
            "UPDATE `internal_meta_data` SET `flowId` = ?,`key` = ?,`value` = ? WHERE `flowId` = ? AND `key` = ?"

        /**
         * Positions 4 and 5 repeat flowId and key for the WHERE clause, so the update matches the
         * row with the same flowId and key, and in effect only its value changes.
         */
        public override fun bind(statement: SupportSQLiteStatement, entity: FlowEntry) {
            statement.bindString(1, entity.flowId)
            statement.bindString(2, entity.key)
            statement.bindString(3, entity.value)
            statement.bindString(4, entity.flowId)
            statement.bindString(5, entity.key)
        }
    }
}
