/*
 * Gets device positions from a fused location client and reports them, converted to map
 * coordinates, through a single callback. extract() starts updates and an optional timeout and
 * returns a lambda that stops them. The LocationCallback stores each fix in lastLocation, then
 * either reports every fresh fix (MULTIPLE) or only the first fresh and accurate one (SINGLE).
 * SINGLE removes its own updates after that report. The flag set on each send keeps the timeout
 * and unavailability paths from reporting after a real fix.
 */
package ru.altavan.app.geolocation

import android.location.Location
import android.os.SystemClock
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import java.util.concurrent.TimeUnit
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.toMapCoordinate
import ru.altavan.app.withTimerTimeout

class LocationExtractor(
    private val fusedLocationClient: FusedLocationProviderClient,
    private val callback: (MapCoordinates?) -> Unit,
    private val timeout: Long? = EXTRACT_LOCATION_MAX_TIME,
    private val locationRequest: LocationRequest,
    private val type: ExtractorType = ExtractorType.SINGLE,
) {

    /**
     * Set by every sendLocation call, including the timeout path, in both modes.
     */
    private var locationExtracted = false

    private var lastLocation: Location? = null

    private var locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            // Each new result replaces the previous fix, so the timeout block reports the newest
            // fix seen, whatever its age or accuracy.
            lastLocation = locationResult?.lastLocation
            when (type) {
                // MULTIPLE checks only freshness, so a fix with 50 m accuracy is still reported.
                ExtractorType.MULTIPLE -> checkLocationTime(lastLocation).let {
                    if (it) sendLocation()
                }
                // Any type other than MULTIPLE or SINGLE ignores results here.
                ExtractorType.SINGLE -> if (!locationExtracted &&
                    checkLocationAccuracy(lastLocation) &&
                    checkLocationTime(lastLocation)
                ) {
                    sendLocation()
                    fusedLocationClient.removeLocationUpdates(this)
                }
                else -> {
                }
            }
        }

        override fun onLocationAvailability(locationAvailability: LocationAvailability) {
            // In SINGLE mode, null is reported only while no fix has been sent. MULTIPLE reports
            // null on every loss, even after fixes were sent.
            if (locationAvailability == null || !locationAvailability.isLocationAvailable) {
                when (type) {
                    ExtractorType.MULTIPLE -> callback(null)
                    else -> if (!locationExtracted) callback(null)
                }
            }
        }
    }

    fun extract(): () -> Unit {
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null)
        // With a null timeout no fallback is scheduled, and nothing is reported until a fix passes
        // the checks.
        timeout?.let { withTimerTimeout(it) {
            if (!locationExtracted) {
                // This may report null if no result has arrived yet.
                sendLocation()
            }
        } }
        // The caller must invoke this in MULTIPLE mode, since updates are never removed otherwise.
        return { fusedLocationClient.removeLocationUpdates(locationCallback) }
    }

    private fun sendLocation() = with(this) {
        locationExtracted = true
        callback(lastLocation?.toMapCoordinate())
    }

    /**
     * A null fix fails. A fix without accuracy passes. With accuracy it needs at most 20 m: 15
     * passes, 25 fails.
     */
    private fun checkLocationAccuracy(location: Location?) =
        if (location == null) false
        else !(location.hasAccuracy() && location.accuracy > EXTRACT_LOCATION_MAX_ACCURACY)

    /**
     * Freshness is measured on the elapsed-realtime clock, so wall-clock changes do not affect it.
     * The limit is the 5000 ms constant, not the constructor timeout. A fix taken 6 s ago gives
     * 6000 > 5000 and is rejected.
     */
    private fun checkLocationTime(location: Location?): Boolean {
        if (location == null) return false
        val elapsedTimeInMs =
            TimeUnit.NANOSECONDS.toMillis(SystemClock.elapsedRealtimeNanos() - location.elapsedRealtimeNanos)
        println("checkLocationAccuracy {delta time = $elapsedTimeInMs, accuracy = ${location.accuracy}}")
        return elapsedTimeInMs <= EXTRACT_LOCATION_MAX_TIME
    }

    companion object {
        private const val EXTRACT_LOCATION_MAX_ACCURACY = 20.0F
        private const val EXTRACT_LOCATION_MAX_TIME = 5000L
    }
}
