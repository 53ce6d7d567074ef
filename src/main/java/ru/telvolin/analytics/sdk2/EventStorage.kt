package ru.telvolin.analytics.sdk2

interface EventStorage {
    val counter: Mh.f_2<Int>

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
