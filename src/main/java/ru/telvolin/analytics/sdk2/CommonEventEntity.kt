package ru.telvolin.analytics.sdk2

/**
 * Represents a common event entity.
 *
 * @property event Internal event data
 * @property eventId Identifier of the event
 * @property attemptNumber Number of send attempts made for this event
 * @property isSending Flag indicating if the event is currently being sent
 * @property isOversized Flag indicating if the event exceeds size limits
 */
internal data class CommonEventEntity(
    val event: InternalEvent,
    val eventId: Long,
    val attemptNumber: Long,
    val isSending: Boolean,
    val isOversized: Boolean,
)
