package ru.telvolin.analytics.sdk2

/**
 * Log-safe forms of config values.
 */
internal object Tracer {
    /** The first [keep] characters of [text] (never more than [max]), with "..." where it was cut. */
    fun shorten(text: String, keep: Int, max: Int): String {
        val length = minOf(keep, max)
        return if (text.length <= length) text else text.take(length) + "..."
    }
}
