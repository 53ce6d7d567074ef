package ru.telvolin.analytics.sdk2

/**
 * An enriched event and the timestamp passed on as the next filter point (null when there is none).
 */
internal class TimedEvent(val event: Event2, val nextTs: Long?)
