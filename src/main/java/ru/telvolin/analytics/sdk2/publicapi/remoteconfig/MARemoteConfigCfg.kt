/*
 * Holds the remote config fetch interval in milliseconds, defaulting to the shared timeout
 * interval.
 */
package ru.telvolin.analytics.sdk2.publicapi.remoteconfig

import ru.telvolin.analytics.sdk2.AnalyticsDefaults

class MARemoteConfigCfg(
    val remoteConfigFetchInterval: Long = AnalyticsDefaults.TimeoutDefaults.intervalMillis
)
