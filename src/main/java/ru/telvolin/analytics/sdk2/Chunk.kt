package ru.telvolin.analytics.sdk2

/**
 * Domain model of a session_with_removed_event row: how many events of a session were removed.
 */
data class Chunk(
    val sessionId: String,
    val sessionIndex: Int = 0,
    val countRemoved: Int = 0
)
