/*
 * Pairs an internal event with its id, attempt count and sending and oversized flags.
 */
package ru.telvolin.analytics.sdk2

internal data class EcommerceEventEntity(
    val event: InternalEvent,
    val eventId: Long,
    val attemptNumber: Long,
    val isSending: Boolean,
    val isOversized: Boolean
)
