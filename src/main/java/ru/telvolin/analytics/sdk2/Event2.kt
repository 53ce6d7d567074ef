package ru.telvolin.analytics.sdk2

/**
 * A stored event on its way to the sender: the row id, the event, how often sending was tried and
 * the row's sending and oversized flags.
 */
internal data class Event2(
    val id: Long,
    val event: InternalEvent,
    val attemptNumber: Long,
    val isSending: Boolean,
    val isOversized: Boolean
)
