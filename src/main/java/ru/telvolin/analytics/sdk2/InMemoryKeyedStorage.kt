/*
 * Keeps BlockedRequest values in a map keyed by requestKey, with every lookup, removal and save
 * taking one coroutine Mutex so that concurrent suspending callers never touch the map at the same
 * time.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class InMemoryKeyedStorage : EventRepository {
    private val mutex = Mutex()
    private val map = mutableMapOf<String, BlockedRequest>()
    override suspend fun findById(key: String): BlockedRequest? {
        mutex.withLock {
            return map[key]
        }
    }

    override suspend fun deleteById(key: String) {
        mutex.withLock {
            map.remove(key)
        }
    }

    override suspend fun save(blockedRequest: BlockedRequest) {
        mutex.withLock {
            // Saving a request whose key is already stored replaces the earlier entry.
            map[blockedRequest.requestKey] = blockedRequest
        }
    }
}
