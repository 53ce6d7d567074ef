package ru.telvolin.analytics.sdk2

/**
 * A row of fetched_variants: the variant ids fetched for one flow, not yet active.
 */
class Config(
    val flowId: String,
    val variants: List<Long>
)
