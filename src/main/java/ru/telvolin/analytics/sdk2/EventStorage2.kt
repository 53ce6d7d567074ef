/*
 * Defines storage for queued events, with default methods built on the abstract primitives.
 * Loading marks rows as sending, counting tallies events by eventType, and capped insertion walks
 * the oldest events before inserting.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.flow.Flow
import kotlin.math.abs

internal interface EventStorage2 {

    fun getEventCountFlow(): Flow<Int>

    suspend fun loadEvents(limit: Int): List<CommonEventEntity>

    suspend fun deleteEvents(ids: ArrayList<Long>)

    /**
     * Counts every stored event by eventType, then clears sending flags before returning the
     * tally.
     */
    suspend fun countEventsByType(): Map<String, Int> {
        val stats = mutableMapOf<String, Int>()
        getAllEvents().forEach { entity ->
            val t = entity.event.mmEvent.eventType
            stats[t] = (stats[t] ?: 0) + 1
        }
        clearSendingFlags()
        return stats
    }

    suspend fun countEventsByTypeInternal(): Int

    suspend fun countEventTypesUpTo(
        event: CommonEventEntity,
        limit: Int
    ): Map<String, Int> {
        val dropStats = mutableMapOf<String, Int>()
        // Take the events above the limit and count them by type
        val over = countEventsByTypeInternal() - (limit - 1)
        if (over > 0) {
            repeat(abs(over)) {
                getNextEvent()?.let { oldest ->
                    val t = oldest.event.mmEvent.eventType
                    dropStats[t] = (dropStats[t] ?: 0) + 1
                }
            }
        }
        insertEvent(event)
        return dropStats
    }

    suspend fun updateEvent(next: CommonEventEntity)

    suspend fun insertEvent(common: CommonEventEntity): Long

    suspend fun markEventsAsSending(ids: ArrayList<Long>)

    /**
     * The returned copies already have isSending set to true, matching the ids marked in storage,
     * so callers need no reload.
     */
    suspend fun loadOldEvents(limit: Int): List<CommonEventEntity> {
        val res = loadEvents(limit)
            .map { entity -> entity.copy(isSending = true) }
        markEventsAsSending(ids = ArrayList(res.map { it.eventId }))
        return res
    }

    suspend fun updateAttemptCounts(deadLetter: ArrayList<CommonEventEntity>)

    suspend fun resetSendingFlags()

    suspend fun clearSendingFlags()

    /**
     * Passes the oldest event to updateEvent before returning it, and returns null when there is
     * none.
     */
    suspend fun getNextEvent(): CommonEventEntity? {
        val ret = getOldestEvent() ?: return null
        updateEvent(ret)
        return ret
    }

    suspend fun getAllEvents(): List<CommonEventEntity>

    suspend fun getOldestEvent(): CommonEventEntity?
}
