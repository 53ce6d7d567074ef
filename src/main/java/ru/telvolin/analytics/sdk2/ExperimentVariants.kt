package ru.telvolin.analytics.sdk2

/**
 * Holds a list of experiment variants.
 */
data class ExperimentVariants(val variants: List<Long> = emptyList())
