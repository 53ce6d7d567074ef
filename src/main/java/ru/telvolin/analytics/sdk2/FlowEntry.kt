/*
 * One string key-value pair tagged with the flow id it belongs to.
 */
package ru.telvolin.analytics.sdk2

internal class FlowEntry(val flowId: String, val key: String, val value: String)
