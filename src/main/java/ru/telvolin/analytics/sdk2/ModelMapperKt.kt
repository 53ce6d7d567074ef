/*
 * Converts between the stored entity and the event record of removed items per session. Id, index
 * and removed count are copied unchanged in both directions, so a field added to one type must be
 * added to both mappers.
 */
package ru.telvolin.analytics.sdk2

internal fun SessionWithRemovedEcommerceEntity.toEvent(): SessionWithRemovedEvent {
    return SessionWithRemovedEvent(
        sessionId = this.sessionId,
        sessionIndex = this.sessionIndex,
        countRemoved = this.countRemoved,
    )
}

internal fun SessionWithRemovedEvent.toEntity(): SessionWithRemovedEcommerceEntity {
    return SessionWithRemovedEcommerceEntity(
        sessionId = this.sessionId,
        sessionIndex = this.sessionIndex,
        countRemoved = this.countRemoved,
    )
}
