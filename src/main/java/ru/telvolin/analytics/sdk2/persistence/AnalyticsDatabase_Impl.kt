/*
 * Room database implementation for the analytics store: it declares fourteen SQLite tables, checks
 * that an existing file matches that schema, and hands out one lazily built DAO per accessor. On
 * open, the platform helper calls the RoomOpenHelper delegate, which creates, drops, migrates or
 * validates tables depending on the stored schema version and identity hash. Each DAO receives
 * this database instance and runs its queries through it. The table list appears five times
 * (create, drop, clear, validate, invalidation tracker), and a schema change must keep all five in
 * step with each other and with the identity hash.
 */
package ru.telvolin.analytics.sdk2.persistence

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper

import androidx.room.util.TableInfo

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import ru.telvolin.analytics.sdk2.BatchSender
import ru.telvolin.analytics.sdk2.SessionSource
import ru.telvolin.analytics.sdk2.SessionRemovedEcommerceDaoImpl
import ru.telvolin.analytics.sdk2.ConfigDao
import ru.telvolin.analytics.sdk2.ActiveVariantsDao
import ru.telvolin.analytics.sdk2.ConfigDaoImpl
import ru.telvolin.analytics.sdk2.SessionWithRemovedEcommerceDao
import ru.telvolin.analytics.sdk2.EventRepository
import ru.telvolin.analytics.sdk2.BlockedRequestDaoImpl
import ru.telvolin.analytics.sdk2.ChunkStore
import ru.telvolin.analytics.sdk2.CachedEventDaoImpl
import ru.telvolin.analytics.sdk2.SessionWithRemovedEventDaoImpl
import ru.telvolin.analytics.sdk2.EventDao
import ru.telvolin.analytics.sdk2.EventBatchDao
import ru.telvolin.analytics.sdk2.ErrorEventDao
import ru.telvolin.analytics.sdk2.EcommerceEventDaoImpl
import ru.telvolin.analytics.sdk2.EventStorage2
import ru.telvolin.analytics.sdk2.EventDaoImpl
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration

/**
 * Holds one Lazy per DAO so a DAO is only built on first use; getters always return that single
 * cached instance.
 */
internal class AnalyticsDatabase_Impl : AnalyticsDatabase() {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls to the getter still build
     * only one EventDaoImpl.
     */
    val sessionDaoLazy: Lazy<BatchSender> = lazy {
        EventDaoImpl(this@AnalyticsDatabase_Impl)
    }

    val commonEventDaoLazy: Lazy<SessionSource> = lazy {
        CachedEventDaoImpl(this@AnalyticsDatabase_Impl)
    }

    val errorEventDaoLazy: Lazy<EventStorage2> = lazy {
        ErrorEventDao(this@AnalyticsDatabase_Impl)
    }

    /**
     * Passing the outer instance lets each DAO share this database's open helper, transactions and
     * invalidation tracker.
     */
    val sessionWithRemovedEventDao: Lazy<EventBatchDao> = lazy {
        SessionWithRemovedEventDaoImpl(this@AnalyticsDatabase_Impl)
    }

    val ecommerceEventDao: Lazy<ChunkStore> = lazy {
        EcommerceEventDaoImpl(this@AnalyticsDatabase_Impl)
    }

    val sessionWithRemovedEcommerceDao: Lazy<ActiveVariantsDao> = lazy {
        SessionRemovedEcommerceDaoImpl(this@AnalyticsDatabase_Impl)
    }

    /**
     * The field name and its type differ from the class it builds; the getter below exposes
     * whatever this lambda returns, typed as EventDao.
     */
    val fetchedConfigDao: Lazy<EventDao> = lazy {
        SessionWithRemovedEcommerceDao(this@AnalyticsDatabase_Impl)
    }

    val defaultConfigDao: Lazy<ConfigDao> = lazy {
        ConfigDaoImpl(this@AnalyticsDatabase_Impl)
    }

    /**
     * The activeConfig accessor is backed by BlockedRequestDaoImpl, typed as EventRepository.
     */
    val activeConfigDao: Lazy<EventRepository> = lazy {
        BlockedRequestDaoImpl(this@AnalyticsDatabase_Impl)
    }

    /**
     * Each getter reads Lazy.value, so the first call constructs the DAO and later calls reuse it
     * for the life of this database object.
     */
    override fun getSessionDao(): BatchSender = sessionDaoLazy.value

    override fun getEventDao(): SessionSource = commonEventDaoLazy.value

    override fun getErrorEventDao(): EventStorage2 = errorEventDaoLazy.value

    override fun getEcommerceEventDao(): ChunkStore = ecommerceEventDao.value

