/*
 * Converts Event2 objects to CommonEventEntity rows and back, passing each operation on to the
 * EventStorage2 DAO. Two paths copy per-key counts from the DAO into ChunkStore through
 * appendChunk: inserting an event and flushing. Each operation catches its own failures. Writes
 * drop them silently, while reads log them and fall back to an empty list or 0.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.telvolin.analytics.sdk2.logger.Logger

internal class EventCacheImpl(
    private val commonEventDao: EventStorage2,
    private val sessionWithRemovedEventDao: ChunkStore,
    private val configProvider: ChannelHolder
) : EventStorage {

    /**
     * Only insertEvent takes this lock, so inserts and their appendChunk calls run one at a time
     * while other methods do not wait.
     */
    private val mutex = Mutex()

    override suspend fun insertEvent(event: Event2, max: Int) {
        runCatching {
            mutex.withLock {
                // The DAO receives the new row and max and returns a map; each key and value pair
                // is passed to appendChunk.
                val eventsTypes = commonEventDao.countEventTypesUpTo(
                    CommonEventEntity(
                        event.id,
                        event.event,
                        event.attemptNumber,
                        event.isSending,
                        event.isOversized
                    ), max
                )
                eventsTypes.forEach { chunkId ->

                    // Сообщаем сессиям, что их события удалены
                    sessionWithRemovedEventDao.appendChunk(chunkId.key, chunkId.value)
                }
            }
        }
    }

    override suspend fun removeExpired(): List<Event2> {
        return try {
            // The batch size is read from the channel's current value on every call.
            val limit = configProvider.getChannel().value.fetchDBEventsLimit
            commonEventDao.loadOldEvents(limit).map {
                Event2(
                    it.id,
                    it.event,
                    it.attemptNumber,
                    it.isSending,
                    it.isOversized
                )
            }
        } catch (e: Throwable) {
            // Any failure, including reading the config, gives an empty list instead of an
            // exception.
            Logger.e(TAG, "Parse error", e)
            listOf()
        }
    }

    override suspend fun countEvents() {
        runCatching {
            commonEventDao.resetSendingFlags()
        }
    }

    override suspend fun flushEvents() {
        runCatching {
            commonEventDao.countEventsByType().forEach {

                sessionWithRemovedEventDao.appendChunk(it.key, it.value)
            }
        }
    }

    override suspend fun loadEvents(): Int {
        return try {
            commonEventDao.countEventsByTypeInternal()
        } catch (e: Throwable) {
            Logger.e(TAG, "Can't count events", e)
            // Zero is also the value for a failed count, so callers cannot tell an error from an
            // empty store.
            0
        }
    }

    // При ошибке потока отдаём 0
    override fun getCounter(): Flow<Int> {
        return commonEventDao.eventCountFlow.catch { emit(0) }
    }

    override suspend fun storeEvents(events: List<Event2>) {
        runCatching {
            // Builds an ArrayList of entities with the same five fields, the form deleteEvents
            // takes.
            commonEventDao.deleteEvents(ArrayList(events.map {
                CommonEventEntity(
                    it.id,
                    it.event,
                    it.attemptNumber,
                    it.isSending,
                    it.isOversized
                )
            }))
        }
    }

    override suspend fun storeEventList(list: ArrayList<CommonEventEntity>) {
        // As with the other writes, a failure is discarded without being logged.
        runCatching {
            commonEventDao.updateAttemptCounts(list)
        }
    }

    companion object {
        private const val TAG = "MA_EVENTS_CACHE"
    }
}
