/*
 * Holds one string key and value tied to a flow identifier.
 */
package ru.telvolin.analytics.sdk2

class FlowKeyValue(
    val flowId: String,
    val key: String,
    val value: String
)
