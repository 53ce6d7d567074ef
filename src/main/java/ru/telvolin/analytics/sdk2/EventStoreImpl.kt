/*
 * Keeps analytics events in memory as an immutable list inside a MutableStateFlow, and runs every
 * suspend operation under one Mutex so that read-modify-write steps don't interleave. Events are
 * ordered by eventId, which comes from the entity or, when that is 0, from an AtomicLong counter.
 * Sending is tracked by the isSending flag: loadOldEvents and markEventsAsSending set it,
 * resetSendingFlags clears it, and deleteEvents or the removal methods drop entries.
 * countEventTypesUpTo keeps the store within a cap by evicting the oldest events before inserting,
 * and getEventCountFlow reports the count of events not being sent without taking the lock.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.absoluteValue

internal class EventStoreImpl : EventStorage2 {

    /**
     * Source of generated ids; the first generated id is 1. Ids supplied by callers do not advance
     * it.
     */
    private val lastId = AtomicLong(0)
    private val events: MutableStateFlow<List<CommonEventEntity>> = MutableStateFlow(emptyList())
    private val mutex = Mutex()

    override suspend fun loadEvents(limit: Int): List<CommonEventEntity> {
        return mutex.withLock {
            // This is a read-only view and does not mark anything, so a second call returns the
            // same events. A negative limit makes take throw IllegalArgumentException.
            events.value.filter { !it.isSending }.sortedWith(IdAscComparator()).take(limit)
        }
    }

    /**
     * Works like loadEvents, but also marks the chosen events as sending, so a later call skips
     * them until resetSendingFlags runs.
     */
    override suspend fun loadOldEvents(limit: Int): List<CommonEventEntity> {
        return mutex.withLock {
            val result = events.value
                .filter { !it.isSending }
                .sortedWith(IdOrderComparator())
                .take(limit)
                .map { it.copy(isSending = true) }
            
            // The returned copies are already flagged, and this set is used to flag the stored
            // entries as well.
            val resultIds = result.map { it.eventId }.toSet()
            events.update { list ->
                list.map { if (it.eventId in resultIds) it.copy(isSending = true) else it }
            }
            result
        }
    }

    override suspend fun countEventTypesUpTo(
        event: CommonEventEntity,
        limit: Int
    ): Map<String, Int> {
        return mutex.withLock {
            val listWithoutOversized = events.value.toMutableList()
            // One slot is kept free for the new event. For example, with 10 stored events and a
            // limit of 5, delta is 6, so six events are evicted, four remain, and the insert
            // brings the total to 5.
            val totalMaxOversized = limit - 1
            val delta = listWithoutOversized.size - totalMaxOversized

            // Подсчитываем количество событий на удаление
            val typeRemovedCounts = mutableMapOf<String, Int>()
            if (delta > 0) {
                repeat(delta.absoluteValue) {
                    // Eviction looks at every stored event, including ones being sent, and always
                    // takes the lowest id. With limit 0 the last pass finds an empty list and does
                    // nothing.
                    val oldest = listWithoutOversized.minByOrNull { it.eventId }
                    if (oldest != null) {
                        val type = oldest.event.meta.eventType.name
                        typeRemovedCounts[type] = (typeRemovedCounts[type] ?: 0) + 1
                        // This removes every entry that shares the oldest id, so one pass can
                        // remove more than one event.
                        listWithoutOversized.removeAll { it.eventId == oldest.eventId }
                    }
                }
            }

            // Добавляем новое событие
            val eventId = if (event.eventId != 0L) event.eventId else lastId.incrementAndGet()
            val eventWithId = event.copy(eventId = eventId).let {
                it.copy(event = it.event.copy(
                    serializedProtoSize = EventRequestMapper.toMessageRequestBuilder(it.event).build().serializedSize
                ))
            }
            
            var newEvents = listWithoutOversized
            newEvents.add(eventWithId)
            events.update { newEvents }
            // Maps each evicted type name to its count. The map is empty when nothing had to be
            // evicted.
            typeRemovedCounts
        }
    }

    override suspend fun insertEvent(event: CommonEventEntity): Long {
        return mutex.withLock {
            val eventId = if (event.eventId != 0L) event.eventId else lastId.incrementAndGet()
            val eventWithId = event.copy(eventId = eventId).let {
                it.copy(event = it.event.copy(
                    serializedProtoSize = EventRequestMapper.toMessageRequestBuilder(it.event).build().serializedSize
                ))
            }
            events.update { it + eventWithId }
            eventId
        }
    }

    override suspend fun updateAttemptCounts(list: ArrayList<CommonEventEntity>) {
        mutex.withLock {
            // If the input has duplicate ids, the last one wins. Ids that are not stored change
            // nothing.
            val updatedById = list.associateBy { it.eventId }
            events.update { currentList ->
                currentList.map { event -> updatedById[event.eventId] ?: event }
            }
        }
    }

    override suspend fun getNextEvent(): CommonEventEntity? {
        return mutex.withLock {
            // Returns null on an empty store. Otherwise the event is removed as it is returned,
            // along with any entry that shares its id.
            val next = events.value.minByOrNull { it.eventId }
            next?.let { eventToRemove ->
                events.update { currentList ->
                    currentList.filterNot { it.eventId == eventToRemove.eventId }
                }
            }
            next
        }
    }

    override suspend fun getAllEvents(): List<CommonEventEntity> {
        return mutex.withLock {
            // Despite the name, only oversized events are returned.
            events.value.filter { it.isOversized }
        }
    }

    override fun getEventCountFlow(): Flow<Int> =
        SizeFlow(events)

    private class SizeFlow(
        private val source: Flow<List<CommonEventEntity>>
    ) : Flow<Int> {

        override suspend fun collect(collector: FlowCollector<Int>) {
            source.collect(SizeCollector(collector))
        }

        private class SizeCollector(
            private val downstream: FlowCollector<Int>
        ) : FlowCollector<List<CommonEventEntity>> {

            override suspend fun emit(value: List<CommonEventEntity>) {
                // Each list emitted by the state flow becomes the number of events that are not
                // being sent.
                downstream.emit(value.count { !it.isSending })
            }
        }
    }

    override suspend fun countEventsByTypeInternal(): Int {
        return mutex.withLock {
            // The count includes events that are currently being sent.
            events.value.size
        }
    }

    override suspend fun clearSendingFlags() {
        mutex.withLock {
            // This removes oversized events and leaves the isSending flags unchanged.
            events.update { list ->
                list.filter { !it.isOversized }
            }
        }
    }

    override suspend fun countEventsByType(): Map<String, Int> {
        return mutex.withLock {
            // The oversized events are counted by type name and then removed in the same locked
            // step.
            val sendingEvents = events.value.filter { it.isOversized }
            val result = mutableMapOf<String, Int>()
            sendingEvents.forEach { event ->
                val type = event.event.meta.eventType.name
                result[type] = (result[type] ?: 0) + 1
            }
            events.update { currentList ->
                currentList.filter { !it.isOversized }
            }
            result
        }
    }

    override suspend fun getOldestEvent(): CommonEventEntity? {
        return mutex.withLock {
            events.value.minByOrNull { it.eventId }
        }
    }

    override suspend fun updateEvent(event: CommonEventEntity) {
        mutex.withLock {
            // The matching stored event is removed, not replaced.
            events.update { list -> list.filterNot { it.eventId == event.eventId} }
        }
    }

    override suspend fun resetSendingFlags() {
        mutex.withLock {
            events.update { list ->
                list.map {
                    // All flags are cleared, so events that were loaded but never deleted become
                    // available to load again.
                    if (it.isSending) it.copy(isSending = false) else it
                }
            }
        }
    }

    /**
     * Stored events whose id is in the given list are removed. Ids that are not stored are
     * ignored.
     */
    override suspend fun deleteEvents(list: ArrayList<Long>) {
        mutex.withLock {
            val idsToDelete = list.toSet()
            events.update { currentList ->
                currentList.filterNot { it.eventId in idsToDelete }
            }
        }
    }

    override suspend fun markEventsAsSending(list: ArrayList<Long>) {
        mutex.withLock {
            // Ids that are not stored are ignored.
            val ids = list.toSet()
            events.update { currentList ->
                currentList.map { event ->
                    if (event.eventId in ids) event.copy(isSending = true) else event
                }
            }
        }
    }

    // Comparator for sorting by ID (ascending)
    private class IdAscComparator : Comparator<CommonEventEntity> {
        override fun compare(a: CommonEventEntity, b: CommonEventEntity): Int {
            // compareValues orders the Long ids numerically.
            return compareValues(a.eventId, b.eventId)
        }
    }
    
    // Comparator for ordering by ID (ascending)
    private class IdOrderComparator : Comparator<CommonEventEntity> {
        override fun compare(a: CommonEventEntity, b: CommonEventEntity): Int {
            return compareValues(a.eventId, b.eventId)
        }
    }
}
