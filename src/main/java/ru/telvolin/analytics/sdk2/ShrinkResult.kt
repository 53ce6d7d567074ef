package ru.telvolin.analytics.sdk2

/**
 * Result container for metadata reduction operations.
 */
internal data class ShrinkResult<T>(val value: T, val croppedMetadata: Map<String, Int>) {
    /**
     * Companion containing empty shrink result.
     */
    companion object {
        /**
         * Empty result with no metadata or cropped items.
         */
        val EMPTY = ShrinkResult<Map<String, Any?>>(emptyMap(), emptyMap())
    }
}
