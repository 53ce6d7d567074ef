/*
 * Room database at schema version 3 holding the network and event log tables, both reached through
 * one data access object.
 */
package ru.altavan.logging.data.local

import androidx.room.RoomDatabase
import ru.altavan.logging.data.api.EventLoggingEntity
import ru.altavan.logging.data.api.NetworkLoggingEntity
import ru.altavan.logging.data.storage.LoggingDao

@androidx.room.Database(
    entities = [
        NetworkLoggingEntity::class,
        EventLoggingEntity::class
    ],
    version = 3,
    exportSchema = false
)

abstract class Database : RoomDatabase() {
    abstract fun loggingDao(): LoggingDao
}
