package ru.telvolin.analytics.sdk2

/**
 * Holds a location together with its parameters.
 */
class EventParams(
    val location: String,
    val params: Map<String, Any>
)
