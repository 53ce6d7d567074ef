/*
 * Stores events through a BatchSender. saveEvent wraps one event in a CachedEventEntity with id 0,
 * the event's session id and the current time. saveEvents hands the entities to sendBatches and
 * returns the events held in the returned entities, in order.
 */
package ru.telvolin.analytics.sdk2

/**
 * Реализация [EventRepository2], хранящая события через [BatchSender].
 */
internal class SessionEventRepository(
    private val timeSource: TimeSource2,
    private val cachedForCrashDao: BatchSender
) : EventRepository2 {

    override suspend fun saveEvent(event: InternalEvent) {
        cachedForCrashDao.acknowledgeBatch(
            event = CachedEventEntity(
                id = 0L,
                sessionId = event.meta.session.id,
                savedAt = timeSource.now(),
                event = event,
            ))
    }

    override suspend fun saveEvents(event: ArrayList<CachedEventEntity>): ArrayList<InternalEvent> {
        return cachedForCrashDao.sendBatches(event).map { it.event }.let { ArrayList(it) }
    }
}
