/*
 * Holds the SDK settings as val properties: endpoints, cache and storage limits, timeouts,
 * logging, crash reporting, file retention and several nested configs. It is a plain class, so
 * equals and hashCode are written by hand over all 36 constructor properties, and both must be
 * extended together when a property is added. toString prints most properties, shortening the
 * three URLs with Tracer.shorten and masking flowId with UuidHelper.maskUserId. copyWithLimits
 * takes the place of a data-class copy: it builds a new instance that swaps nine values and passes
 * the rest through unchanged.
 */
package ru.telvolin.analytics.sdk2

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import ru.telvolin.analytics.sdk2.logger.LogLevel
import ru.telvolin.analytics.sdk2.logger.LoggerDelegate

class Configuration2(
    val id: Long,
    val flowId: String,
    val activeTimeout: Int,
    val backgroundTimeout: Int,
    val metricApiUrl: String,
    val cookieMatchingUrl: String,
    val identityApiUrl: String,
    val requestCount: Int,
    val fetchDBEventsLimit: Int,
    val minErrorsInCache: Int,
    val minEventsInCache: Int,
    val errorsStorageLimit: Int,
    val eventStorageLimit: Int,
    val ecommerceLengthLimit: Int,
    val sendLimit: Int,
    val lifetime: Int,
    val idleTimeout: IdleTimeout,
    val sendRetryTimeout: Long,
    val sendRetryTimeoutMax: Long,
    val logLevel: LogLevel,
    val loggerDelegate: LoggerDelegate?,
    val networkTrafficEnabled: Boolean,
    val crashReportingEnabled: Boolean,
    val nativeCrashReportingEnabled: Boolean,
    val enabledExporters: List<String>?,
    val performance: PerformanceConfig,
    val amountOfFiles: Int,
    val nonRemovableExpiredFiles: Int,
    val keepFilesPeriodDays: Int,
    val logFpEventDelay: Long,
    val diagnosticsDelay: Long,
    val latencyCfg: FpLatencyCfg,
    val shrinkerCfg: ShrinkerConfig,
    val heartBeatCfg: HeartBeatCfg,
    val anrCfg: AnrConfig,
    val allowFallbackMode: Boolean
) {
    /**
     * Converts the retention period from days to milliseconds through kotlin.time.Duration; for
     * example 7 days gives 7 × 86,400,000 = 604,800,000 ms, and 0 days gives 0.
     */
    fun getKeepFilesPeriodMillis(): Long =
        keepFilesPeriodDays.toDuration(DurationUnit.DAYS).inWholeMilliseconds

    /**
     * Being a data class, it is compared by its two flags in the hand-written equals and hashCode
     * below; by default the app start metric is on and UI metric collection is off.
     */
    data class PerformanceConfig(
        val appStartMetricEnabled: Boolean = true,
        val collectUIMetricsEnabled: Boolean = false
    )

    /**
     * Compares every constructor property one by one and returns false at the first difference;
     * this set of properties must stay the same as the one in hashCode so that equal objects hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        /**
         * The is check also rejects null, and because the class is final only another
         * Configuration2 can match.
         */
        if (other == null || other !is Configuration2) return false

        if (id != other.id) return false
        if (flowId != other.flowId) return false
        if (activeTimeout != other.activeTimeout) return false

        if (backgroundTimeout != other.backgroundTimeout) return false

        if (metricApiUrl != other.metricApiUrl) return false
        if (cookieMatchingUrl != other.cookieMatchingUrl) return false
        if (identityApiUrl != other.identityApiUrl) return false

        if (requestCount != other.requestCount) return false

        if (fetchDBEventsLimit != other.fetchDBEventsLimit) return false
        if (minErrorsInCache != other.minErrorsInCache) return false
        if (minEventsInCache != other.minEventsInCache) return false

        if (networkTrafficEnabled != other.networkTrafficEnabled) return false
        if (crashReportingEnabled != other.crashReportingEnabled) return false
        if (nativeCrashReportingEnabled != other.nativeCrashReportingEnabled) return false

        if (errorsStorageLimit != other.errorsStorageLimit) return false
        if (eventStorageLimit != other.eventStorageLimit) return false

        if (sendLimit != other.sendLimit) return false
        if (ecommerceLengthLimit != other.ecommerceLengthLimit) return false

        if (lifetime != other.lifetime) return false

        if (idleTimeout != other.idleTimeout) return false
        if (sendRetryTimeout != other.sendRetryTimeout) return false
        if (sendRetryTimeoutMax != other.sendRetryTimeoutMax) return false

        if (logLevel != other.logLevel) return false
        /**
         * Nullable; == is null-safe, so two null delegates match, and two non-null ones match only
         * when the delegate's own equals says so.
         */
        if (loggerDelegate != other.loggerDelegate) return false

        /**
         * List equality goes element by element and depends on order, so the same exporters in a
         * different order make the configurations differ; null matches only null.
         */
        if (enabledExporters != other.enabledExporters) return false

        if (performance != other.performance) return false

        if (amountOfFiles != other.amountOfFiles) return false
        if (nonRemovableExpiredFiles != other.nonRemovableExpiredFiles) return false
        if (keepFilesPeriodDays != other.keepFilesPeriodDays) return false

        if (logFpEventDelay != other.logFpEventDelay) return false
        if (diagnosticsDelay != other.diagnosticsDelay) return false
        /**
         * Nested configs compare through their own equals methods.
         */
        if (latencyCfg != other.latencyCfg) return false
        if (shrinkerCfg != other.shrinkerCfg) return false
        if (heartBeatCfg != other.heartBeatCfg) return false
        if (anrCfg != other.anrCfg) return false
        if (allowFallbackMode != other.allowFallbackMode) return false

        return true
    }

    /**
     * Folds the same 36 properties as equals using the usual multiply-by-31 step, and Int overflow
     * simply wraps. The order differs from the one in equals, which is harmless because only the
     * set of properties has to match.
     */
    override fun hashCode(): Int {
        // Long.hashCode mixes the high and low 32 bits, so id = 1 starts result at 1; with a
        // flowId that hashes to 97, the next step gives 31 × 1 + 97 = 128.
        var result = id.hashCode()
        result = 31 * result + flowId.hashCode()
        // Int properties are added directly, because an Int hashes to its own value.
        result = 31 * result + activeTimeout
        result = 31 * result + backgroundTimeout
        result = 31 * result + metricApiUrl.hashCode()
        result = 31 * result + cookieMatchingUrl.hashCode()
        result = 31 * result + identityApiUrl.hashCode()
        result = 31 * result + requestCount
        result = 31 * result + fetchDBEventsLimit
        result = 31 * result + minErrorsInCache
        result = 31 * result + minEventsInCache
        result = 31 * result + errorsStorageLimit
        result = 31 * result + eventStorageLimit
        result = 31 * result + ecommerceLengthLimit
        result = 31 * result + sendLimit
        result = 31 * result + lifetime
        result = 31 * result + idleTimeout.hashCode()
        result = 31 * result + sendRetryTimeout.hashCode()
        result = 31 * result + sendRetryTimeoutMax.hashCode()
        result = 31 * result + logLevel.hashCode()
        // A null nullable property adds 0, which agrees with equals treating null as equal only to
        // null.
        result = 31 * result + (loggerDelegate?.hashCode() ?: 0)
        // booleans hash as 1 / 0
        result = 31 * result + (if (networkTrafficEnabled) 1 else 0)
        result = 31 * result + (if (crashReportingEnabled) 1 else 0)
        result = 31 * result + (if (nativeCrashReportingEnabled) 1 else 0)
        result = 31 * result + (enabledExporters?.hashCode() ?: 0)
        result = 31 * result + performance.hashCode()
        result = 31 * result + amountOfFiles
        result = 31 * result + nonRemovableExpiredFiles
        result = 31 * result + keepFilesPeriodDays
        result = 31 * result + logFpEventDelay.hashCode()
        result = 31 * result + diagnosticsDelay.hashCode()
        result = 31 * result + latencyCfg.hashCode()
        result = 31 * result + shrinkerCfg.hashCode()
        result = 31 * result + heartBeatCfg.hashCode()
        result = 31 * result + anrCfg.hashCode()
        result = 31 * result + (if (allowFallbackMode) 1 else 0)
        return result
    }

    /**
     * Builds a one-line description of most properties, not all of them. The three URLs go through
     * Tracer.shorten with the arguments 20 and 1000, flowId is masked by UuidHelper.maskUserId,
     * and the nested configs, the exporter list and the logger delegate print through their own
     * toString.
     */
    override fun toString(): String {
        return "Configuration(id=$id" +
            ", activeTimeout=$activeTimeout" +
            ", backgroundTimeout=$backgroundTimeout" +
            ", metricApiUrl=${Tracer.shorten(metricApiUrl, 20, 1000)}" +
            ", cookieMatchingUrl='${Tracer.shorten(cookieMatchingUrl, 20, 1000)}'" +
            ",identityApiUrl='${Tracer.shorten(identityApiUrl, 20, 1000)}'" +
            ",requestCount=$requestCount" +
            ",fetchDBEventsLimit=$fetchDBEventsLimit" +
            ", errorsStorageLimit=$errorsStorageLimit" +
            ", eventStorageLimit=$eventStorageLimit" +
            ", flowId='${UuidHelper.maskUserId(flowId)}'" +
            ", idleTimeout=$idleTimeout" +
            ", lifetime=$lifetime" +
            ", logLevel=$logLevel" +
            ", loggerDelegate=$loggerDelegate" +
            ",minErrorsInCache=$minErrorsInCache" +
            ", minEventsInCache=$minEventsInCache" +
            ", networkTrafficEnabled=$networkTrafficEnabled" +
            ", crashReportingEnabled=$crashReportingEnabled" +
            ", nativeCrashReportingEnabled=$nativeCrashReportingEnabled" +
            ", enabledExporters=$enabledExporters" +
            ", performance=$performance" +
            ", sendRetryTimeout=$sendRetryTimeout" +
            ", sendRetryTimeoutMax=$sendRetryTimeoutMax" +
            ", amountOfFiles=$amountOfFiles" +
            ", nonRemovableExpiredFiles=$nonRemovableExpiredFiles" +
            ", keepFilesPeriodDays=$keepFilesPeriodDays" +
            ", ecommerceLengthLimit=$ecommerceLengthLimit" +
            ", logFpEventDelay=$logFpEventDelay" +
            ", diagnosticsDelay=$diagnosticsDelay" +
            ", latencyCfg=$latencyCfg" +
            ", shrinkerCfg=$shrinkerCfg" +
            ", heartBeatCfg=$heartBeatCfg" +
            ", anrCfg=$anrCfg" +
            "allowFallbackMode=$allowFallbackMode" +
            ")"
    }

    /**
     * Declares copyWithLimits as an extension inside the companion, so outside code calls it after
     * importing Configuration2.Companion.copyWithLimits or from within the companion's scope.
     */
    companion object {
        /**
         * Returns a new instance with the nine given values and every other property taken from
         * the receiver, which stays unchanged. Passed-through values are the same references, so
         * enabledExporters and the nested configs are shared between the two objects.
         */
        fun Configuration2.copyWithLimits(
            flowId: String,
            activeTimeout: Int,
            backgroundTimeout: Int,
            minEventsInCache: Int,
            eventStorageLimit: Int,
            lifetime: Int,
            idleTimeout: IdleTimeout,
            sendRetryTimeout: Long,
            anrCfg: AnrConfig
        ) = Configuration2(
            id = id,
            flowId = flowId,
            activeTimeout = activeTimeout,
            backgroundTimeout = backgroundTimeout,
            metricApiUrl = metricApiUrl,
            cookieMatchingUrl = cookieMatchingUrl,
            identityApiUrl = identityApiUrl,
            requestCount = requestCount,
            fetchDBEventsLimit = fetchDBEventsLimit,
            minErrorsInCache = minErrorsInCache,
            minEventsInCache = minEventsInCache,
            errorsStorageLimit = errorsStorageLimit,
            eventStorageLimit = eventStorageLimit,
            ecommerceLengthLimit = ecommerceLengthLimit,
            sendLimit = sendLimit,
            lifetime = lifetime,
            idleTimeout = idleTimeout,
            sendRetryTimeout = sendRetryTimeout,
            sendRetryTimeoutMax = sendRetryTimeoutMax,
            logLevel = logLevel,
            loggerDelegate = loggerDelegate,
            networkTrafficEnabled = networkTrafficEnabled,
            crashReportingEnabled = crashReportingEnabled,
            nativeCrashReportingEnabled = nativeCrashReportingEnabled,
            enabledExporters = enabledExporters,
            performance = performance,
            amountOfFiles = amountOfFiles,
            nonRemovableExpiredFiles = nonRemovableExpiredFiles,
            keepFilesPeriodDays = keepFilesPeriodDays,
            logFpEventDelay = logFpEventDelay,
            diagnosticsDelay = diagnosticsDelay,
            latencyCfg = latencyCfg,
            shrinkerCfg = shrinkerCfg,
            heartBeatCfg = heartBeatCfg,
            anrCfg = anrCfg,
            allowFallbackMode = allowFallbackMode
        )
    }
}
