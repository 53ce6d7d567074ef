/*
 * Holds the performance-metric flag payload: an on/off switch that is off by default, and an
 * interval defaulting to 300000 ms.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class PerformanceMetricConfig(
    @SerializedName("isEnabled")
    val isEnabled: Boolean = false,
    @SerializedName("metricsIntervalMs")
    val metricsIntervalMs: Long = 300_000L // 5 минут
) : FlagrConfigValue
