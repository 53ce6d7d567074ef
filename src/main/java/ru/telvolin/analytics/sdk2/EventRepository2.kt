/*
 * Suspending contract to persist a single event or an ArrayList batch of events.
 */
package ru.telvolin.analytics.sdk2

internal interface EventRepository2 {

    suspend fun saveEvent(event: InternalEvent): Boolean

    suspend fun saveEvents(events: ArrayList<InternalEvent>): List<InternalEvent>

}
