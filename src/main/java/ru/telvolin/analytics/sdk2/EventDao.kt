/*
 * Room DAO over the events table that stores ecommerce events, hands pending rows out for sending
 * by deleting them, and tallies event names. Pending reads take only rows with isSending == 0,
 * oldest eventId first. sendFirst, deleteFirst and countWindow delete the rows they return, so
 * those rows leave the table. countWindow and countByName key their counts on each row's
 * event.mmEvent.event.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.flow.Flow
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlin.math.abs

@Dao
internal interface EventDao {

    @Insert
    suspend fun insertEvent(event: EcommerceEventEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertEvents(events: ArrayList<CommonEventEntity>)

    @Query("DELETE FROM events")
    suspend fun deleteAll()

    @Query("SELECT eventId, timestampMs, event from events WHERE isSending == 0 ORDER BY eventId LIMIT 1")
    suspend fun getFirst(): EcommerceEventEntity?

    @Update
    suspend fun update(event: EcommerceEventEntity)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateEvents(events: ArrayList<CommonEventEntity>)

    @Query("SELECT eventId, timestampMs, event from events WHERE isSending == 0 ORDER BY eventId LIMIT :limit")
    suspend fun loadEvents(limit: Int): List<EcommerceEventEntity>

    /**
     * LIMIT is the row count minus STORE_THRESHOLD, never below zero, taken from the lowest eventIds first.
     */
    @Query("DELETE FROM events WHERE eventId IN (SELECT eventId FROM events ORDER BY eventId LIMIT MAX((SELECT COUNT(*) FROM events) - $STORE_THRESHOLD, 0))")
    suspend fun deleteOld()

    @Query("DELETE FROM events WHERE eventId IN (:ids)")
    suspend fun deleteByIds(ids: ArrayList<Long>)

    /**
     * Unlike the pending reads, this also returns rows already marked sending, up to the
     * ANALYZE_EVENTS oldest.
     */
    @Query("SELECT * from events ORDER BY eventId LIMIT $ANALYZE_EVENTS")
    suspend fun loadAllKeys(): List<CommonEventEntity>

    @Query("SELECT COUNT(*) from events")
    suspend fun countAll(): Int

    @Query("SELECT COUNT(*) from events")
    fun observeCount(): Flow<Int>

    /**
     * Returns the oldest pending row after deleting it by id; when there is none it returns null
     * and deletes nothing.
     */
    suspend fun sendFirst(): EcommerceEventEntity? {
        return getFirst()?.also {
            deleteByIds(arrayListOf(it.eventId))
        }
    }

    // Loads a batch, marks the copies as sending and passes their ids on
    suspend fun deleteFirst(limit: Int): List<EcommerceEventEntity> {
        val loadEvents = loadEvents(limit)
        val deleteList = loadEvents
            .map { it.copy(isSending = true) }
        deleteByIds(ArrayList(deleteList.map { it.eventId }))
        return deleteList
    }

    // Takes out the events that exceed the window, counts them by name, then stores the new event
    suspend fun countWindow(event: EcommerceEventEntity, windowSize: Int): Map<String, Int> {
        val map = mutableMapOf<String, Int>()
        // Number of rows to take out so the new event fits the window: 10 rows with windowSize 8
        // gives 10 - 7 = 3; zero or less removes nothing.
        val delta = countAll() - (windowSize - 1)
        if (delta > 0) {
            repeat(abs(delta)) {
                // When no pending row is left, sendFirst gives null and that round adds no count.
                sendFirst()?.let {
                    val key = it.event.mmEvent.event
                    val count = map[key] ?: 0
                    map[key] = count + 1
                }
            }
        }
        // The insert comes after the removals, so the new event is never taken out or counted
        // here.
        insertEvent(event)
        return map
    }

    suspend fun countByName(): Map<String, Int> {
        val map = mutableMapOf<String, Int>()
        loadAllKeys().forEach {
            val count = map[it.event.mmEvent.event] ?: 0
            map[it.event.mmEvent.event] = count + 1
        }
        // Counts are taken before trimming, so they include rows that deleteOld then removes.
        deleteOld()
        return map
    }
}
