/*
 * Holds cached event entities in memory under two linked maps, one keyed by sid and one by numeric
 * id, and guards both with one Mutex so each public call sees them in step. Writes go through
 * upsert, which keeps the stored id for a known sid or hands out a new one. trim caps the store at
 * MAX_LOADED_LOGS_COUNT, keeping the newest timestamps. sendBatch only writes, acknowledgeBatch
 * writes and then trims, and flush only trims.
 */
package ru.telvolin.analytics.sdk2

import java.util.concurrent.atomic.AtomicLong
import ru.telvolin.analytics.sdk2.CachedEventEntity.Companion.withId
import kotlin.comparisons.compareValues
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// region InMemoryCache
internal class InMemoryCache : BatchSender {
    private val itemsByKey = linkedMapOf<String, CachedEventEntity>()
    private val itemsById = linkedMapOf<Long, CachedEventEntity>()
    private val idCounter: AtomicLong = AtomicLong(1L)
    private val mutex: Mutex = Mutex()

    override suspend fun sendBatches(ids: ArrayList<String>): List<CachedEventEntity> {
        mutex.withLock {
            // Repeated sids are collapsed first and sids with no entry are skipped, so the result
            // can be shorter than ids.
            return ids.toSet().mapNotNull { itemsByKey[it] }
        }
    }

    override suspend fun flush() {
        mutex.withLock {
            trim()
        }
    }

    override suspend fun sendBatch(item: CachedEventEntity): Long {
        mutex.withLock {
            return upsert(item)
        }
    }

    override suspend fun acknowledgeBatch(item: CachedEventEntity) {
        mutex.withLock {
            upsert(item)
            trim()
        }
    }

    private fun upsert(item: CachedEventEntity): Long {
        var normalizedItem = item
        val existingItem = itemsByKey[item.sid]
        if (existingItem != null) {
            // The incoming item's id is replaced by the stored one. Removing and re-adding under
            // that id moves the entry to the end of itemsById.
            itemsById.remove(existingItem.id)
            normalizedItem = normalizedItem.withId(existingItem.id)
        } else if (normalizedItem.id == 0L) {
            // Only an id of 0 draws from the counter, which starts at 1. A nonzero id from the
            // caller is kept.
            normalizedItem = normalizedItem.withId(idCounter.getAndIncrement())
        }
        itemsByKey[normalizedItem.sid] = normalizedItem
        itemsById[normalizedItem.id] = normalizedItem
        return normalizedItem.id
    }

    private fun trim() {
        if (itemsById.size > MAX_LOADED_LOGS_COUNT) {
            // Sorted with the newest timeStamp first, so take keeps the 100 most recent. With 101
            // entries, only the oldest is dropped.
            val sortedItems = itemsById.values.sortedWith(RecencyComparator())

            val keepItems = sortedItems
                .take(MAX_LOADED_LOGS_COUNT)
                .toSet()

            val itemsToRemove = itemsById.values
                .filter { it !in keepItems }

            itemsToRemove.forEach {
                itemsById.remove(it.id)
                itemsByKey.remove(it.sid)
            }
        }
    }

    private class RecencyComparator : Comparator<CachedEventEntity> {
        override fun compare(
            a: CachedEventEntity,
            b: CachedEventEntity
        ): Int {
            return compareValues(b.timeStamp, a.timeStamp)
        }
    }

    companion object {
        internal const val MAX_LOADED_LOGS_COUNT = 100
    }
}

// endregion
