/*
 * Gets the device position from the fused location client, but only when both location permissions
 * are granted and, optionally, a GPS or network provider is enabled. exactLocation builds a
 * request with createLocationRequest and hands it to LocationExtractor, returning whatever
 * extract() returns. lastKnownLocation first asks the client whether a location is available. It
 * then uses the cached fix, or falls back to exactLocation with a 3000 ms timeout. Results arrive
 * through callbacks, and the failure paths shown here deliver null.
 */
package ru.altavan.app.geolocation

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import ru.altavan.app.analytics.CrashlyticsLogger
import ru.altavan.app.data.api.model.MapCoordinates

class GeolocationRepository constructor(private val context: Context) {

    /**
     * Lazy, so the client is created only when a location call first needs it; checkPermission and
     * isLocationAvailable never touch it.
     */
    private val fusedLocationClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    @SuppressLint("MissingPermission")
    fun exactLocation(
        timeout: Long? = GEOLOCATION_DEFAULT_TIMEOUT,
        type: ExtractorType = ExtractorType.SINGLE,
        smallestDisplacement: Float? = null,
        interval: Long? = null,
        checkLocationAvailability: Boolean = true,
        callback: (MapCoordinates?) -> Unit
    ): () -> Unit {
        // A missing permission always ends here, but disabled providers end here only when
        // checkLocationAvailability is true. The empty lambda gives callers a no-op to invoke in
        // place of the extractor's return value.
        if (checkPermission().not() || (isLocationAvailable().not() && checkLocationAvailability)) {
            CrashlyticsLogger.log("GeolocationRepository's exactLocation returned null")
            callback(null)
            return {}
        }
        val locationRequest = createLocationRequest(
            interval = interval,
            type = type,
            smallestDisplacement = smallestDisplacement
        )
        val locationExtractor = LocationExtractor(
            fusedLocationClient = fusedLocationClient,
            callback = callback,
            timeout = timeout,
            locationRequest = locationRequest,
            type = type
        )
        return locationExtractor.extract()
    }

    fun lastKnownLocation(callback: (MapCoordinates?) -> Unit) {
        // Example: with permission denied, isLastLocationAvailable reports false, exactLocation
        // then fails its own permission check, and the callback gets null.
        isLastLocationAvailable {
            if (it) {
                getLastLocation(callback)
            } else {
                // The provider check is skipped, so the request runs even with GPS and network
                // off, bounded by the 3000 ms timeout.
                exactLocation(
                    timeout = GEOLOCATION_SMALLER_TIMEOUT,
                    checkLocationAvailability = false
                ) { mapCoordinates -> callback(mapCoordinates) }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun getLastLocation(callback: (MapCoordinates?) -> Unit) {
        fusedLocationClient.lastLocation.apply {
            addOnSuccessListener {
                // A successful call can still yield no cached fix, and that null goes straight to
                // the callback with no fallback to a fresh request.
                callback.invoke(it?.let { location -> MapCoordinates(location.latitude, location.longitude) })
            }
            addOnFailureListener {
                // This fallback keeps the default provider check, unlike the one in
                // lastKnownLocation.
                exactLocation(GEOLOCATION_SMALLER_TIMEOUT) { callback.invoke(it) }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun isLastLocationAvailable(callback: (Boolean) -> Unit) {
        // Without permission the client is never queried and the caller sees false.
        if (checkPermission().not()) {
            callback(false)
            return
        }
        fusedLocationClient.locationAvailability.apply {
            addOnSuccessListener {
                callback.invoke(it.isLocationAvailable)
            }
            addOnFailureListener {
                callback.invoke(false)
            }
        }
    }

    fun checkPermission(): Boolean {
        val isCoarsePermissionGranted: Boolean =
            ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED

        val isFinePermissionGranted: Boolean =
            ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED

        // Both permissions are required; coarse alone returns false.
        return isCoarsePermissionGranted && isFinePermissionGranted
    }

    fun isLocationAvailable(): Boolean {
        // A missing LocationManager counts as both providers disabled, so the result is false.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        val gpsEnabled = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true
        val networkEnabled =
            locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true
        return gpsEnabled || networkEnabled
    }

    companion object {
        private const val SINGLE_EXTRACT_LOCATION_INTERVAL = 1000L
        private const val SINGLE_EXTRACT_LOCATION_FASTEST_INTERVAL = 500L
        private const val MULTIPLE_EXTRACT_LOCATION_INTERVAL = 5000L
        private const val MULTIPLE_EXTRACT_LOCATION_FASTEST_INTERVAL = 4000L
        const val GEOLOCATION_DEFAULT_TIMEOUT: Long = 5000L
        private const val GEOLOCATION_SMALLER_TIMEOUT: Long = 3000L

        /**
         * Example: SINGLE with no interval gives a fastest interval of 500 ms and an interval of
         * 1000 ms, and MULTIPLE gives 4000 and 5000. A supplied interval of 2000 sets both to
         * 2000.
         */
        fun createLocationRequest(
            interval: Long? = null,
            type: ExtractorType = ExtractorType.SINGLE,
            smallestDisplacement: Float? = null
        ) =
            LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setFastestInterval(
                    interval ?: if (type == ExtractorType.SINGLE) {
                        SINGLE_EXTRACT_LOCATION_FASTEST_INTERVAL
                    } else {
                        MULTIPLE_EXTRACT_LOCATION_FASTEST_INTERVAL
                    }
                )
                .setInterval(
                    interval ?: if (type == ExtractorType.SINGLE) {
                        SINGLE_EXTRACT_LOCATION_INTERVAL
                    } else {
                        MULTIPLE_EXTRACT_LOCATION_INTERVAL
                    }
                )
                .apply {
                    // The displacement filter is applied only when a value is supplied; otherwise
                    // the request keeps its default.
                    smallestDisplacement?.let {
                        setSmallestDisplacement(smallestDisplacement)
                    }
                }
    }
}
