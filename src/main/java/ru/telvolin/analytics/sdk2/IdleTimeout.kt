package ru.telvolin.analytics.sdk2

/**
 * Idle time, in seconds, that the emitters wait before sending; ZERO sends without waiting.
 */
data class IdleTimeout(val seconds: Long) {
    companion object {
        val ZERO = IdleTimeout(0L)
    }
}
