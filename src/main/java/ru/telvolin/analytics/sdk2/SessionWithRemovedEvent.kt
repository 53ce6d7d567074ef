/*
 * Holds a session id, a session index and a removed count, which default to empty and zero.
 */
package ru.telvolin.analytics.sdk2

internal data class SessionWithRemovedEvent(
    val sessionId: String = "",
    val sessionIndex: Int = 0,
    val countRemoved: Int = 0
)
