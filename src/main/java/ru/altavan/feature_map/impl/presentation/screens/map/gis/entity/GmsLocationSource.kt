/*
 * Feeds device locations from the Google Play Services fused provider into the map SDK's
 * positioning listener. activate builds a callback that forwards each batch of locations. It then
 * registers that callback for high-accuracy updates delivered on the main looper. The listener's
 * availability is set true or false depending on whether that registration task succeeds.
 * deactivate unregisters the stored callback, and accuracy hints from the SDK are ignored.
 */
package ru.altavan.feature_map.impl.presentation.screens.map.gis.entity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.util.Log
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import ru.alneria.sdk.positioning.DesiredAccuracy
import ru.alneria.sdk.positioning.LocationChangeListener
import ru.alneria.sdk.positioning.LocationSource

internal class GmsLocationSource(private val context: Context) : LocationSource {
    /**
     * Keeps the callback from the latest activate so deactivate can remove it; null until activate
     * runs.
     */
    private var locationCallback: LocationCallback? = null

    @SuppressLint("MissingPermission")
    override fun activate(listener: LocationChangeListener) {
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                Log.d(TAG_LOCATION, "onLocationResult: locationUpdated")
                // Forwards every location in the batch, not just the newest, as an array.
                listener.onLocationChanged(locationResult.locations.toTypedArray())
            }
        }
        // The cast is needed because a mutable nullable property cannot be smart-cast, even right
        // after assignment.
        fusedLocationClient.requestLocationUpdates(
            createLocationRequest(),
            locationCallback as LocationCallback,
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
        // Does nothing if activate never ran.
        locationCallback?.let { fusedLocationClient.removeLocationUpdates(it) }
    }

    /**
     * Every request uses high accuracy whatever the SDK asks for.
     */
    override fun setDesiredAccuracy(accuracy: DesiredAccuracy) {}

    companion object {
        private const val MULTIPLE_EXTRACT_LOCATION_INTERVAL = 4_000L
        private const val TAG_LOCATION = "Location_Logs"

        /**
         * Asks for high-accuracy fixes about every 4,000 ms.
         */
        fun createLocationRequest(): LocationRequest {
            return LocationRequest.Builder(
                Priority.PRIORITY_HIGH_ACCURACY,
                MULTIPLE_EXTRACT_LOCATION_INTERVAL
            ).build()
        }
    }

    /**
     * Built on first use, not when the source is constructed.
     */
    private val fusedLocationClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }
}
