/*
 * Room database holding only the failed-log table at schema version 1 and exposing its DAO.
 */
package ru.altavan.core_logger.impl.db

import androidx.room.Database
import androidx.room.RoomDatabase
import ru.altavan.core_logger.impl.db.dao.FailedLogsDao
import ru.altavan.core_logger.impl.db.entity.FailedLogEntity

@Database(
    entities = [FailedLogEntity::class],
    version = 1,
)
internal abstract class LoggerDatabase : RoomDatabase() {
    abstract fun failedLogDao(): FailedLogsDao

    companion object {
        /**
         * File name the DI module passes to Room's database builder.
         */
        const val DATABASE_NAME = "core_logger.db"
    }
}
