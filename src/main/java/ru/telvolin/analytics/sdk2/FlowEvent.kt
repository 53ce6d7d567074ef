package ru.telvolin.analytics.sdk2

/**
 * Holds a flow id together with a key and a value.
 */
internal class FlowEvent(
    val flowId: String,
    val key: String,
    val value: String
)
