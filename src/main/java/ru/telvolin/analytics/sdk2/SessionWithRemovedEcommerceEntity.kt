/*
 * Pairs a session id and index with a removed count, defaulting to empty or zero.
 */
package ru.telvolin.analytics.sdk2

data class SessionWithRemovedEcommerceEntity(
    val sessionId: String = "",
    val sessionIndex: Int = 0,
    val countRemoved: Int = 0,
)