    override fun getSessionWithRemovedEventDao(): EventBatchDao = sessionWithRemovedEventDao.value

    override fun getSessionWithRemovedEcommerceDao(): ActiveVariantsDao = sessionWithRemovedEcommerceDao.value

    override fun getFetchedConfigDao(): EventDao = fetchedConfigDao.value

    override fun getDefaultConfigDao(): ConfigDao = defaultConfigDao.value

    override fun getActiveConfigDao(): EventRepository = activeConfigDao.value

    /**
     * Empties every table in one transaction and then compacts the file. Rows are deleted rather
     * than dropped, so the schema and room_master_table survive and the next open does not
     * re-create or migrate anything.
     */
    public override fun clearAllTables() {
        // The deletes and VACUUM do blocking disk I/O, so the base class rejects calls from the
        // main thread.
        super.assertNotMainThread()
        // The writable handle is taken before the transaction so the finally block can still
        // checkpoint and vacuum through it.
        val _db = openHelper.writableDatabase
        try {
            // All deletes share one transaction: if any statement throws, setTransactionSuccessful
            // is skipped and endTransaction rolls back, so the tables are never left partly
            // cleared.
            super.beginTransaction()
            // DELETE does not reset AUTOINCREMENT counters kept in sqlite_sequence, so if the last
            // common_events id was 10, the first row inserted after clearing gets 11.
            _db.execSQL("DELETE FROM `session`")
            _db.execSQL("DELETE FROM `common_events`")
            _db.execSQL("DELETE FROM `error_events`")
            _db.execSQL("DELETE FROM `session_with_removed_event`")
            _db.execSQL("DELETE FROM `ecommerce_events`")
            _db.execSQL("DELETE FROM `session_with_removed_ecommerce`")
            _db.execSQL("DELETE FROM `fetched_config`")
            _db.execSQL("DELETE FROM `default_config`")
            _db.execSQL("DELETE FROM `active_config`")
            _db.execSQL("DELETE FROM `internal_meta_data`")
            _db.execSQL("DELETE FROM `fetched_variants`")
            _db.execSQL("DELETE FROM `active_variants`")
            _db.execSQL("DELETE FROM `blocked_requests`")
            _db.execSQL("DELETE FROM `cached_events`")
            // Marks the transaction for commit; it only takes effect when endTransaction runs in
            // the finally block.
            super.setTransactionSuccessful()
        } finally {
            // Ends the transaction on both paths: it commits after success and rolls back after an
            // exception, which then propagates once the rest of this block runs.
            super.endTransaction()
            // Flush the write-ahead log, then reclaim space unless a transaction is still open
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // SQLite refuses VACUUM inside a transaction, so the rebuild is skipped when an outer
            // transaction on this connection is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    /**
     * Registers every table so observers of a query are notified when rows in the tables it reads
     * change. A table missing from this list would not trigger refreshes.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        // Both maps stay empty because the schema declares no FTS tables with shadow tables and no
        // views.
        val _shadowTablesMap = hashMapOf<String, String>()
        val _viewTables = hashMapOf<String, Set<String>>()
        return InvalidationTracker(this,_shadowTablesMap, _viewTables,
            "session","common_events","error_events","session_with_removed_event","ecommerce_events","session_with_removed_ecommerce","fetched_config","default_config","active_config","internal_meta_data","fetched_variants","active_variants","blocked_requests","cached_events")
    }

    /**
     * Wires the schema delegate into a platform open helper. RoomOpenHelper compares the identity
     * hash in room_master_table with the first hash passed below and picks create, migrate or
     * validate.
     */
    override fun createOpenHelper(config: DatabaseConfiguration):
            SupportSQLiteOpenHelper {
        // Version 50 is the schema version given to the delegate; a stored version below it sends
        // the open through the configured migrations or, if allowed, through dropAllTables
        // followed by createAllTables.
        val _openCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(50) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // IF NOT EXISTS lets this run against a file that already has some tables without
                // failing; the column definitions must match onValidateSchema exactly.
                db.execSQL("CREATE TABLE IF NOT EXISTS `session` (`sessionIndex` INTEGER NOT NULL, `sessionCountForDevice` INTEGER NOT NULL, PRIMARY KEY(`sessionIndex`))")
                // The common, error and ecommerce event tables share one layout: a serialized
                // event blob, an autoincrement id and three NOT NULL integer state columns.
                db.execSQL("CREATE TABLE IF NOT EXISTS `common_events` (`event` BLOB NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `attempt_number` INTEGER NOT NULL, `is_sending` INTEGER NOT NULL, `is_oversized` INTEGER NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `error_events` (`event` BLOB NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `attempt_number` INTEGER NOT NULL, `is_sending` INTEGER NOT NULL, `is_oversized` INTEGER NOT NULL)")
                // sessionId carries a unique index, so a second row with the same sessionId
                // violates that constraint.
                db.execSQL("CREATE TABLE IF NOT EXISTS `session_with_removed_event` (`sessionId` TEXT NOT NULL, `sessionIndex` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `countRemoved` INTEGER NOT NULL)")
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_session_with_removed_event_sessionIndex` ON `session_with_removed_event` (`sessionIndex`)")
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_session_with_removed_event_sessionId` ON `session_with_removed_event` (`sessionId`)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `ecommerce_events` (`event` BLOB NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `attempt_number` INTEGER NOT NULL, `is_sending` INTEGER NOT NULL, `is_oversized` INTEGER NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `session_with_removed_ecommerce` (`sessionId` TEXT NOT NULL, `sessionIndex` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `countRemoved` INTEGER NOT NULL)")
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_session_with_removed_ecommerce_sessionIndex` ON `session_with_removed_ecommerce` (`sessionIndex`)")
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_session_with_removed_ecommerce_sessionId` ON `session_with_removed_ecommerce` (`sessionId`)")
                // The config and metadata tables are keyed by the (flowId, key) pair, so one key
                // can hold a different value for each flowId.
                db.execSQL("CREATE TABLE IF NOT EXISTS `fetched_config` (`flowId` TEXT NOT NULL, `key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`flowId`, `key`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `default_config` (`flowId` TEXT NOT NULL, `key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`flowId`, `key`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `active_config` (`flowId` TEXT NOT NULL, `key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`flowId`, `key`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `internal_meta_data` (`flowId` TEXT NOT NULL, `key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`flowId`, `key`))")
                // The variants tables hold a single row per flowId.
                db.execSQL("CREATE TABLE IF NOT EXISTS `fetched_variants` (`flowId` TEXT NOT NULL, `variants` TEXT NOT NULL, PRIMARY KEY(`flowId`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `active_variants` (`flowId` TEXT NOT NULL, `variants` TEXT NOT NULL, PRIMARY KEY(`flowId`))")
                // One row per requestKey; blockUntil is stored as an integer.
                db.execSQL("CREATE TABLE IF NOT EXISTS `blocked_requests` (`requestKey` TEXT NOT NULL, `blockUntil` INTEGER NOT NULL, PRIMARY KEY(`requestKey`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `cached_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sid` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `event` BLOB NOT NULL)")
                // The unique index on sid allows at most one cached event row per sid value.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_cached_events_sid` ON `cached_events` (`sid`)")
                // room_master_table stores the schema identity hash that RoomOpenHelper checks on
                // every open to detect a schema that differs from this code.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE on a fixed id keeps a single row, so re-running creation
                // overwrites the hash instead of adding a second row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2a3a23aacc3e9874c7316e0e551361bf')")
            }

            // Used when a version change has no migration path and destructive migration is
            // allowed. room_master_table is not dropped here because createAllTables overwrites
            // its row.
            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `session`")
                db.execSQL("DROP TABLE IF EXISTS `common_events`")
                db.execSQL("DROP TABLE IF EXISTS `error_events`")
                db.execSQL("DROP TABLE IF EXISTS `session_with_removed_event`")
                db.execSQL("DROP TABLE IF EXISTS `ecommerce_events`")
                db.execSQL("DROP TABLE IF EXISTS `session_with_removed_ecommerce`")
                db.execSQL("DROP TABLE IF EXISTS `fetched_config`")
                db.execSQL("DROP TABLE IF EXISTS `default_config`")
                db.execSQL("DROP TABLE IF EXISTS `active_config`")
                db.execSQL("DROP TABLE IF EXISTS `internal_meta_data`")
                db.execSQL("DROP TABLE IF EXISTS `fetched_variants`")
                db.execSQL("DROP TABLE IF EXISTS `active_variants`")
                db.execSQL("DROP TABLE IF EXISTS `blocked_requests`")
                db.execSQL("DROP TABLE IF EXISTS `cached_events`")
                // Callbacks are notified only after every table is gone, so their
                // onDestructiveMigration sees the empty database.
                if (mCallbacks != null) {
                    for (_i in mCallbacks!!.indices) {
                        mCallbacks!![_i].onDestructiveMigration(db)
                    }
                }
            }

            // Runs after createAllTables on a new file; it only forwards the event to registered
            // callbacks.
            public override fun onCreate(db: SupportSQLiteDatabase) {
                if (mCallbacks != null) {
                    for (_i in mCallbacks!!.indices) {
                        mCallbacks!![_i].onCreate(db)
                    }
                }
            }

            // Called on every successful open, after any creation or migration.
            public override fun onOpen(db: SupportSQLiteDatabase) {
                // The database reference is stored before the tracker and callbacks run, so code
                // they trigger can already use this database.
                mDatabase = db
                // Sets up the tracking state on the opened connection; without it the tables
                // registered above would not report changes.
                internalInitInvalidationTracker(db)
                if (mCallbacks != null) {
                    for (_i in mCallbacks!!.indices) {
                        mCallbacks!![_i].onOpen(db)
                    }
                }
            }

            // Removes any FTS sync triggers before migrations run.
            public override fun onPreMigrate(db: SupportSQLiteDatabase) {
                dropFtsSyncTriggers(db)
            }

            // Left empty because the schema has no FTS tables whose triggers would need
            // re-creating after migration.
            public override fun onPostMigrate(db: SupportSQLiteDatabase) {
            }

            // Compares each expected table definition with what SQLite reports for the file, in a
            // fixed order, and returns at the first mismatch. RoomOpenHelper treats a false result
            // as an invalid schema and fails the open with the Expected/Found text.
            public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                // The capacity matches the column count, 2 for session.
                val _columnsSession = HashMap<String, TableInfo.Column>(2)
                // Column arguments are name, type, NOT NULL, primary key position, default value
                // and creation source; a position of 1 marks the only primary key column, and 0
                // marks a column outside the key.
                _columnsSession.put("sessionIndex", TableInfo.Column("sessionIndex", "INTEGER", true, 1, null, 1))
                _columnsSession.put("sessionCountForDevice", TableInfo.Column("sessionCountForDevice", "INTEGER", true, 0, null, 1))
                val _foreignKeysSession = hashSetOf<TableInfo.ForeignKey>()
                val _indicesSession = hashSetOf<TableInfo.Index>()
                // Foreign key and index sets must match too; an empty set here means an index
                // added to session on disk would fail validation.
                val _infoSession = TableInfo("session", _columnsSession, _foreignKeysSession, _indicesSession)
                val _existingSession = TableInfo.read(db, "session")
                // TableInfo equality covers columns, foreign keys and indices, so a changed type,
                // nullability or key position on any column fails here.
                if (!_infoSession.equals(_existingSession)) {
                    return RoomOpenHelper.ValidationResult(false,
                        "session(ru.telvolin.analytics.sdk2.session.data.entities.SessionEntity).\n"
                                + " Expected:\n" + _infoSession + "\n"
                                + " Found:\n" + _existingSession)
                }
                // The three event tables check the same five columns, with id as the primary key
                // at position 1.
                val _columnsCommonEvents = HashMap<String, TableInfo.Column>(5)
                _columnsCommonEvents.put("event", TableInfo.Column("event", "BLOB", true, 0, null, 1))
                _columnsCommonEvents.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsCommonEvents.put("attempt_number", TableInfo.Column("attempt_number", "INTEGER", true, 0, null, 1))
                _columnsCommonEvents.put("is_sending", TableInfo.Column("is_sending", "INTEGER", true, 0, null, 1))
                _columnsCommonEvents.put("is_oversized", TableInfo.Column("is_oversized", "INTEGER", true, 0, null, 1))
                val _foreignKeysCommonEvents = hashSetOf<TableInfo.ForeignKey>()
                val _indicesCommonEvents = hashSetOf<TableInfo.Index>()
                val _infoCommonEvents = TableInfo("common_events", _columnsCommonEvents, _foreignKeysCommonEvents, _indicesCommonEvents)
                val _existingCommonEvents = TableInfo.read(db, "common_events")
                if (!_infoCommonEvents.equals(_existingCommonEvents)) {
                    return RoomOpenHelper.ValidationResult(false,
                        "common_events(ru.telvolin.analytics.sdk2.emitter.database.entities.CommonEventEntity).\n"
                                + " Expected:\n" + _infoCommonEvents + "\n"
                                + " Found:\n" + _existingCommonEvents)
                }
                val _columnsErrorEvents = HashMap<String, TableInfo.Column>(5)
                _columnsErrorEvents.put("event", TableInfo.Column("event", "BLOB", true, 0, null, 1))
                _columnsErrorEvents.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsErrorEvents.put("attempt_number", TableInfo.Column("attempt_number", "INTEGER", true, 0, null, 1))
                _columnsErrorEvents.put("is_sending", TableInfo.Column("is_sending", "INTEGER", true, 0, null, 1))
                _columnsErrorEvents.put("is_oversized", TableInfo.Column("is_oversized", "INTEGER", true, 0, null, 1))
                val _foreignKeysErrorEvents = hashSetOf<TableInfo.ForeignKey>()
                val _indicesErrorEvents = hashSetOf<TableInfo.Index>()
                val _infoErrorEvents = TableInfo("error_events", _columnsErrorEvents, _foreignKeysErrorEvents, _indicesErrorEvents)
                val _existingErrorEvents = TableInfo.read(db, "error_events")
                if (!_infoErrorEvents.equals(_existingErrorEvents)) {
                    return RoomOpenHelper.ValidationResult(false,
                        "error_events(ru.telvolin.analytics.sdk2.emitter.database.entities.ErrorEventEntity).\n"
                                + " Expected:\n" + _infoErrorEvents + "\n"
                                + " Found:\n" + _existingErrorEvents)
                }
                // Only sessionIndex is the primary key, at position 1; sessionId is validated
                // through its unique index instead.
                val _columnsSessionWithRemovedEvent = HashMap<String, TableInfo.Column>(3)
                _columnsSessionWithRemovedEvent.put("sessionId", TableInfo.Column("sessionId", "TEXT", true, 0, null, 1))
                _columnsSessionWithRemovedEvent.put("sessionIndex", TableInfo.Column("sessionIndex", "INTEGER", true, 1, null, 1))
                _columnsSessionWithRemovedEvent.put("countRemoved", TableInfo.Column("countRemoved", "INTEGER", true, 0, null, 1))
                val _foreignKeysSessionWithRemovedEvent = hashSetOf<TableInfo.ForeignKey>()
                val _indicesSessionWithRemovedEvent = hashSetOf<TableInfo.Index>()
                // Index arguments are name, unique flag, columns and sort orders; both unique
                // indexes must exist with ASC order to pass.
                _indicesSessionWithRemovedEvent.add(TableInfo.Index("index_session_with_removed_event_sessionIndex", true, listOf("sessionIndex"), listOf("ASC")))
                _indicesSessionWithRemovedEvent.add(TableInfo.Index("index_session_with_removed_event_sessionId", true, listOf("sessionId"), listOf("ASC")))
                val _infoSessionWithRemovedEvent = TableInfo("session_with_removed_event", _columnsSessionWithRemovedEvent, _foreignKeysSessionWithRemovedEvent, _indicesSessionWithRemovedEvent)
                val _existingSessionWithRemovedEvent = TableInfo.read(db, "session_with_removed_event")
                if (!_infoSessionWithRemovedEvent.equals(_existingSessionWithRemovedEvent)) {
                    return RoomOpenHelper.ValidationResult(false,
                        "session_with_removed_event(ru.telvolin.analytics.sdk2.session.data.entities.SessionWithRemovedEventEntity).\n"
                                + " Expected:\n" + _infoSessionWithRemovedEvent + "\n"
                                + " Found:\n" + _existingSessionWithRemovedEvent)
                }
                val _columnsEcommerceEvents = HashMap<String, TableInfo.Column>(5)
                _columnsEcommerceEvents.put("event", TableInfo.Column("event", "BLOB", true, 0, null, 1))
                _columnsEcommerceEvents.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsEcommerceEvents.put("attempt_number", TableInfo.Column("attempt_number", "INTEGER", true, 0, null, 1))
                _columnsEcommerceEvents.put("is_sending", TableInfo.Column("is_sending", "INTEGER", true, 0, null, 1))
                _columnsEcommerceEvents.put("is_oversized", TableInfo.Column("is_oversized", "INTEGER", true, 0, null, 1))
                val _foreignKeysEcommerceEvents = hashSetOf<TableInfo.ForeignKey>()
                val _indicesEcommerceEvents = hashSetOf<TableInfo.Index>()
                val _infoEcommerceEvents = TableInfo("ecommerce_events", _columnsEcommerceEvents, _foreignKeysEcommerceEvents, _indicesEcommerceEvents)
                val _existingEcommerceEvents = TableInfo.read(db, "ecommerce_events")
                if (!_infoEcommerceEvents.equals(_existingEcommerceEvents)) {
                    return RoomOpenHelper.ValidationResult(false,
                        "ecommerce_events(ru.telvolin.analytics.sdk2.emitter.database.entities.EcommerceEventEntity).\n"
                                + " Expected:\n" + _infoEcommerceEvents + "\n"
                                + " Found:\n" + _existingEcommerceEvents)
                }
                val _columnsSessionWithRemovedEcommerce = HashMap<String, TableInfo.Column>(3)
                _columnsSessionWithRemovedEcommerce.put("sessionId", TableInfo.Column("sessionId", "TEXT", true, 0, null, 1))
                _columnsSessionWithRemovedEcommerce.put("sessionIndex", TableInfo.Column("sessionIndex", "INTEGER", true, 1, null, 1))
                _columnsSessionWithRemovedEcommerce.put("countRemoved", TableInfo.Column("countRemoved", "INTEGER", true, 0, null, 1))
                val _foreignKeysSessionWithRemovedEcommerce = hashSetOf<TableInfo.ForeignKey>()
                val _indicesSessionWithRemovedEcommerce = hashSetOf<TableInfo.Index>()
                _indicesSessionWithRemovedEcommerce.add(TableInfo.Index("index_session_with_removed_ecommerce_sessionIndex", true, listOf("sessionIndex"), listOf("ASC")))
                _indicesSessionWithRemovedEcommerce.add(TableInfo.Index("index_session_with_removed_ecommerce_sessionId", true, listOf("sessionId"), listOf("ASC")))
                val _infoSessionWithRemovedEcommerce = TableInfo("session_with_removed_ecommerce", _columnsSessionWithRemovedEcommerce, _foreignKeysSessionWithRemovedEcommerce, _indicesSessionWithRemovedEcommerce)
                val _existingSessionWithRemovedEcommerce = TableInfo.read(db, "session_with_removed_ecommerce")
                if (!_infoSessionWithRemovedEcommerce.equals(_existingSessionWithRemovedEcommerce)) {
                    return RoomOpenHelper.ValidationResult(false,
                        "session_with_removed_ecommerce(ru.telvolin.analytics.sdk2.session.data.entities.SessionWithRemovedEcommerceEntity).\n"
                                + " Expected:\n" + _infoSessionWithRemovedEcommerce + "\n"
                                + " Found:\n" + _existingSessionWithRemovedEcommerce)
                }
                // Composite key: flowId is position 1 and key is position 2, matching PRIMARY
                // KEY(flowId, key) in createAllTables; swapping the order in the DDL would fail
                // this check.
                val _columnsFetchedConfig = HashMap<String, TableInfo.Column>(3)
                _columnsFetchedConfig.put("flowId", TableInfo.Column("flowId", "TEXT", true, 1, null, 1))
                _columnsFetchedConfig.put("key", TableInfo.Column("key", "TEXT", true, 2, null, 1))
                _columnsFetchedConfig.put("value", TableInfo.Column("value", "TEXT", true, 0, null, 1))
                val _foreignKeysFetchedConfig = hashSetOf<TableInfo.ForeignKey>()
                val _indicesFetchedConfig = hashSetOf<TableInfo.Index>()
                val _infoFetchedConfig = TableInfo("fetched_config", _columnsFetchedConfig, _foreignKeysFetchedConfig, _indicesFetchedConfig)
                val _existingFetchedConfig = TableInfo.read(db, "fetched_config")
                if (!_infoFetchedConfig.equals(_existingFetchedConfig)) {
                    return RoomOpenHelper.ValidationResult(false,
                        "fetched_config(ru.telvolin.analytics.sdk2.remoteconfig.data.entities.FetchedConfigEntity).\n"
                                + " Expected:\n" + _infoFetchedConfig + "\n"
                                + " Found:\n" + _existingFetchedConfig)
                }
                val _columnsDefaultConfig = HashMap<String, TableInfo.Column>(3)
                _columnsDefaultConfig.put("flowId", TableInfo.Column("flowId", "TEXT", true, 1, null, 1))
                _columnsDefaultConfig.put("key", TableInfo.Column("key", "TEXT", true, 2, null, 1))
                _columnsDefaultConfig.put("value", TableInfo.Column("value", "TEXT", true, 0, null, 1))
                val _foreignKeysDefaultConfig = hashSetOf<TableInfo.ForeignKey>()
                val _indicesDefaultConfig = hashSetOf<TableInfo.Index>()
                val _infoDefaultConfig = TableInfo("default_config", _columnsDefaultConfig, _foreignKeysDefaultConfig, _indicesDefaultConfig)
                val _existingDefaultConfig = TableInfo.read(db, "default_config")
                if (!_infoDefaultConfig.equals(_existingDefaultConfig)) {
                    return RoomOpenHelper.ValidationResult(false,
                        "default_config(ru.telvolin.analytics.sdk2.remoteconfig.data.entities.DefaultConfigEntity).\n"
                                + " Expected:\n" + _infoDefaultConfig + "\n"
                                + " Found:\n" + _existingDefaultConfig)
                }
                val _columnsActiveConfig = HashMap<String, TableInfo.Column>(3)
                _columnsActiveConfig.put("flowId", TableInfo.Column("flowId", "TEXT", true, 1, null, 1))
                _columnsActiveConfig.put("key", TableInfo.Column("key", "TEXT", true, 2, null, 1))
                _columnsActiveConfig.put("value", TableInfo.Column("value", "TEXT", true, 0, null, 1))
                val _foreignKeysActiveConfig = hashSetOf<TableInfo.ForeignKey>()
                val _indicesActiveConfig = hashSetOf<TableInfo.Index>()
                val _infoActiveConfig = TableInfo("active_config", _columnsActiveConfig, _foreignKeysActiveConfig, _indicesActiveConfig)
                val _existingActiveConfig = TableInfo.read(db, "active_config")
                if (!_infoActiveConfig.equals(_existingActiveConfig)) {
                    return RoomOpenHelper.ValidationResult(false,
                        "active_config(ru.telvolin.analytics.sdk2.remoteconfig.data.entities.ActiveConfigEntity).\n"
                                + " Expected:\n" + _infoActiveConfig + "\n"
                                + " Found:\n" + _existingActiveConfig)
                }
                val _columnsInternalMetaData = HashMap<String, TableInfo.Column>(3)
                _columnsInternalMetaData.put("flowId", TableInfo.Column("flowId", "TEXT", true, 1, null, 1))
                _columnsInternalMetaData.put("key", TableInfo.Column("key", "TEXT", true, 2, null, 1))
                _columnsInternalMetaData.put("value", TableInfo.Column("value", "TEXT", true, 0, null, 1))
                val _foreignKeysInternalMetaData = hashSetOf<TableInfo.ForeignKey>()
                val _indicesInternalMetaData = hashSetOf<TableInfo.Index>()
                val _infoInternalMetaData = TableInfo("internal_meta_data", _columnsInternalMetaData, _foreignKeysInternalMetaData, _indicesInternalMetaData)
                val _existingInternalMetaData = TableInfo.read(db, "internal_meta_data")
                if (!_infoInternalMetaData.equals(_existingInternalMetaData)) {
                    return RoomOpenHelper.ValidationResult(false,
                        "internal_meta_data(ru.telvolin.analytics.sdk2.remoteconfig.data.entities.RemoteConfigInternalMetaData).\n"
                                + " Expected:\n" + _infoInternalMetaData + "\n"
                                + " Found:\n" + _existingInternalMetaData)
                }
                // The variants tables expect flowId as the single primary key column and no
                // indices.
                val _columnsFetchedVariants = HashMap<String, TableInfo.Column>(2)
                _columnsFetchedVariants.put("flowId", TableInfo.Column("flowId", "TEXT", true, 1, null, 1))
                _columnsFetchedVariants.put("variants", TableInfo.Column("variants", "TEXT", true, 0, null, 1))
                val _foreignKeysFetchedVariants = hashSetOf<TableInfo.ForeignKey>()
                val _indicesFetchedVariants = hashSetOf<TableInfo.Index>()
                val _infoFetchedVariants = TableInfo("fetched_variants", _columnsFetchedVariants, _foreignKeysFetchedVariants, _indicesFetchedVariants)
                val _existingFetchedVariants = TableInfo.read(db, "fetched_variants")
                if (!_infoFetchedVariants.equals(_existingFetchedVariants)) {
                    return RoomOpenHelper.ValidationResult(false,
                        "fetched_variants(ru.telvolin.analytics.sdk2.remoteconfig.data.entities.FetchedVariantsEntity).\n"
                                + " Expected:\n" + _infoFetchedVariants + "\n"
                                + " Found:\n" + _existingFetchedVariants)
                }
                val _columnsActiveVariants = HashMap<String, TableInfo.Column>(2)
                _columnsActiveVariants.put("flowId", TableInfo.Column("flowId", "TEXT", true, 1, null, 1))
                _columnsActiveVariants.put("variants", TableInfo.Column("variants", "TEXT", true, 0, null, 1))
                val _foreignKeysActiveVariants = hashSetOf<TableInfo.ForeignKey>()
                val _indicesActiveVariants = hashSetOf<TableInfo.Index>()
                val _infoActiveVariants = TableInfo("active_variants", _columnsActiveVariants, _foreignKeysActiveVariants, _indicesActiveVariants)
                val _existingActiveVariants = TableInfo.read(db, "active_variants")
                if (!_infoActiveVariants.equals(_existingActiveVariants)) {
                    return RoomOpenHelper.ValidationResult(false,
                        "active_variants(ru.telvolin.analytics.sdk2.remoteconfig.data.entities.ActiveVariantsEntity).\n"
                                + " Expected:\n" + _infoActiveVariants + "\n"
                                + " Found:\n" + _existingActiveVariants)
                }
                // blocked_requests expects requestKey as its primary key and blockUntil as a NOT
                // NULL integer.
                val _columnsBlockedRequests = HashMap<String, TableInfo.Column>(2)
                _columnsBlockedRequests.put("requestKey", TableInfo.Column("requestKey", "TEXT", true, 1, null, 1))
                _columnsBlockedRequests.put("blockUntil", TableInfo.Column("blockUntil", "INTEGER", true, 0, null, 1))
                val _foreignKeysBlockedRequests = hashSetOf<TableInfo.ForeignKey>()
                val _indicesBlockedRequests = hashSetOf<TableInfo.Index>()
                val _infoBlockedRequests = TableInfo("blocked_requests", _columnsBlockedRequests, _foreignKeysBlockedRequests, _indicesBlockedRequests)
                val _existingBlockedRequests = TableInfo.read(db, "blocked_requests")
                if (!_infoBlockedRequests.equals(_existingBlockedRequests)) {
                    return RoomOpenHelper.ValidationResult(false,
                        "blocked_requests(ru.telvolin.analytics.sdk2.network.blockerrequest.entity.BlockedRequest).\n"
                                + " Expected:\n" + _infoBlockedRequests + "\n"
                                + " Found:\n" + _existingBlockedRequests)
                }
                // cached_events is the only table whose id comes first in the DDL; column order
                // does not affect this comparison because columns are matched by name.
                val _columnsCachedEvents = HashMap<String, TableInfo.Column>(4)
                _columnsCachedEvents.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsCachedEvents.put("sid", TableInfo.Column("sid", "TEXT", true, 0, null, 1))
                _columnsCachedEvents.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1))
                _columnsCachedEvents.put("event", TableInfo.Column("event", "BLOB", true, 0, null, 1))
                val _foreignKeysCachedEvents = hashSetOf<TableInfo.ForeignKey>()
                val _indicesCachedEvents = hashSetOf<TableInfo.Index>()
                // The unique sid index is part of the expected schema, so a file missing it fails
                // validation.
                _indicesCachedEvents.add(TableInfo.Index("index_cached_events_sid", true, listOf("sid"), listOf("ASC")))
                val _infoCachedEvents = TableInfo("cached_events", _columnsCachedEvents, _foreignKeysCachedEvents, _indicesCachedEvents)
                val _existingCachedEvents = TableInfo.read(db, "cached_events")
                if (!_infoCachedEvents.equals(_existingCachedEvents)) {
                    return RoomOpenHelper.ValidationResult(false,
                        "cached_events(ru.telvolin.analytics.sdk2.errors.crashes.database.entity.CachedEventEntity).\n"
                                + " Expected:\n" + _infoCachedEvents + "\n"
                                + " Found:\n" + _existingCachedEvents)
                }
                // Reached only when all fourteen tables matched.
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, "2a3a23aacc3e9874c7316e0e551361bf", "b8437048507e6c8014e36fc4e5f77f05")
        // Uses the file name from the Room configuration and routes lifecycle events through the
        // delegate above.
        val _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
        // The factory comes from the configuration, so the SQLite implementation behind the helper
        // can be swapped without changing this class.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig)
    }

    /**
     * No auto-migrations are declared, so upgrades depend only on migrations supplied in the
     * configuration or on destructive migration.
     */
    public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        return ArrayList<Migration>()
    }

    /**
     * An empty set means no AutoMigrationSpec instance has to be supplied when building the
     * database.
     */
    public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        return HashSet<Class<out AutoMigrationSpec>>()
    }

    /**
     * Maps each DAO type to the type converters it requires; Room checks this map against
     * converters supplied to the builder.
     */
    override fun getRequiredTypeConverters(): Map<Class<out Any>, List<Class<out Any>>> {
        val _typeConvertersMap = HashMap<Class<out Any>, List<Class<out Any>>>()
        // An empty list means this DAO requires no type converters.
        _typeConvertersMap.put(BatchSender::class.java, emptyList())
        _typeConvertersMap.put(SessionSource::class.java, emptyList())
        _typeConvertersMap.put(EventStorage2::class.java, emptyList())
        _typeConvertersMap.put(EventBatchDao::class.java, emptyList())
        _typeConvertersMap.put(ChunkStore::class.java, emptyList())
        _typeConvertersMap.put(ActiveVariantsDao::class.java, emptyList())
        _typeConvertersMap.put(EventDao::class.java, emptyList())
        _typeConvertersMap.put(ConfigDao::class.java, emptyList())
        _typeConvertersMap.put(EventRepository::class.java, emptyList())

        return _typeConvertersMap
    }
}
