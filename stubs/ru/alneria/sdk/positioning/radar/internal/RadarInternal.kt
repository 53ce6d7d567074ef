// Stand-in for the map SDK network positioning internals (ru.alneria.sdk.positioning.radar.internal): collects no signals, so no request is made.
package ru.alneria.sdk.positioning.radar.internal

import android.content.Context
import android.location.Location
import kotlinx.coroutines.CoroutineScope
import ru.alneria.sdk.positioning.radar.HttpClient

class WifiDataCollector(private val context: Context, private val coroutineScope: CoroutineScope) {
    var isStarted: Boolean = false
        private set

    fun start() {
        isStarted = true
    }

    fun stop() {
        isStarted = false
    }

    /** Access points seen in the last scan; the stand-in scans nothing. */
    fun accessPoints(): List<WifiAccessPoint> = emptyList()
}

class CellTowerDataCollector(private val context: Context)

class IpAddressDataCollector(private val context: Context)

/** What is sent to the positioning server. */
data class GeolocationRequest(val wifiAccessPoints: List<WifiAccessPoint>, val lastLocation: Location?)

class GeolocationDataCollector(
    private val wifiDataCollector: WifiDataCollector,
    private val cellTowerDataCollector: CellTowerDataCollector,
    private val ipAddressDataCollector: IpAddressDataCollector
) {
    /** A request when there are signals to send; null when nothing was collected. */
    suspend fun collectGeolocationRequest(lastLocation: Location?): GeolocationRequest? {
        val accessPoints = wifiDataCollector.accessPoints()
        return if (accessPoints.isEmpty()) null else GeolocationRequest(accessPoints, lastLocation)
    }
}

data class RadarLocation(val latitude: Double, val longitude: Double, val accuracy: Float)

data class RadarResponse(val location: RadarLocation?)

data class RadarApiResponseError(val code: Int, val message: String)

/** A server answer or an error. */
sealed class RadarResult {
    data class Success(val response: RadarResponse) : RadarResult()
    data class Failure(val error: RadarApiResponseError) : RadarResult()

    fun <R> fold(onSuccess: (RadarResponse) -> R, onFailure: (RadarApiResponseError) -> R): R = when (this) {
        is Success -> onSuccess(response)
        is Failure -> onFailure(error)
    }
}

class RadarGeolocationClient(
    private val apiKey: String,
    private val baseUrl: String,
    private val appId: String?,
    private val httpClient: HttpClient
) {
    /** Asks the server; any transport failure comes back as an error, not an exception. */
    suspend fun getGeolocation(request: GeolocationRequest): RadarResult = try {
        httpClient.post("$baseUrl/geolocation", mapOf("key" to apiKey), request.toString())
        RadarResult.Failure(RadarApiResponseError(UNPARSABLE, "Unexpected answer"))
    } catch (e: java.io.IOException) {
        RadarResult.Failure(RadarApiResponseError(NETWORK, e.message ?: "Network error"))
    }

    private companion object {
        const val NETWORK = -1
        const val UNPARSABLE = -2
    }
}
