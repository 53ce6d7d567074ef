package ru.telvolin.analytics.sdk2

import kotlin.time.Duration.Companion.seconds
import ru.telvolin.analytics.sdk2.publicapi.config.MtsAnalyticsConfig

/**
 * Only flowId, timeouts, storage limit, logging, crash, performance and ANR flags and
 * allowFallbackMode come from the public config; the rest is fixed. Unnamed arguments bind by
 * position and must keep their order. 5.seconds.inWholeMilliseconds gives 5000. eventTTL 86400
 * equals 24 × 60 × 60.
 */
fun MtsAnalyticsConfig.toSettings() = Configuration(
    0L,
    flowId = flowId,
    activeTimeout = activeTimeout,
    backgroundTimeout = backgroundTimeout,
    backendURL = "https://m-api.analytics.example/metric-api/api/message/protobuf/mobile/v1",
    cmURL = "https://m-cm.analytics.example/cm/tech",
    adaptTokenURL = "https://m-api.analytics.example/api/ia/v1/client/diagnostics",
    nVerbose = 10,
    eventsChunkSize = 500,
    retryCount = 1,
    retryDelay = 10,
    requestTimeoutSec = 500,
    eventStorageLimit = eventStorageLimit,
    eventParallelismFactor = 100,
    eventsProcessingLimit = 1000,
    eventTTL = 86400,
    idleTimeouts = PriorityLevel.HIGH,
    retryDelaySeconds = DEFAULT_RETRY_DELAY_SEC,
    maxAgeSeconds = MAX_AGE_SEC,
    logLevel = logLevel,
    loggerDelegate = loggerDelegate,
    isNetworkTrafficEnabled = networkTrafficEnabled,
    isCrashReportingEnabled = crashReportingEnabled,
    isNativeCrashReportingEnabled = nativeCrashReportingEnabled,
    errorReporterConfig = null,
    performanceConfig = Configuration.PerformanceConfig(
        collectAppStart = collectAppStartMetricsEnabled,
        collectUI = collectUIMetricsEnabled
    ),
    logEventFPDelay = 100,
    diagnosticsDelay = 10,
    30,
    5.seconds.inWholeMilliseconds,
    5.seconds.inWholeMilliseconds,
    fpLatencyCfg = FpLatencyConfig(0),
    shrinkerCfg = ShrinkerConfig(null),
    heartBeatCfg = HeartBeatConfig(null),
    anrConfig = AnrConfig(
        isEnabled = isAnrMonitoringEnabled,
        checkIntervalMs = anrMonitoringTimeout,
        reportingEnabled = false
    ),
    allowFallbackMode = allowFallbackMode
)
