/*
 * Reads and deletes stored sessions with removed events through the DAO; both operations log
 * failures instead of throwing them.
 */
package ru.telvolin.analytics.sdk2

import ru.telvolin.analytics.sdk2.logger.Logger

/**
 * Репозиторий удалённых событий сессий
 * */
@Suppress("TooGenericExceptionCaught")
internal class RemovedEventsRepository(
    private val sessionWithRemovedEcommerceDao: ActiveVariantsDao,
) : EventSender<SessionWithRemovedEvent> {
    /**
     * Returns every stored entry mapped to an event, or an empty list when the read fails.
     */
    override suspend fun flush(): List<SessionWithRemovedEvent> = runCatching {
        sessionWithRemovedEcommerceDao.getAll().map { it.toEvent() }
    }.onFailure {
        Logger.v("MA_SESSION", "RemovedEvents get all error:$it")
    }.getOrElse { emptyList() }

    /**
     * Deletes the entities of the given events from storage; a failure is logged and swallowed, so
     * the call always returns Unit.
     */
    override suspend fun sendBatch(events: List<SessionWithRemovedEvent>) = runCatching {
        sessionWithRemovedEcommerceDao.deleteAll(ArrayList(events.map { it.toEntity() }))
    }.onFailure {
        Logger.v("MA_SESSION", "RemovedEvents remove by id error:$it")
    }.getOrElse { }
}
