/*
 * Reports map screen lifecycle events to analytics, a structured logger and an APM tracker. On the
 * first screen open after a start timestamp is set, it logs the elapsed cold-start time and starts
 * the MapFetchData flow. On the first map load, it logs the elapsed time again and ends that flow,
 * so the screen-open callback is expected to come first. Two per-instance flags make each
 * cold-start entry fire at most once.
 */
package map.screenlogging

import analytics.AnalyticsLogger
import apm.flow.ApmFlow
import apm.flow.ApmTracker
import velrirel.callbacks.VelriRelCallbacks
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.LoggerFlagsManager
import ru.altavan.core_logger.api.withAction

class MapScreenLogger(
    private val loggerFlagsManager: LoggerFlagsManager,
    private val analyticsLogger: AnalyticsLogger,
    private val logger: Logger,
    private val apmRepository: ApmTracker,
    private val dispatcher: CoroutineDispatcher,
) : VelriRelCallbacks {

    // Cold start metrics are reported only once per instance.
    private var screenLoadedFlag = false
    private var mapLoadedFlag = false

    override suspend fun onMapScreenOpened() {
        withContext(dispatcher) {
            analyticsLogger.logEvent("map_screen_view")
            // value_ms is now minus the start timestamp: start 1000 and now 3500 gives "2500".
            // With a null timestamp, no cold-start entry is sent and no flow starts.
            loggerFlagsManager.startAppTimeStamp?.let {
                if (!screenLoadedFlag) {
                    logger.createInfoLog("ColdStart")
                        .withAction("cold_start_map_screen_loaded")
                        .withField("value_ms", (System.currentTimeMillis() - it).toString())
                        .withField("is_app_was_paused", loggerFlagsManager.getIsAppWasPaused().toString())
                        .withField("is_app_was_stopped", loggerFlagsManager.getIsAppWasStopped().toString())
                        .send()
                    screenLoadedFlag = true
                    apmRepository.startFlow(ApmFlow.MapFetchData)
                }

            }
            // Sent on every call, whatever the timestamp or flag.
            logger.createInfoLog("Map screen successfully opened")
                .withAction("start_map_screen_loaded")
                .send()
        }
    }

    override suspend fun onMapLoaded() {
        withContext(dispatcher) {
            loggerFlagsManager.startAppTimeStamp?.let {
                if (!mapLoadedFlag) {
                    logger.createInfoLog("ColdStart")
                        .withAction("cold_start_map_loaded")
                        .withField("value_ms", (System.currentTimeMillis() - it).toString())
                        .withField("is_app_was_paused", loggerFlagsManager.getIsAppWasPaused().toString())
                        .withField("is_app_was_stopped", loggerFlagsManager.getIsAppWasStopped().toString())
                        .send()
                    mapLoadedFlag = true
                    // Reached only on the first map load with a timestamp present, closing the
                    // flow begun in onMapScreenOpened.
                    apmRepository.endFlow(ApmFlow.MapFetchData)
                }
            }
        }
    }

    override suspend fun onEndlessMapLoading() {
        // Unlike the other callbacks, this runs on the caller's context rather than the injected
        // dispatcher.
        analyticsLogger.logEvent("endless_loading_map")
    }

    private companion object
}
