package ru.altavan.core_flagr.api.entity

/**
 * A flag read from the flag service: whether it is on, and the config parsed from its attachment
 * (a default config when the flag has none).
 */
data class Feature<T>(
    val isEnabled: Boolean,
    val data: T,
)
