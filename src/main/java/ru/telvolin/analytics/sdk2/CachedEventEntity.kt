/*
 * Pairs a stored event with its row id, sid and timestamp; withId copies everything except the id.
 */
package ru.telvolin.analytics.sdk2

internal data class CachedEventEntity(val id: Long, val sid: String, val timeStamp: Long, val event: InternalEvent) {

    companion object {
        fun CachedEventEntity.withId(id: Long) = CachedEventEntity(
            id,
            this.sid,
            this.timeStamp,
            this.event
        )
    }
}
