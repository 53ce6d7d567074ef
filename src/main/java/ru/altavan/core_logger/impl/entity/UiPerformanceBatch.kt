/*
 * Carries frame counts for one screen over durationMs; only reason may be null.
 */
package ru.altavan.core_logger.impl.entity

data class UiPerformanceBatch(
        val framesTotal: Long,
        val jankFrames: Long,
        val framesOver50ms: Long,
        val framesOver100ms: Long,
        val screen: String,
        val reason: String?,
        val durationMs: Long,
)
