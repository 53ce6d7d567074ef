/*
 * Holds an event with its id, attempt count and send-state flags.
 */
package ru.telvolin.analytics.sdk2

internal data class ErrorEventEntity(
    val event: InternalEvent,
    val eventId: Long,
    val attemptNumber: Long,
    val isSending: Boolean,
    val isOversized: Boolean
)
