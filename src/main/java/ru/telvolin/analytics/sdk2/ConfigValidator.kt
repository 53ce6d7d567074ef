/*
 * Builds the effective SDK configuration from a newly received one. It first logs every value that
 * falls outside the release limits. It then returns a copy of the new configuration with timeouts
 * and limits clamped, the old flowId kept, and the cache and idle settings overridden for the
 * one-shot init policy. Debug builds lower the minimum active and background timeouts from 900 to
 * 20, but the log checks always use the 900..86400 range.
 */
package ru.telvolin.analytics.sdk2

import ru.telvolin.analytics.sdk2.logger.Logger

/**
 * Валидация и нормализация конфигурации SDK с учётом debug-режима.
 *
 * - Приводит значения таймаутов и лимитов к допустимым границам
 * - Логирует все исправления
 *
 * Debug-режим: минимальные таймауты снижены до 20.
 */
internal object ConfigValidator {

    /**
     * Объединяет старую и новую конфигурации, применяя валидацию.
     * В debug-режиме использует сниженные минимальные ограничения.
     * @param oldConfig Текущая конфигурация, имеющая приоритет по flowId.
     * @param newConfig Новая конфигурация, требующая валидации.
     * @param isDebugBuild Флаг debug-режима, влияющий на ограничения.
     * @param sdkInitPolicy Политика инициализации SDK, определяет режим работы.
     * @return Валидированная конфигурация с применёнными ограничениями.
     */
    fun mergeConfigs(
        oldConfig: Configuration2,
        newConfig: Configuration2,
        isDebugBuild: Boolean,
        sdkInitPolicy: SdkInitPolicy,
    ): Configuration2 {
        // Warnings are computed from the unclamped new values against release bounds, so in a
        // debug build an active timeout of 300 is reported as a fix yet kept at 300.
        logConfigFixes(newConfig, isDebugBuild)

        // These are the lower bounds for activeTimeout and backgroundTimeout. Both upper bounds
        // are 86400, so coerceIn never receives an empty range.
        val minTimeout = if (isDebugBuild) 20 else 900
        val minZoomOutTimeout = if (isDebugBuild) 20 else 900

        // A changed flowId only produces a warning; the result still takes oldConfig.flowId.
        if (newConfig.flowId != oldConfig.flowId) {
            Logger.w(CONFIG_LOG_TAG, "FlowId can't be changed in runtime. Old: ${oldConfig.flowId}, new: ${newConfig.flowId}")
        }

        // Only READY_OneShot changes the cache threshold, forcing it to 1. The other policies pass
        // minEventsInCache through without any bounds.
        val cfgMinEvents = when (sdkInitPolicy) {
            SdkInitPolicy.READY_OnlyAuth, SdkInitPolicy.READY -> {
                newConfig.minEventsInCache
            }
            SdkInitPolicy.READY_OneShot -> 1
        }
        // READY_OneShot also forces a zero idle timeout; the other policies keep the new value.
        val idleTimeout = when (sdkInitPolicy) {
            SdkInitPolicy.READY_OnlyAuth, SdkInitPolicy.READY -> newConfig.idleTimeout
            SdkInitPolicy.READY_OneShot -> IdleTimeout.ZERO
        }

        // In a release build, activeTimeout 60 becomes 900, eventStorageLimit 500 becomes 3000,
        // lifetime 100000 becomes 86400, and an ANR monitoring timeout of 2 becomes 5. Lifetime
        // has no lower bound, and sendRetryTimeout is only capped at sendRetryTimeoutMax.
        return Configuration2.run { newConfig.copyWithLimits(
            flowId = oldConfig.flowId,

            activeTimeout = newConfig.activeTimeout.coerceIn(minTimeout, 86400),
            backgroundTimeout = newConfig.backgroundTimeout.coerceIn(minZoomOutTimeout, 86400),
            minEventsInCache = cfgMinEvents,
            eventStorageLimit = newConfig.eventStorageLimit.coerceIn(3000, 20000),
            lifetime = newConfig.lifetime.coerceAtMost(86400),
            idleTimeout = idleTimeout,
            sendRetryTimeout = newConfig.sendRetryTimeout.coerceAtMost(newConfig.sendRetryTimeoutMax),
            anrCfg = AnrConfig.copyWithTimeout(newConfig.anrCfg, newConfig.anrCfg.monitoringTimeout.coerceAtLeast(5)),
        ) }
    }

    /**
     * Each check mirrors one clamp in mergeConfigs; minEventsInCache and idleTimeout are not
     * checked.
     */
    private fun logConfigFixes(config: Configuration2, isDebug: Boolean) {
        Logger.v(CONFIG_LOG_TAG, "Fix for debug ignores min timeouts. IsDebug:$isDebug")

        if (config.backgroundTimeout !in 900..86400) {
            Logger.w(CONFIG_LOG_TAG, "Fix background timeout:${config.backgroundTimeout}. Should be in:${900..86400}")
        }
        if (config.activeTimeout !in 900..86400) {
            Logger.w(CONFIG_LOG_TAG, "Fix active timeout:${config.activeTimeout}. Should be in:${900..86400}")
        }
        if (config.lifetime > 86400) {
            Logger.w(CONFIG_LOG_TAG, "Fix max lifetime:${config.lifetime}. Can't be greater than:86400")
        }
        if (config.sendRetryTimeout > config.sendRetryTimeoutMax) {
            Logger.w(CONFIG_LOG_TAG, "Fix send-retry timeout:${config.sendRetryTimeout}. Can't be greater than:${config.sendRetryTimeoutMax}")
        }
        if (config.eventStorageLimit !in 3000..20000) {
            Logger.w(CONFIG_LOG_TAG, "Fix event storage limit:${config.eventStorageLimit}. Should be in:${3000..20000}")
        }
        logAnrTimeoutFix(config)
    }

    private fun logAnrTimeoutFix(config: Configuration2) {
        if (config.anrCfg.monitoringTimeout < 5) {
            Logger.w(CONFIG_LOG_TAG, "Fix ANR monitoring timeout:${config.anrCfg.monitoringTimeout}. Can't be less than:5")
        }
    }

    const val CONFIG_LOG_TAG = "MA_CONFIG"
}
