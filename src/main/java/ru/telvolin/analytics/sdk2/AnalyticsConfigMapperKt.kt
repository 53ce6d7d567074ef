/*
 * Builds the SDK's internal Configuration2 from the public config. Caller-chosen values are copied
 * across: flow id, timeouts, event storage limit, logging, traffic and crash switches, performance
 * and ANR settings, and fallback mode. Endpoints, batch sizes, cache thresholds and file limits
 * are fixed here. Four arguments have no names, so their meaning depends on the constructor's
 * parameter order.
 */
package ru.telvolin.analytics.sdk2

import kotlin.time.Duration.Companion.seconds
import ru.telvolin.analytics.sdk2.publicapi.config.MtsAnalyticsConfig

/**
 * The unnamed arguments bind by position: 0L first, then 30 and two values of 5000 milliseconds
 * (5.seconds.inWholeMilliseconds) after nonRemovableExpiredFiles. The ANR config's third argument
 * is fixed to false regardless of the public config.
 */
fun MtsAnalyticsConfig.toSettings() = Configuration2(
    0L,
    flowId = flowId,
    activeTimeout = activeTimeout,
    backgroundTimeout = backgroundTimeout,
    metricApiUrl = "https://m-api.analytics.example/metric-api/api/message/protobuf/mobile/v1",
    cookieMatchingUrl = "https://m-cm.analytics.example/cm/tech",
    identityApiUrl = "https://m-api.analytics.example/api/ia/v1/client/diagnostics",
    requestCount = 10,
    fetchDBEventsLimit = 500,
    minErrorsInCache = 1,
    minEventsInCache = 10,
    errorsStorageLimit = 500,
    eventStorageLimit = eventStorageLimit,
    ecommerceLengthLimit = 100,
    sendLimit = 1000,
    lifetime = 86400,
    idleTimeout = PriorityLevel.HIGH,
    sendRetryTimeout = DEFAULT_RETRY_DELAY_SEC,
    sendRetryTimeoutMax = MAX_AGE_SEC,
    logLevel = logLevel,
    loggerDelegate = loggerDelegate,
    networkTrafficEnabled = networkTrafficEnabled,
    crashReportingEnabled = crashReportingEnabled,
    nativeCrashReportingEnabled = nativeCrashReportingEnabled,
    enabledExporters = null,
    performance = Configuration2.PerformanceConfig(
        appStartMetricEnabled = collectAppStartMetricsEnabled,
        collectUIMetricsEnabled = collectUIMetricsEnabled
    ),
    amountOfFiles = 100,
    nonRemovableExpiredFiles = 10,
    30,
    5.seconds.inWholeMilliseconds,
    5.seconds.inWholeMilliseconds,
    latencyCfg = FpLatencyCfg(0),
    shrinkerCfg = ShrinkerConfig(),
    heartBeatCfg = HeartBeatCfg(),
    anrCfg = AnrConfig(
        /* isMonitoringEnabled = */ isAnrMonitoringEnabled,
        /* monitoringTimeout = */ anrMonitoringTimeout,
        /* shouldReportAnrInDebugMode = */ false
    ),
    allowFallbackMode = allowFallbackMode
)
