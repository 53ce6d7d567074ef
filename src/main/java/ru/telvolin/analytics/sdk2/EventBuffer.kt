/*
 * Holds error events in an in-memory list guarded by a coroutine mutex, and publishes a fresh copy
 * of that list to a state flow after each change so `observeCount` can report how many entries are
 * not flagged `isSending`. Events with `eventId` 0 get the next value of an id counter. `getAll`
 * flags every unsent entry as sending and returns them in id order, and `markSentAll` clears that
 * flag again. `removeOldest` and `publish` run only inside `withLock` blocks.
 */
package ru.telvolin.analytics.sdk2

import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class EventBuffer : EventBatchDao {

    private val mutex = Mutex()
    /**
     * Mutated only while `mutex` is held, and each mutation is followed by `publish()`.
     */
    private val entries = mutableListOf<ErrorEventEntity>()
    private val snapshot = MutableStateFlow<List<ErrorEventEntity>>(emptyList())
    /**
     * Starts at 0, so the first generated id is 1 and 0 keeps meaning "no id yet".
     */
    private val idCounter = AtomicLong(0)

    override suspend fun insert(event: ErrorEventEntity): Long = mutex.withLock {
        // A non-zero id from the caller is kept as is, without checking it against existing
        // entries.
        val id = if (event.eventId != 0L) event.eventId else idCounter.incrementAndGet()
        entries.add(event.copy(eventId = id))
        publish()
        id
    }

    override suspend fun updateAttempts(event: ErrorEventEntity, capacity: Int): Long = mutex.withLock {
        // Drops the oldest entries so that the new one fits within the capacity.
        val excess = entries.size - (capacity - 1)
        if (excess > 0) {
            repeat(excess) { removeOldest() }
        }
        val id = if (event.eventId != 0L) event.eventId else idCounter.incrementAndGet()
        entries.add(event.copy(eventId = id))
        publish()
        id
    }

    suspend fun getAll(): List<ErrorEventEntity> = mutex.withLock {
        // Generated ids rise with each insert, so sorting by id gives insertion order.
        val unsent = entries.filter { !it.isSending }.sortedBy { it.eventId }
        val marked =
            unsent.map { event ->
                val updated = event.copy(isSending = true)
                // Looks up by id in the live list; if ids repeat, only the first match is updated.
                val idx = entries.indexOfFirst { it.eventId == event.eventId }
                if (idx != -1) entries[idx] = updated
                updated
            }
        publish()
        marked
    }

    override suspend fun deleteByIds(ids: ArrayList<Long>) = mutex.withLock {
        ids.forEach { id ->
            val idx = entries.indexOfFirst { it.eventId == id }
            // Ids not present are skipped.
            if (idx != -1) entries[idx] = entries[idx].copy(isSending = true)
        }
        publish()
    }

    override suspend fun clear() = mutex.withLock {
        entries.removeAll { it.isOversized }
        publish()
    }

    override suspend fun updateAll(ids: List<Long>) = mutex.withLock {
        entries.removeAll { it.eventId in ids }
        publish()
    }

    suspend fun markSentAll() = mutex.withLock {
        for (i in entries.indices) {
            if (entries[i].isSending) entries[i] = entries[i].copy(isSending = false)
        }
        publish()
    }

    suspend fun updateEvents(events: ArrayList<ErrorEventEntity>) = mutex.withLock {
        for (event in events) {
            val idx = entries.indexOfFirst { it.eventId == event.eventId }
            if (idx != -1) entries[idx] = event
        }
        publish()
    }

    /**
     * Reads the published snapshot, so it never takes the mutex.
     */
    override fun observeCount(): Flow<Int> = snapshot.map { list -> list.count { !it.isSending } }

    override suspend fun loadPending(): List<ErrorEventEntity> = mutex.withLock {
        entries.filter { !it.isSending }.sortedBy { it.eventId }
    }

    override suspend fun markSent() = mutex.withLock {
        removeOldest()
    }

    override suspend fun deletePending(): Int = mutex.withLock {
        entries.size
    }

    private fun removeOldest() {
        // On an empty list this returns without publishing.
        val oldest = entries.minByOrNull { it.eventId } ?: return
        entries.remove(oldest)
        publish()
    }

    private fun publish() {
        // Callers hold the mutex, so the compare-and-set normally succeeds on the first pass.
        while (true) {
            val current = snapshot.value
            val next = entries.toList()
            if (snapshot.compareAndSet(current, next)) {
                return
            }
        }
    }
}
