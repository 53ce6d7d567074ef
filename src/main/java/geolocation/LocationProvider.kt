/*
 * Supplies the device location as MapCoordinates. A cached fix from a listener is returned first;
 * otherwise the last known network or GPS fix is read under a timeout. Finding such a fix also
 * launches a main-thread job that registers the listener for periodic updates on that provider,
 * and each callback replaces the cached coordinates. stop cancels the job, unregisters the
 * listener and clears the cache, while start does nothing. The manager and listener are created
 * lazily on first use.
 */
package geolocation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import location.provider.LocationProvider as LocationSource
import ru.altavan.core_location.api.entity.MapCoordinates
import androidx.core.location.LocationListenerCompat

internal class LocationProvider(
    private val application: Application,
) : LocationSource, LocationLifecycle {

    private val locationManagerLazy = lazy { createLocationManager() }
    private val locationListenerLazy = lazy { createLocationListener() }

    private val locationManager get() = locationManagerLazy.value
    private val locationListener get() = locationListenerLazy.value

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope. The registration launch
     * overrides IO with Main.
     */
    private val scope = CoroutineScope(Dispatchers.IO.plus(SupervisorJob()))

    /**
     * This is null before any registration and "" after stop. Both count as unregistered in stop,
     * and neither matches a real provider, so the next lookup registers again.
     */
    private var currentProvider: String? = null

    private var registrationJob: Job? = null

    private var lastCoordinates: MapCoordinates? = null

    override fun start() {
        // no op
    }

    @SuppressLint("MissingPermission")
    override suspend fun getLocation(): MapCoordinates? {
        // After the listener has delivered a fix, it is returned without asking the manager, until
        // stop clears it.
        lastCoordinates?.let { return it }

        var coords: MapCoordinates? = null
        withTimeoutOrNull(LocationRequestTimeout) {
            // The network fix is preferred, and GPS is asked only when network has none. For
            // example, network null and GPS present gives GPS coordinates and a GPS registration.
            val location = lookupLastLocation(LocationManager.NETWORK_PROVIDER)
                ?: lookupLastLocation(LocationManager.GPS_PROVIDER)
            coords = location?.let {
                MapCoordinates(
                    latitude = it.latitude,
                    longitude = it.longitude,
                    accuracy = it.accuracy,
                )
            }
        }

        // The result is null on timeout or when neither provider has a last known fix.
        return coords
    }

    override fun stop() {
        registrationJob?.cancel()
        // isNullOrEmpty covers both the initial null and the "" left by an earlier stop, so a
        // repeated stop only cancels the job. The cache is cleared only when a provider was
        // registered.
        if (!currentProvider.isNullOrEmpty()) {
            locationManager.removeUpdates(locationListener)
            currentProvider = ""
            lastCoordinates = null
        }
    }

    @SuppressLint("MissingPermission")
    private fun lookupLastLocation(provider: String): Location? =
        locationManager.getLastKnownLocation(provider)?.also {
            // The requestLocationUpdates overload without a Looper delivers callbacks on the
            // calling thread's Looper, so this runs on Main.
            registrationJob = scope.launch(Dispatchers.Main) {
                // Updates are registered again only when the provider changes. removeUpdates first
                // keeps the listener on a single provider at a time.
                if (currentProvider != provider) {
                    locationManager.removeUpdates(locationListener)
                    locationManager.requestLocationUpdates(
                        provider,
                        LocationRequestIntervalMs,
                        LocationRequestDistanceMeters,
                        locationListener
                    )
                    currentProvider = provider
                }
            }
        }

    private fun createLocationListener(): LocationListenerCompat =
        LocationListenerCompat { location -> updateCoordinates(location) }

    private fun updateCoordinates(location: Location) {
        // Each update overwrites the cached fix that getLocation returns.
        lastCoordinates = MapCoordinates(location.latitude, location.longitude, location.accuracy)
    }

    private fun createLocationManager() =
        application.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    companion object {
        /**
         * Updates come at most every 4000 ms and after at least 10 m of movement. The lookup is
         * capped at 3000 ms.
         */
        private const val LocationRequestIntervalMs = 4000L
        private const val LocationRequestDistanceMeters = 10f
        private const val LocationRequestTimeout = 3000L
    }
}
