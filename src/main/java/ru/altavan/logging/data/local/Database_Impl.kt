/*
 * Builds the two logging tables on a fresh install, drops them when the database is recreated, and
 * hands every caller of loggingDao the same LoggingDao_Impl. The table names live in the companion
 * so the clear and invalidation calls name the same tables as the SQL does.
 */
package ru.altavan.logging.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import ru.altavan.logging.data.storage.LoggingDao
import ru.altavan.logging.data.storage.LoggingDao_Impl

/**
 * What Room's compiler makes for [Database] (the build runs no annotation processor): the two
 * tables as LoggingMigration leaves them, at the database's version 3.
 */
class Database_Impl : Database() {

    /**
     * Made on the first loggingDao call and reused after that.
     */
    private val dao: LoggingDao by lazy { LoggingDao_Impl(this) }

    override fun loggingDao(): LoggingDao = dao

    override fun clearAllTables() = performClear(false, NETWORK_TABLE, EVENT_TABLE)

    /**
     * Both tables are watched for changes; no views or shadow tables are mapped, hence the two
     * empty maps.
     */
    override fun createInvalidationTracker() = InvalidationTracker(this, emptyMap(), emptyMap(), NETWORK_TABLE, EVENT_TABLE)

    /**
     * Version 3 must match the version declared on Database. The same hash is given as both the
     * identity hash and the legacy hash, and it is compared with the one stored in
     * room_master_table when the file opens.
     */
    override fun createOpenDelegate() = object : RoomOpenDelegate(3, IDENTITY_HASH, IDENTITY_HASH) {
        override fun createAllTables(connection: SQLiteConnection) {
            // The column list and types here have to match the binds and reads in LoggingDao_Impl:
            // level is INTEGER for network logs but TEXT for event logs, and responseCode and
            // responseTime are INTEGER.
            connection.execSQL(
                "CREATE TABLE IF NOT EXISTS `NetworkLoggingEntity` (`id` TEXT NOT NULL, `date` TEXT NOT NULL, " +
                    "`level` INTEGER NOT NULL, `phoneNumber` TEXT NOT NULL, `facility` TEXT NOT NULL, " +
                    "`osVersion` TEXT NOT NULL, `appVersion` TEXT NOT NULL, `modelName` TEXT NOT NULL, " +
                    "`uuid` TEXT NOT NULL, `message` TEXT NOT NULL, `location` TEXT NOT NULL, `logType` TEXT NOT NULL, " +
                    "`headers` TEXT NOT NULL, `requestUrl` TEXT NOT NULL, `requestBody` TEXT NOT NULL, " +
                    "`method` TEXT NOT NULL, `responseCode` INTEGER NOT NULL, `responseTime` INTEGER NOT NULL, " +
                    "`responseBody` TEXT NOT NULL, PRIMARY KEY(`id`))"
            )
            connection.execSQL(
                "CREATE TABLE IF NOT EXISTS `EventLoggingEntity` (`id` TEXT NOT NULL, `date` TEXT NOT NULL, " +
                    "`level` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, `facility` TEXT NOT NULL, " +
                    "`osVersion` TEXT NOT NULL, `appVersion` TEXT NOT NULL, `modelName` TEXT NOT NULL, " +
                    "`uuid` TEXT NOT NULL, `message` TEXT NOT NULL, `location` TEXT NOT NULL, `logType` TEXT NOT NULL, " +
                    "`action` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`id`))"
            )
            connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // INSERT OR REPLACE on a fixed id keeps a single row that holds the current hash.
            connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
        }

        override fun dropAllTables(connection: SQLiteConnection) {
            connection.execSQL("DROP TABLE IF EXISTS `NetworkLoggingEntity`")
            connection.execSQL("DROP TABLE IF EXISTS `EventLoggingEntity`")
        }

        override fun onCreate(connection: SQLiteConnection) = Unit

        // Starts change tracking on the connection that was just opened.
        override fun onOpen(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)

        override fun onPreMigrate(connection: SQLiteConnection) = Unit

        override fun onPostMigrate(connection: SQLiteConnection) = Unit

        override fun onValidateSchema(connection: SQLiteConnection) = ValidationResult(true, null)
    }

    private companion object {
        const val NETWORK_TABLE = "NetworkLoggingEntity"
        const val EVENT_TABLE = "EventLoggingEntity"
        const val IDENTITY_HASH = "6f1c0e3a9b1d4a52b0c7e2d8a4f39e10"
    }
}
