package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.flow.Flow
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlin.math.abs

@Dao
internal interface EventBatchDao {

    @Insert
    suspend fun insert(event: ErrorEventEntity): Long

    @Insert
    suspend fun insertBatch(events: ArrayList<ErrorEventEntity>)

    @Query("DELETE FROM errorEvents WHERE eventId IN (:ids)")
    suspend fun deleteByIds(ids: ArrayList<Long>)

    @Query("DELETE FROM errorEvents WHERE eventId IN (SELECT eventId FROM errorEvents ORDER BY eventId LIMIT MAX((SELECT COUNT(*) FROM errorEvents) - $STORE_THRESHOLD, 0))")
    suspend fun deleteOld()

    @Query("DELETE FROM errorEvents")
    suspend fun clear()

    /**
     * No ORDER BY, so the row order is not fixed.
     */
    @Query("SELECT * FROM errorEvents WHERE isSending == 0")
    suspend fun loadPending(): List<ErrorEventEntity>

    @Query("SELECT COUNT(*) from errorEvents")
    suspend fun countAll(): Int

    /**
     * Deletes at most one row, the lowest eventId, whatever its isSending.
     */
    @Query("DELETE FROM errorEvents WHERE eventId IN (SELECT MIN(eventId) FROM errorEvents)")
    suspend fun markSent()

    @Update
    suspend fun updateAll(events: List<ErrorEventEntity>)

    @Query("SELECT COUNT(*) from errorEvents")
    fun observeCount(): Flow<Int>

    // Loads pending events, marks the copies as sending and passes their ids on
    suspend fun deletePending(): List<ErrorEventEntity> {
        val load = loadPending()
        val delete = load.map { it.copy(isSending = true) }
        // The rows are deleted, so the returned copies are the only ones left.
        deleteByIds(ArrayList(delete.map { it.eventId }))
        return delete
    }

    // Marks the events that exceed the window before storing the new one
    suspend fun updateAttempts(event: ErrorEventEntity, attemptNumber: Int): Long {
        // Example: 4 stored rows and attemptNumber 3 give delta 2.
        val delta = countAll() - (attemptNumber - 1)
        if (delta > 0)
            repeat(abs(delta)) {
                markSent()
            }
        // Returns the row id of the new event.
        return insert(event)
    }
}
