/*
 * Creates and caches one analytics object per flowId, with all of them sharing a single
 * SdkComponents built on the first call. getInstance validates the flowId, creates the shared
 * components once through double-checked locking, then constructs or reuses the object for that
 * flowId under the same lock. Construction sets the global logger, logs process details, builds
 * the dependencies and starts the internal API only in the main process.
 */
package ru.telvolin.analytics.sdk2.publicapi

import android.content.Context
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import ru.telvolin.analytics.sdk2.AnalyticsDependencies
import ru.telvolin.analytics.sdk2.SdkComponents
import ru.telvolin.analytics.sdk2.UuidHelper
import ru.telvolin.analytics.sdk2.getCurrentProcessName
import ru.telvolin.analytics.sdk2.isMainProcess
import ru.telvolin.analytics.sdk2.logger.Logger
import ru.telvolin.analytics.sdk2.publicapi.api.MtsAnalyticsApi
import ru.telvolin.analytics.sdk2.publicapi.config.MtsAnalyticsConfig
import ru.telvolin.analytics.sdk2.warmUpPackageName

class MTSAnalytics private constructor(
    context: Context,
    config: MtsAnalyticsConfig,
    sharedDI: SdkComponents
) {

    internal val di: AnalyticsDependencies
    companion object {
        private val instances = ConcurrentHashMap<String, MTSAnalytics>()
        /**
         * Always a 19-digit number, because the range starts at 10^18. It is chosen once per class
         * load and shared by every instance.
         */
        private val launchId = (1_000_000_000_000_000_000..Long.MAX_VALUE).random().toString()
        @Volatile
        private lateinit var sharedDI: SdkComponents
        private val sharedDiLock = Any()
        /**
         * @param context your running Context
         * @param config configuration
         * Getter is thread safe.
         * @see MtsAnalyticsConfig
         */
        @JvmStatic
        fun getInstance(context: Context, config: MtsAnalyticsConfig): MtsAnalyticsApi {
            return getInstanceWithoutApi(context, config).api()
        }

        @JvmStatic
        internal fun getInstanceWithoutApi(context: Context, config: MtsAnalyticsConfig): MTSAnalytics {
            // An invalid flowId throws IllegalArgumentException before any shared state is
            // created.
            require(UuidHelper.isValidUuid(config.flowId)) { "FlowId must be in UUID format, but was: ${config.flowId}" }
            val flowId = config.flowId

            // The check outside the lock skips locking once the components exist. The check inside
            // stops two racing threads from both building them.
            if(!::sharedDI.isInitialized) {
                synchronized(sharedDiLock) {
                    if(!::sharedDI.isInitialized) {
                        sharedDI = SdkComponents(context, launchId)
                    }
                }
            }
            // getOrPut runs inside the lock, so each flowId is constructed at most once. A later
            // call with the same flowId returns the first object and ignores the new config.
            return synchronized(sharedDiLock) {
                instances.getOrPut(flowId) {
                    MTSAnalytics(context, config, sharedDI)
                }
            }
        }
    }

    init {
        // Logger settings are global, so each newly built instance overwrites the level set by
        // earlier ones. The delegate is replaced only when the new config supplies one.
        initLogger(config)
        val packageName = context.packageName
        val process = getCurrentProcessName(context)
        val isMain = isMainProcess(context)
        warmUpPackageName(context)
        val policy = sharedDI.memoryLevel.ordinal
        Log.d(
            "MA_ANALYTICS",
            "Init instance:$this, package:$packageName, process:$process," +
                    " isMain:$isMain, isGranted:false, policy:$policy"
        )
        Log.d("MA_ANALYTICS", "Init launchId:$launchId, config:$config")
        di = AnalyticsDependencies(sharedDI,  context, config, isMain)
        if (isMain) {
            di.internalApi.start()
        }
    }

    /**
     * Инициализирует logger
     * @param publicConfig Конфигурация для инициализации
     */
    private fun initLogger(publicConfig: MtsAnalyticsConfig) {
        publicConfig.loggerDelegate?.also {
            Logger.delegate = it
        }

        Logger.logLevel = publicConfig.logLevel
    }


    /**
     * Casts the value held by di.mtsAnalyticsApi to the public interface. A value of another type
     * would throw ClassCastException here.
     */
    internal fun api() = di.mtsAnalyticsApi.value as MtsAnalyticsApi

}
