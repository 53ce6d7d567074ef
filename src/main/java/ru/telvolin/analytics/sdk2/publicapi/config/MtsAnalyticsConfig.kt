/*
 * Holds the settings for the analytics SDK as an immutable snapshot that is produced by a mutable
 * builder. A caller creates a Builder with a required flowId, changes any of its defaults through
 * chained setters or by assigning its public vars, and then calls build(). The config's
 * constructor is private, so build() is the only way to create one. Nothing checks the values at
 * any step, so zero or negative timeouts and limits are passed through unchanged.
 */
package ru.telvolin.analytics.sdk2.publicapi.config

import ru.telvolin.analytics.sdk2.UuidHelper
import ru.telvolin.analytics.sdk2.logger.LogLevel
import ru.telvolin.analytics.sdk2.logger.LoggerDelegate

/**
 * Each val is read from the builder once, inside the constructor. Reassigning a builder var after
 * build() does not change a config that already exists.
 */
class MtsAnalyticsConfig private constructor(builder: Builder) {
    val flowId = builder.flowId
    val logLevel = builder.logLevel
    val loggerDelegate = builder.loggerDelegate
    val networkTrafficEnabled = builder.networkTrafficEnabled
    val crashReportingEnabled = builder.crashReportingEnabled
    val nativeCrashReportingEnabled = builder.nativeCrashReportingEnabled
    val collectAppStartMetricsEnabled = builder.collectAppStartMetricsEnabled
    val collectUIMetricsEnabled = builder.collectUIMetricsEnabled
    val activeTimeout = builder.activeTimeout
    val backgroundTimeout = builder.backgroundTimeout
    val eventStorageLimit = builder.eventStorageLimit
    val isAnrMonitoringEnabled = builder.isAnrMonitoring
    val anrMonitoringTimeout = builder.anrMonitoringTimeout
    val allowFallbackMode = builder.allowFallbackMode
    val installReferrerListener = builder.installReferrerListener

    /**
     * flowId goes through UuidHelper.maskUserId instead of being printed raw. The referrer
     * callback is shown only as a present or absent flag, never as the lambda itself.
     */
    override fun toString(): String {
        return "MtsAnalyticsConfig(" +
            "flowId='${UuidHelper.maskUserId(flowId)}', " +
            "logLevel=$logLevel, " +
            "loggerDelegate=$loggerDelegate, " +
            "networkTrafficEnabled=$networkTrafficEnabled, " +
            "crashReportingEnabled=$crashReportingEnabled, " +
            "nativeCrashReportingEnabled=$nativeCrashReportingEnabled, " +
            "isAnrMonitoringEnabled=$isAnrMonitoringEnabled, " +
            "anrMonitoringTimeout=$anrMonitoringTimeout, " +
            "collectAppStartMetricsEnabled=$collectAppStartMetricsEnabled, " +
            "collectUIMetricsEnabled=$collectUIMetricsEnabled, " +
            "activeTimeout=$activeTimeout, " +
            "backgroundTimeout=$backgroundTimeout, " +
            "eventStorageLimit=$eventStorageLimit, " +
            "allowFallbackMode=$allowFallbackMode, " +
            "hasInstallReferrerListener=${installReferrerListener != null}" +
            ")"
    }

    /**
     * flowId is the only required value, and it cannot be changed after the Builder is created.
     * Every other setting starts at a default and can be overridden in any order before build().
     */
    class Builder(val flowId: String) {
        /**
         * Logging is off unless the caller raises this level.
         */
        var logLevel: LogLevel = LogLevel.OFF
        var loggerDelegate: LoggerDelegate? = null
        var networkTrafficEnabled: Boolean = true
        var crashReportingEnabled: Boolean = false
        var nativeCrashReportingEnabled: Boolean = false
        var collectAppStartMetricsEnabled: Boolean = false
        var collectUIMetricsEnabled: Boolean = false
        /**
         * activeTimeout and backgroundTimeout both default to 1800 and are stored exactly as
         * given.
         */
        var activeTimeout: Int = 1800
        var backgroundTimeout: Int = 1800
        var eventStorageLimit: Int = 6000
        var isAnrMonitoring = false
        var anrMonitoringTimeout: Int = 5
        var allowFallbackMode: Boolean = false
        /**
         * When this is null, the built config reports hasInstallReferrerListener=false.
         */
        var installReferrerListener: ((Map<String, String>) -> Unit)? = null
        var enabledExporters: List<String>? = null

        /**
         * Each setter uses apply and returns this same Builder, so calls can be chained, for
         * example Builder(id).setLogLevel(level).setAnrMonitoringEnabled(true).build().
         */
        fun setLogLevel(logLevel: LogLevel) = apply { this.logLevel = logLevel }
        fun setLoggerDelegate(delegate: LoggerDelegate?) = apply { loggerDelegate = delegate }
        fun setNetworkTrafficEnabled(enabled: Boolean) = apply { networkTrafficEnabled = enabled }
        fun setCrashReportingEnabled(enabled: Boolean) = apply { crashReportingEnabled = enabled }
        fun setNativeCrashReportingEnabled(enabled: Boolean) =
            apply { nativeCrashReportingEnabled = enabled }
        fun setAnrMonitoringEnabled(enabled: Boolean) = apply { isAnrMonitoring = enabled }
        fun setCollectAppStartMetricsEnabled(enabled: Boolean) =
            apply { collectAppStartMetricsEnabled = enabled }
        fun setCollectUIMetricsEnabled(enabled: Boolean) =
            apply { collectUIMetricsEnabled = enabled }
        fun setActiveTimeout(timeoutSec: Int) = apply { activeTimeout = timeoutSec }
        fun setBackgroundTimeout(timeoutSec: Int) =
            apply { backgroundTimeout = timeoutSec }
        fun setEventStorageLimit(limit: Int) =
            apply { eventStorageLimit = limit }
        fun setAnrMonitoringTimeout(timeout: Int) = apply { anrMonitoringTimeout = timeout }
        fun setAllowFallbackMode(allowFallbackMode: Boolean) =
            apply { this.allowFallbackMode = allowFallbackMode }
        fun subscribeForInstallReferrer(installReferrerListener: (referrer: Map<String, String>) -> Unit) =
            apply { this.installReferrerListener = installReferrerListener }
        /**
         * Each call returns a new config holding the builder's current values. Calling it again
         * after changing the builder gives a second, different config.
         */
        fun build(): MtsAnalyticsConfig = MtsAnalyticsConfig(this)
    }
}
