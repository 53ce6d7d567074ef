/*
 * Feeds device locations from the HMS fused location provider into the map SDK's positioning
 * listener. activate stores a callback, registers it for high-accuracy updates on the main looper
 * and reports availability from the registration task's outcome. Each update hands the listener a
 * one-element array holding only the result's last location. deactivate removes the stored
 * callback, and the client is created lazily from the given context.
 */
package ru.altavan.feature_map.impl.presentation.screens.map.gis.entity

import android.content.Context
import android.os.Looper
import android.util.Log
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationResult
import com.huawei.hms.location.LocationServices
import ru.alneria.sdk.positioning.DesiredAccuracy
import ru.alneria.sdk.positioning.LocationChangeListener
import ru.alneria.sdk.positioning.LocationSource

internal class HmsLocationSource(private val context: Context) : LocationSource {
    private var locationCallback: LocationCallback? = null

    override fun activate(listener: LocationChangeListener) {
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                Log.d(TAG_LOCATION, "onLocationResult: locationUpdated")
                // Earlier locations in the same result are dropped; only the latest reaches the
                // listener.
                listener.onLocationChanged(arrayOf(locationResult.lastLocation))
            }
        }
        fusedLocationClient.requestLocationUpdates(
            createLocationRequest(),
            locationCallback,
            Looper.getMainLooper(),
        ).addOnSuccessListener {
            // Success means only that the request was registered, not that a fix has arrived.
            listener.onAvailabilityChanged(true)
            Log.d(TAG_LOCATION, "startLocationFlow: success")
        }
            .addOnFailureListener {
                listener.onAvailabilityChanged(false)
                Log.d(TAG_LOCATION, "startLocationFlow: failed, ${it.message}")
            }
    }

    override fun deactivate() {
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    /**
     * Accuracy hints are ignored; the request priority is fixed at high accuracy.
     */
    override fun setDesiredAccuracy(accuracy: DesiredAccuracy) {}

    companion object {
        private const val MULTIPLE_EXTRACT_LOCATION_FASTEST_INTERVAL = 4_000L
        private const val MULTIPLE_EXTRACT_LOCATION_INTERVAL = 5_000L
        private const val TAG_LOCATION = "Location_Logs"

        fun createLocationRequest(): LocationRequest {
            // Updates are requested every 5,000 ms but may arrive as often as every 4,000 ms when
            // locations are available sooner.
            return LocationRequest.create().apply {
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                fastestInterval = MULTIPLE_EXTRACT_LOCATION_FASTEST_INTERVAL
                interval = MULTIPLE_EXTRACT_LOCATION_INTERVAL
            }
        }
    }

    private val fusedLocationClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }
}
