package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.flow.Flow

interface EventStorage {
    val counter: Flow<Int>

    suspend fun countEvents(): Result<Int>
    suspend fun loadEvents(): List<Event>
    suspend fun storeEvents(events: List<Event>): Result<Boolean>

    suspend fun flushEvents(): Result<Boolean>

    suspend fun storeEventList(events: ArrayList<Event>): Result<Boolean>

    suspend fun removeExpired(): Result<Boolean>
    /**
     * limit is passed through with each insert rather than held by the storage.
     */
    suspend fun insertEvent(event: Event, limit: Int)
}
