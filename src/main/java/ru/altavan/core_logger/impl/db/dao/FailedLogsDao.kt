package ru.altavan.core_logger.impl.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import ru.altavan.core_logger.impl.db.entity.FailedLogEntity

@Dao
internal interface FailedLogsDao {

    /**
     * Вставляет лог и удаляет избыточные логи в одну безопасную транзакцию
     * дом ограничивает лимит сообщений до @param max.
     */
    @Transaction
    suspend fun insertAndTrim(log: FailedLogEntity, max: Int = MAX_LOGS) {
        // Insert comes before trimming so the new row counts toward max; a max of 0 leaves the
        // table empty.
        insert(log)
        trimToSize(max)
    }

    /**
     * A row with the same id is replaced, which also resets its createdAt.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(log: FailedLogEntity)

    /**
     * Not suspend, so it blocks the caller, and Room rejects it on the main thread.
     */
    @Query("SELECT * FROM failed_logs ORDER BY createdAt DESC")
    fun getAll(): List<FailedLogEntity>

    /**
     *  Удаляем самые "старые" записи (с маленьким createdAt),
     *  оставляя только последние [max] штук
     * */
    @Query("DELETE FROM failed_logs WHERE id NOT IN (SELECT id FROM failed_logs ORDER BY createdAt DESC LIMIT :max)")
    suspend fun trimToSize(max: Int)

    @Query("DELETE FROM failed_logs WHERE id = :id")
    suspend fun deleteById(id: String)

    companion object {
        const val MAX_LOGS = 500
    }
}
