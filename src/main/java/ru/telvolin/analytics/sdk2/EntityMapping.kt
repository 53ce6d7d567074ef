/*
 * Converts between Chunk and SessionWithRemovedEvent, copying session id, index and removed count
 * unchanged.
 */
package ru.telvolin.analytics.sdk2

// ── Extension functions ───────────────────────────────────────────────────────

internal fun Chunk.toEntity() = SessionWithRemovedEvent(
    sessionId = sessionId,
    sessionIndex = sessionIndex,
    countRemoved = countRemoved,
)

/**
 * Inverse of toEntity above.
 */
internal fun SessionWithRemovedEvent.toModel() = Chunk(
    sessionId = sessionId,
    sessionIndex = sessionIndex,
    countRemoved = countRemoved,
)
