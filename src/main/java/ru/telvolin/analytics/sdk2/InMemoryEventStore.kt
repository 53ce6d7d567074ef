/*
 * Keeps events as an in-memory EventDao: a map keyed by a counter-assigned id, guarded by a
 * coroutine mutex. Insert and countWindow assign increasing ids starting from 1, so the smallest
 * key is always the oldest entry, and eviction and polling rely on that. Entries move between
 * unsent and sending through the isSending flag: loadSendReview and markQueue set it,
 * deleteAllMarkedQueue clears it, and loadFlow reports how many are unsent. Oversized entries can
 * be listed, counted and dropped separately. Each suspend method holds the mutex for its whole
 * read-modify-write, while loadFlow reads without it.
 */
package ru.telvolin.analytics.sdk2

import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class InMemoryEventStore : EventDao {

    /**
     * The mutex is not reentrant, and no method here calls another locked method, so withLock
     * never waits on itself.
     */
    private val mutex = Mutex()
    private val idCounter = AtomicLong(0)
    /**
     * Replaced with a new immutable map on every change, so loadFlow collectors see each new
     * state.
     */
    private val items = MutableStateFlow<Map<Long, EcommerceEventEntity>>(emptyMap())

    /**
     * Removes every oversized entry and returns how many were removed per event name; entries that
     * fit are left untouched.
     */
    override suspend fun countByName(): Map<String, Int> = mutex.withLock {
        val snapshot = items.value
        val counts = mutableMapOf<String, Int>()
        for (e in snapshot.values.filter { it.isOversized }) {
            val name = e.event.payload.meta.name
            counts[name] = (counts[name] ?: 0) + 1
        }
        items.update { list -> list.filterValues { !it.isOversized } }
        counts
    }

    // Evicts the oldest entries so that the new one fits into maxCount, then stores it
    override suspend fun countWindow(
        entity: EcommerceEventEntity,
        maxCount: Int
    ): Map<String, Int> = mutex.withLock {
        val counts = mutableMapOf<String, Int>()
        // Number of entries to drop so that the size is at most maxCount after adding one. With
        // size 5 and maxCount 3 this gives 3, which leaves 2 plus the new entry. With maxCount 0
        // or less, every entry is evicted and the new one is still stored.
        val excess = items.value.size - (maxCount - 1)
        if (excess > 0) {
            repeat(kotlin.math.abs(excess)) {
                val oldest = items.value.minByOrNull { it.key }
                if (oldest != null) {
                    items.update { map -> map - oldest.key }
                    // Evicted entries are tallied by name, and this map is what the caller gets
                    // back.
                    val name = oldest.value.event.payload.meta.name
                    counts[name] = (counts[name] ?: 0) + 1
                }
            }
        }
        val newId = idCounter.incrementAndGet()
        val newEntity = entity.copy(eventId = newId)
        items.update { map -> map + (newId to newEntity) }
        counts
    }

    override suspend fun delete(entity: EcommerceEventEntity) = mutex.withLock {
        items.update { list -> list - entity.eventId }
    }

    /**
     * Emits the count of unsent entries for each new state; it does not wait on the mutex.
     */
    override fun loadFlow(): Flow<Int> {
        return items.map { map ->
            map.values.count { !it.isSending }
        }
    }

    /**
     * Counts all entries, sending ones included.
     */
    override suspend fun sendCount(): Int = mutex.withLock {
        items.value.size
    }

    override suspend fun insert(entity: EcommerceEventEntity): Long = mutex.withLock {
        val newId = idCounter.incrementAndGet()
        val newEntity = entity.copy(eventId = newId)
        items.update { map -> map + (newId to newEntity) }
        newId
    }

    override suspend fun deleteQueue(idOfRows: ArrayList<Long>) {
        mutex.withLock {
            items.update { map -> map - idOfRows }
        }
    }

    /**
     * Keys each entity by its own eventId, replacing any stored entry with the same id, and does
     * not advance idCounter.
     */
    override suspend fun insertAll(entities: ArrayList<EcommerceEventEntity>) = mutex.withLock {
        items.update { map ->
            map + entities.associateBy { it.eventId }
        }
    }

    override suspend fun loadKeys(): List<CommonEventEntity> = mutex.withLock {
        items.value.values
            .filter { it.isOversized }
            .map { CommonEventEntity(it.event, it.eventId, it.attemptNumber, it.isSending, it.isOversized) }
    }

    override suspend fun markQueue(idOfRows: ArrayList<Long>) {
        mutex.withLock {
            items.update { map ->
                map.toMutableMap().apply {
                    // Ids with no stored entry are skipped.
                    idOfRows.forEach { id ->
                        this[id]?.let { this[id] = it.copy(isSending = true) }
                    }
                }
            }
        }
    }

    override suspend fun loadFromDb(limit: Int): List<EcommerceEventEntity> = mutex.withLock {
        items.value.values
            .filter { !it.isSending }
            .sortedBy { it.eventId }
            .take(limit)
    }

    /**
     * Returns up to limit of the oldest unsent entries, already flagged as sending, and stores
     * them flagged too, so a second call picks the next batch.
     */
    override suspend fun loadSendReview(limit: Int): List<EcommerceEventEntity> = mutex.withLock {
        val result = items.value.values
            .filter { !it.isSending }
            .sortedBy { it.eventId }
            .take(limit)
            .map { it.copy(isSending = true) }

        items.update { list ->
            list.toMutableMap().apply {
                result.forEach { this[it.eventId] = it }
            }
        }
        result
    }

    // Removes the entry with the smallest id and returns it
    override suspend fun pollMinEntity(): EcommerceEventEntity? = mutex.withLock {
        val oldest = items.value.minByOrNull { it.key }
        if (oldest != null) {
            items.update { map -> map - oldest.key }
            oldest.value
        } else {
            null
        }
    }

    override suspend fun loadMinEntity(): EcommerceEventEntity? = mutex.withLock {
        items.value.minByOrNull { it.key }?.value
    }

    /**
     * Clears the sending flag on every entry instead of removing anything, which makes those
     * entries eligible for loadFromDb again.
     */
    override suspend fun deleteAllMarkedQueue() = mutex.withLock {
        items.update { list ->
            list.mapValues { (_, entity) ->
                if (entity.isSending) entity.copy(isSending = false) else entity
            }
        }
    }

    override suspend fun deleteLarge() = mutex.withLock {
        items.update { list -> list.filterValues { !it.isOversized } }
    }
}
