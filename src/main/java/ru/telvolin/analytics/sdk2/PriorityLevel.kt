package ru.telvolin.analytics.sdk2

/**
 * Idle timeouts the emitters wait before sending, by priority; HIGH waits 30 seconds.
 */
object PriorityLevel {
    val HIGH = IdleTimeout(30L)
}

/** First send-retry delay, in seconds: the 10 s of AnalyticsDefaults.RetryDelays. */
const val DEFAULT_RETRY_DELAY_SEC = 10L

/** Longest send-retry delay, in seconds; ConfigValidator caps sendRetryTimeout at it. */
const val MAX_AGE_SEC = 600L
