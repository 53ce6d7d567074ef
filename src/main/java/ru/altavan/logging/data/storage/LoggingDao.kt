/*
 * Room data access interface that reads, inserts and deletes rows of both log tables, with
 * clearLogs emptying both together.
 */
package ru.altavan.logging.data.storage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import ru.altavan.logging.data.api.EventLoggingEntity
import ru.altavan.logging.data.api.NetworkLoggingEntity

@Dao
interface LoggingDao {

    @Query("Select * from NetworkLoggingEntity")
    suspend fun getNetworkLogs(): List<NetworkLoggingEntity>

    /**
     * With IGNORE, inserting a log whose id already exists does nothing and leaves the stored row
     * unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun saveNetworkLog(request: NetworkLoggingEntity)

    @Query("Select * from EventLoggingEntity")
    suspend fun getEventLogs(): List<EventLoggingEntity>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun saveEventLog(event: EventLoggingEntity)

    @Query("DELETE from NetworkLoggingEntity")
    suspend fun clearNetworkLogs()

    @Query("DELETE from EventLoggingEntity")
    suspend fun clearEventLogs()

    /**
     * Wrapping both deletes in one transaction means both tables are emptied together or neither
     * is.
     */
    @Transaction
    suspend fun clearLogs() {
        clearNetworkLogs()
        clearEventLogs()
    }
}
