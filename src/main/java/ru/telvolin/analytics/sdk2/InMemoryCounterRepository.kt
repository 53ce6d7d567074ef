/*
 * Keeps per-session removed-item counters in memory, keyed by session id, and every read and write
 * takes the same mutex. upsert and updateRemovedCount assign a sequential index from nextId when
 * needed. updateRemovedCount adds to a stored count, while deleteAll subtracts a batch of counts
 * and drops entries that reach zero or below.
 */
package ru.telvolin.analytics.sdk2

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class InMemoryCounterRepository : ActiveVariantsDao {

    /**
     * Indexes start at 1 because 0 marks an entity that has no index yet.
     */
    private val nextId = AtomicInteger(1)
    private val state = MutableStateFlow<Map<String, SessionWithRemovedEcommerceEntity>>(emptyMap())
    private val mutex = Mutex()

    override suspend fun getAll(): List<SessionWithRemovedEcommerceEntity> =
        mutex.withLock { state.value.values.toList() }

    override suspend fun upsert(item: SessionWithRemovedEcommerceEntity) {
        mutex.withLock {
            // An id of 0 means the item has not been assigned one yet
            val newId = if (item.sessionIndex == 0) nextId.getAndIncrement() else item.sessionIndex
            val withId = item.copy(sessionIndex = newId)
            // The map is keyed by sessionId, so an upsert replaces any entry for the same session
            // whatever its index.
            state.update { it + (withId.sessionId to withId) }
        }
    }

    override suspend fun delete(item: SessionWithRemovedEcommerceEntity) {
        mutex.withLock {
            state.update { it - item.sessionId }
        }
    }

    override suspend fun getBySessionId(sessionId: String): List<SessionWithRemovedEcommerceEntity> =
        mutex.withLock { listOfNotNull(state.value[sessionId]) }

    override suspend fun updateRemovedCount(sessionId: String, countRemoved: Int) {
        mutex.withLock {
            state.update { map ->
                val existing = map[sessionId]
                val updated = if (existing != null) {
                    // Example: a stored count of 2 plus 3 gives 5, and the index stays unchanged.
                    existing.copy(countRemoved = existing.countRemoved + countRemoved)
                } else {
                    SessionWithRemovedEcommerceEntity(
                        sessionId,
                        nextId.getAndIncrement(),
                        countRemoved
                    )
                }
                map + (sessionId to updated)
            }
        }
    }

    override suspend fun deleteAll(deltas: ArrayList<SessionWithRemovedEcommerceEntity>) {
        mutex.withLock {
            state.update { map ->
                val updated = map.toMutableMap()
                deltas.forEach { delta ->
                    val existing = map[delta.sessionId] ?: return@forEach
                    val newCount = existing.countRemoved - delta.countRemoved
                    // Example: a stored count of 5 minus a delta of 3 keeps 2, while minus 5
                    // removes the entry.
                    if (newCount <= 0) updated.remove(delta.sessionId)
                    else updated[delta.sessionId] = existing.copy(countRemoved = newCount)
                }
                updated
            }
        }
    }
}
