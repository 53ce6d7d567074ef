package ru.telvolin.analytics.sdk2

/**
 * @param eventDelayRegression По умолчанию [AnalyticsDefaults.RetryDelays.timeoutsMillis]
 */
data class HeartBeatCfg(
    val eventDelayRegression: List<Long> = AnalyticsDefaults.RetryDelays.timeoutsMillis,
    val heartBeatEnabled: Boolean = true
)
