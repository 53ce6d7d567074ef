package ru.telvolin.analytics.sdk2

/**
 * Crash reports waiting to be sent (CrashEventCoordinator): the pending crash events, and the
 * events cached to go with them.
 */
internal interface CrashesRepository {
    suspend fun collectPendingEvents(): List<InternalEvent>?

    suspend fun cacheEvent(event: InternalEvent)
}
