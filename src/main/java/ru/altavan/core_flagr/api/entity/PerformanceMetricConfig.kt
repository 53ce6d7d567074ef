package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Every field has a default, so PerformanceMetricConfig() takes no arguments.
 */
data class PerformanceMetricConfig(
    @c_2("isEnabled")
    val isEnabled: Boolean = false,
    @c_2("metricsIntervalMs")
    val metricsIntervalMs: Long = 300_000L // 5 минут
) : FlagrConfigValue
