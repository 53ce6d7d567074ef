/*
 * Pairs a flow identifier with its list of numeric variant values.
 */
package ru.telvolin.analytics.sdk2

class FlowVariants(
    val flowId: String,
    val variants: List<Long>
)
