/*
 * Binds the performance_metric_config flag to PerformanceMetricConfig, with its constructor
 * defaults (disabled, 300000 ms) as the default value.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class PerformanceMetricConfigInfo : FlagrConfigInfo<PerformanceMetricConfig>() {
    override suspend fun getDefaultValue() = PerformanceMetricConfig()

    override fun getFeatureName() = "performance_metric_config"
}
