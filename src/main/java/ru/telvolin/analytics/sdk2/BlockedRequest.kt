/*
 * Pairs a request key with its blockUntil Long; data-class equality compares both fields.
 */
package ru.telvolin.analytics.sdk2

public data class BlockedRequest(
    public val requestKey: String,
    public val blockUntil: Long,
)
