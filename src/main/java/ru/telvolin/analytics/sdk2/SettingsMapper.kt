/*
 * Copies priority, error flag, name and both timestamps from an Event2 into an ErrorEventEntity.
 */
package ru.telvolin.analytics.sdk2

fun Event2.toSettings(): ErrorEventEntity {
    return ErrorEventEntity(
        priority = this.priority, isError = this.isError, eventName = this.eventName,
        eventSystemTime = this.eventSystemTime, eventBootTime = this.eventBootTime
    )
}
