/*
 * Adapts a ChunkStore to EventSender for sessions with removed events, converting between stored
 * models and entities and logging failures instead of throwing them.
 */
package ru.telvolin.analytics.sdk2

import ru.telvolin.analytics.sdk2.logger.Logger

internal class RemovedEventsStore(
    private val sessionWithRemovedEventDao: ChunkStore
) : EventSender<SessionWithRemovedEvent> {

    override suspend fun flush(): List<SessionWithRemovedEvent> {
        return try {
            // On any failure the caller gets an empty list, the same as when nothing is stored.
            sessionWithRemovedEventDao.flush().map { it.toEntity() }
        } catch (e: Throwable) {
            Logger.v("MA_SESSION", "RemovedEvents get all error:$e")
            emptyList()
        }
    }

    override suspend fun sendBatch(events: List<SessionWithRemovedEvent>) {
        try {
            // Events are converted and stored as chunks; a failure is only logged, so the caller
            // cannot tell the batch was lost.
            sessionWithRemovedEventDao.appendChunks(ArrayList(events.map { it.toModel() }))
        } catch (e: Throwable) {
            Logger.v("MA_SESSION", "RemovedEvents remove by id error:$e")
        }
    }
}
