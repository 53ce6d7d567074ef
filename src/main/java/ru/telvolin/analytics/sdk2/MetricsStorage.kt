/*
 * Keeps one Chunk per session id in an in-memory StateFlow map that serves as the ChunkStore.
 * Every mutating call holds the mutex, so read-modify-write steps do not interleave, while flush
 * and loadChunk read the current map without locking. New sessions take an index from a shared
 * counter. appendChunk adds to a session's countRemoved, and appendChunks subtracts from it and
 * drops sessions that reach zero or below.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.atomic.AtomicInteger

internal class MetricsStorage : ChunkStore {

    private val items = MutableStateFlow<Map<String, Chunk>>(emptyMap())
    private val mutex = Mutex()
    /**
     * incrementAndGet runs before each use, so the first index handed out is 2, not START_VALUE.
     */
    private val idCounter = AtomicInteger(START_VALUE)

    override suspend fun flush(): List<Chunk> {
        // Returns a copy of the stored chunks without removing them.
        return items.value.values.toList()
    }

    override suspend fun writeChunkState(chunk: Chunk) {
        mutex.withLock {
            // Only a chunk for a session not yet stored and carrying index 0 gets a fresh index.
            // Any other chunk is stored as given and replaces the previous entry.
            val entry = if (items.value[chunk.sessionId] == null && chunk.sessionIndex == 0) {
                chunk.copy(sessionIndex = idCounter.incrementAndGet())
            } else {
                chunk
            }
            items.update {
                items.value + (chunk.sessionId to entry)
            }
        }
    }

    override suspend fun writeChunk(chunk: Chunk) {
        mutex.withLock {
            // Removes the entry for the chunk's session; none of the chunk's other fields are
            // used.
            items.update { items.value - chunk.sessionId }
        }
    }

    override suspend fun loadChunk(key: String): Chunk? {
        return items.value[key]
    }

    override suspend fun appendChunk(key: String, size: Int) {
        mutex.withLock {
            val update = items.value[key]?.let {
                it.copy(countRemoved = it.countRemoved + size)
            } ?: Chunk(
                sessionId = key,
                sessionIndex = idCounter.incrementAndGet(),
                countRemoved = size,
            )
            items.update {
                items.value + (key to update)
            }
        }
    }

    override suspend fun appendChunks(list: ArrayList<Chunk>) {
        mutex.withLock {
            val updated = items.value.toMutableMap().apply {
                list.forEach { chunk ->
                    this[chunk.sessionId]?.let {
                        // For example, stored 10 and incoming 4 leave 6, while incoming 10 or more
                        // removes the session. Chunks for sessions that are not stored are
                        // ignored.
                        val newSize = it.countRemoved - chunk.countRemoved
                        if (newSize <= 0) {
                            remove(chunk.sessionId) // Удаляем, если размер стал <= 0
                        } else {
                            this[chunk.sessionId] = it.copy(countRemoved = newSize)
                        }
                    }
                }
            }
            items.update { updated }
        }
    }

    companion object {
        private const val START_VALUE = 1
    }
}
