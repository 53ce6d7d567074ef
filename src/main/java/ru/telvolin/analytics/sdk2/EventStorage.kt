/*
 * Contract for a suspending store of Event2 items, exposing a live count as a Flow and wrapping
 * most operations in Result.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.flow.Flow

internal interface EventStorage {
    val counter: Flow<Int>

    suspend fun countEvents(): Result<Int>
    suspend fun loadEvents(): List<Event2>
    suspend fun storeEvents(events: List<Event2>): Result<Boolean>

    suspend fun flushEvents(): Result<Boolean>

    suspend fun storeEventList(events: ArrayList<Event2>): Result<Boolean>

    suspend fun removeExpired(): Result<Boolean>
    suspend fun insertEvent(event: Event2, limit: Int)
}
