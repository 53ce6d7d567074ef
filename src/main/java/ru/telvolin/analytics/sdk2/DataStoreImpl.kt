/*
 * Keeps sessions in memory, keyed by sessionIndex and guarded by a Mutex. Saving an existing index
 * replaces that entry, and getSession returns the entry with the highest index, or null when none
 * is stored.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DataStoreImpl : SessionSource {
    private val entries = mutableMapOf<Int, SessionEntity>()
    private val mutex = Mutex()
    public override suspend fun saveSession(value: SessionEntity) {
            mutex.withLock {
                entries[value.sessionIndex] = value
            }

    }



    public override suspend fun getSession(): SessionEntity? {
            return mutex.withLock {
                entries.values.maxByOrNull { it.sessionIndex }
            }
    }
}
