/*
 * Immutable holder for one key and value string tied to a flowId.
 */
package ru.telvolin.analytics.sdk2

internal class FlowRecord(
    val flowId: String,
    val key: String,
    val value: String)
