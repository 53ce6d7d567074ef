/*
 * Names the analytics_configuration feature and supplies a default AnalyticsConfiguration.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class AnalyticsConfigurationInfo : FlagrConfigInfo<AnalyticsConfiguration>() {

    override suspend fun getDefaultValue(): AnalyticsConfiguration {
        // Named arguments make their order irrelevant; two flags default to false and the other
        // two default to true.
        return AnalyticsConfiguration(
            appMetricaAnalyticsServiceEnabled = false,
            amplitudeAnalyticsServiceEnabled = false,
            mtsAnalyticsServiceEnabled = true,
            pushWooshAnalyticsServiceEnabled = true
        )
    }

    override fun getFeatureName(): String
        = "analytics_configuration"
}
