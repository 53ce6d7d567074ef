/*
 * Runs a background loop that builds a geolocation request from Wi-Fi, cell tower and IP data,
 * sends it to the Radar API and reports results through callbacks. activate starts Wi-Fi
 * collection and the loop, and deactivate or close stops both. One active flag gates both methods
 * and the loop's lifetime. Successful responses go to RadarResponseHandler and API errors to
 * RadarErrorHandler, both of which call back into this service. Thrown exceptions are reported and
 * retried after a backoff delay.
 */
package unnamed

import android.content.Context
import android.location.Location
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.alneria.sdk.Logger
import ru.alneria.sdk.positioning.radar.DefaultHttpClient
import ru.alneria.sdk.positioning.radar.RadarApiSettings
import ru.alneria.sdk.positioning.radar.internal.CellTowerDataCollector
import ru.alneria.sdk.positioning.radar.internal.GeolocationDataCollector
import ru.alneria.sdk.positioning.radar.internal.IpAddressDataCollector
import ru.alneria.sdk.positioning.radar.internal.RadarGeolocationClient
import ru.alneria.sdk.positioning.radar.internal.WifiDataCollector

internal class RadarLocationService(
    context: Context,
    private val settings: RadarApiSettings.ON,
    private val coroutineScope: CoroutineScope,
    internal val onLocationChanged: (Location) -> Unit,
    internal val onError: (Exception) -> Unit,
    private val lastLocationProvider: () -> Location?,
) : AutoCloseable {

    /**
     * Shared by activate, deactivate, setPollIntervalMs and the polling loop, which keeps running
     * only while this is true.
     */
    private var isActive = false

    private val wifiDataCollector: WifiDataCollector =
        WifiDataCollector(context, coroutineScope = coroutineScope)
    private val cellTowerDataCollector: CellTowerDataCollector = CellTowerDataCollector(context)
    private val ipAddressDataCollector: IpAddressDataCollector = IpAddressDataCollector(context)

    /**
     * Takes the three collectors and combines their data into one request.
     */
    private val geolocationDataCollector: GeolocationDataCollector = GeolocationDataCollector(
        wifiDataCollector,
        cellTowerDataCollector,
        ipAddressDataCollector,
    )

    private val radarGeolocationClient: RadarGeolocationClient = RadarGeolocationClient(
        settings.apiKey,
        settings.baseUrl,
        settings.appId,
        settings.httpClient,
    )

    private var pollingJob: Job? = null
    /**
     * Starts at the idle timeout and changes only through setPollIntervalMs.
     */
    private var pollIntervalMs: Long = settings.idlePollTimeoutMs.toLong()

    init {
        Logger.i("RadarLocationService initialized")
    }

    private fun startPolling() {
        pollingJob?.cancel()
        // Any previous job is cancelled first, so at most one loop started here runs at a time.
        pollingJob = coroutineScope.launch {
            val backoff = ExponentialBackoff()

            while (isActive) {
                try {
                    performRadarRequest()
                    // Reset after each request that does not throw. Radar API errors arrive
                    // through fold and do not throw, so they wait the normal interval, not a
                    // backoff delay.
                    backoff.reset()
                    delay(pollIntervalMs)
                } catch (e: Exception) {
                    // cancel() makes delay throw CancellationException. Rethrowing ends the job;
                    // without this, the loop would report it as an error and keep polling.
                    if (e is CancellationException) {
                        throw e
                    }
                    Logger.w("Error during Radar polling", e)
                    onError(e)

                    // Only thrown exceptions take this path. The next attempt is spaced by the
                    // backoff, not by pollIntervalMs.
                    val delayTime = backoff.nextDelay()
                    delay(delayTime)
                }
            }
        }
    }

    private fun logSettings() {
        Logger.v(
            """
            Radar initialized with settings:
            baseUrl: ${settings.baseUrl}
            appId: ${if (settings.appId != null) "custom" else "default"}
            httpClient: ${if (settings.httpClient is DefaultHttpClient) "default" else "custom"}
            minimalAcceptableGpsAccuracyM: ${settings.minimalAcceptableGpsAccuracyM}
            activePollTimeoutMs: ${settings.activePollTimeoutMs}
            idlePollTimeoutMs: ${settings.idlePollTimeoutMs}
            """.trimIndent() + "\n",
        )
    }

    private suspend fun performRadarRequest() {
        try {
            val request =
                geolocationDataCollector.collectGeolocationRequest(lastLocationProvider())

            // A null request means the collector saw no significant sensor change. The API is not
            // called, and the loop still waits the full interval.
            if (request == null) {
                Logger.v("Skipping Radar API request - no significant sensor changes")
                return
            }

            val response = radarGeolocationClient.getGeolocation(request)
            // fold calls one of the two handlers, each of which reports back through this
            // service's callbacks.
            response.fold(
                RadarResponseHandler(this),
                RadarErrorHandler(this),
            )
        } catch (e: Exception) {
            throw e
        }
    }

    /**
     * Setting the same value again does nothing.
     */
    fun setPollIntervalMs(intervalMs: Long) {
        if (pollIntervalMs == intervalMs) {
            return
        }

        pollIntervalMs = intervalMs

        // Restarting makes a new interval take effect at once, because the new loop sends a
        // request before its first delay. For example, going from 30000 to 5000 ms does not wait
        // out the remaining 30000 ms.
        if (isActive) {
            pollingJob?.cancel()
            startPolling()
        }

        Logger.i("Radar polling interval set to $intervalMs ms")
    }

    override fun close() {
        deactivate()
    }

    fun deactivate() {
        if (!isActive) {
            return
        }
        // isActive is cleared before the job is cancelled, so a loop still running stops at its
        // next check.
        wifiDataCollector.stop()
        isActive = false
        pollingJob?.cancel()
        pollingJob = null
        Logger.i("RadarLocationService deactivated")
    }

    fun activate() {
        if (isActive) {
            return
        }

        // This must be set before startPolling, or the loop's while check fails at once and the
        // job ends without a request.
        isActive = true
        wifiDataCollector.start()
        startPolling()
        Logger.i("RadarLocationService activated")
        logSettings()
    }
}
