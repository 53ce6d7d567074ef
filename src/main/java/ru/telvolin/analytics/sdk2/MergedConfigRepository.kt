/*
 * Enriches event parameters with web session data, app-start metrics and a screen density string
 * from a cached config. handle passes error or crash events through unchanged. For any other event
 * it rebuilds the params via loadMergedConfig on the default dispatcher.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

internal class MergedConfigRepository(
    private val dispatchers: DispatcherProvider,
    val autoDataMergedCache: MergedCache,
    val sessionController: WebSessionQueryProvider,
    val experimentVariantsRepository: Resolver,
    val configProvider: ConfigProvider,
    val sdkInitPolicy: SdkInitPolicy,
) : ActionHandler {

    override suspend fun handle(event: InternalEvent): Any? {
        if (isErrorOrCrash(event)) return event
        return withContext(dispatchers.defaultDispatcher) {
            // Web session data is requested only when the session config is not OUT_OF_DATE;
            // screen data is always enabled here.
            event.copy(
                params = loadMergedConfig(
                    event.params,
                    event.sessionConfigState != SessionState.OUT_OF_DATE,
                    true,
                )
            )
        }
    }

    suspend fun loadMergedConfig(
        params: Map<String, Any?>,
        enableWeb: Boolean,
        enableScreenData: Boolean,
    ): Map<String, Any?> {
        // coroutineScope returns only after its async child completes, so the web query, or null
        // when disabled, is finished before the cache is read.
        val webSession = coroutineScope {
            async { if (enableWeb) sessionController.getWebSessionQuery() else null }
        }
        val cached = autoDataMergedCache.loadConfig()
        var enriched = EventEnricher.enrichEventParams(params, webSession)
        if (enableScreenData) {
            val appStart = coroutineScope {
                async { sdkInitPolicy.getSdkInitEvent() }
            }
            enriched = EventEnricher.enrichAppStartMetric(enriched, appStart)
        }
        // yDpi comes first, so yDpi 420 and xDpi 440 give "420x440"; with no cached config, null
        // is passed instead.
        return EventEnricher.addSdpiYx(
            cached
                ?.let { "${it.yDpi}x${it.xDpi}" },
            enriched
        )
    }
}
