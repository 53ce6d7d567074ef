/*
 * Tracks the device location through the HMS fused location client. start() waits for
 * fine-location permission, then subscribes a callback that receives fixes every 4 seconds; each
 * fix is saved to the data store, pushed to the coordinates holder and cached. getLocation()
 * answers from that cache first, otherwise asks the client for its last known location within 3
 * seconds, and falls back to the default manager when HMS has no location or fails. stop() cancels
 * the start job, stops the default manager and unregisters the callback.
 */
package geolocation

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import app.datastore.AppDataStore
import app.gps.CoordinatesHolder
import com.huawei.hms.common.ApiException
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationResult
import com.huawei.hms.location.LocationServices
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import location.provider.LocationProvider
import geolocation.LocationProvider as DefaultGeolocationManager
import ru.altavan.core_location.api.entity.MapCoordinates
import ru.altavan.core_datastore.api.entity.Coordinates
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import androidx.core.content.ContextCompat

internal class HmsGeolocationManager(
    private val application: Application,
    private val logger: Logger,
    private val locationInteractor: CoordinatesHolder,
    private val dispatcher: CoroutineDispatcher,
    private val dataStoreRepository: AppDataStore,
    private val defaultGeolocationManager: DefaultGeolocationManager,
) : LocationProvider,
    LocationLifecycle {

    /**
     * Set only by the update callback and read by getLocation, so it stays null until a
     * subscription started by start() has delivered at least one fix.
     */
    private var lastCoordinates: MapCoordinates? = null

    /**
     * SupervisorJob keeps one failed child, such as a throwing log send, from cancelling the other
     * coroutines launched here.
     */
    private val scope = CoroutineScope(
        Dispatchers.IO + SupervisorJob(),
    )

    /**
     * Volatile so start and stop called from different threads see the current job; start cancels
     * the previous job, so a repeated start replaces the polling loop instead of adding another.
     */
    @Volatile
    private var startJob: Job? = null

    /**
     * Created on first use by start, getLocation or stop, so a stop before any start still creates
     * the client.
     */
    private val lazyFusedClient by lazy { createFusedClient() }

    /**
     * Only the fine permission counts: with a coarse-only grant, start keeps polling and
     * getLocation returns null unless a fix is already cached.
     */
    private fun hasFineLocationPermission(): Boolean {
        val precise = ContextCompat.checkSelfPermission(
            application,
            Manifest.permission.ACCESS_FINE_LOCATION,
        )
        return precise == PackageManager.PERMISSION_GRANTED
    }

    private fun createFusedClient(): FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(application)

    private fun logLocationFailure(exception: Exception) {
        scope.launch {
            val errorMessage = exception.message ?: ""
            // The status code is appended only for ApiException, giving a message like "<text>;
            // ApiException.statusCode: <code>"; other exceptions log just their message.
            val statusInfo = (exception as? ApiException)?.let { "; ApiException.statusCode: ${it.statusCode}" }
                ?: ""
            logger
                .createInfoLog("Exception happened when the getting of a gps-location: $errorMessage$statusInfo")
                .withType("geo_errors")
                .withAction("fused_location_failure_hms")
                .send()
        }
    }

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            scope.launch {
                // Uses the first location of the batch, else lastLocation; a result with neither
                // is dropped without touching the store, holder or cache.
                val location = locationResult.locations.firstOrNull() ?: locationResult.lastLocation
                if (location == null) return@launch

                val coordinates = Coordinates(
                    location.latitude,
                    location.longitude,
                    location.accuracy,
                )
                // Persisted first, then published to the holder, then cached, so the cache is set
                // only after both succeed.
                dataStoreRepository.saveCoordinates(coordinates)

                val mapCoordinates = MapCoordinates(
                    location.latitude,
                    location.longitude,
                    location.accuracy,
                )
                locationInteractor.setCoordinates(mapCoordinates)
                lastCoordinates = mapCoordinates
            }
        }
    }

    @SuppressLint("MissingPermission")
    override fun start() {
        startJob?.cancel()
        startJob = scope.launch(dispatcher) {
            // Poll until the fine location permission has been granted
            while (!hasFineLocationPermission()) {
                // Rechecks every 4 seconds; delay is cancellable, so stop or a new start ends the
                // wait.
                delay(4000L)
            }

            // Interval and fastest interval are both 4 seconds at high accuracy.
            val locationRequest = LocationRequest.create().apply {
                setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                setFastestInterval(4000L)
                setInterval(4000L)
            }

            // Removes the earlier registration of the same callback and stops the default manager
            // before subscribing again.
            stop()

            try {
                val client = lazyFusedClient
                // Updates arrive on the main looper, and the callback moves straight onto the IO
                // scope.
                client.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
            } catch (e: Throwable) {
                scope.launch {
                    logger
                        .createErrorLog((e.message ?: ""), e)
                        .withType("geo_errors")
                        .withAction("subscribe_geolocation_error_hms")
                        .send()
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    override suspend fun getLocation(): MapCoordinates? {
        // A cached fix is returned without rechecking permission.
        lastCoordinates?.let { return it }
        if (!hasFineLocationPermission()) return null

        // Falls back to the default manager when no last location is known or the request fails
        return withTimeoutOrNull(timeMillis = 3000) {
            suspendCancellableCoroutine<MapCoordinates?> { continuation ->
                lazyFusedClient.lastLocation
                    .addOnSuccessListener { location ->
                        scope.launch {
                            val result = if (location != null) {
                                MapCoordinates(
                                    location.latitude,
                                    location.longitude,
                                    location.accuracy,
                                )
                            } else {
                                // A null last location falls back to the default manager, whose
                                // result may itself be null.
                                defaultGeolocationManager.getLocation()
                            }
                            // This result is published to the holder but not stored in
                            // lastCoordinates, so later calls query the client again.
                            locationInteractor.setCoordinates(result)
                            continuation.resume(result)
                        }
                    }
                    .addOnCanceledListener { continuation.resume(null) }
                    .addOnFailureListener { exception ->
                        logLocationFailure(exception)
                        scope.launch {
                            continuation.resume(defaultGeolocationManager.getLocation())
                        }
                    }
            }
        }
    }

    override fun stop() {
        startJob?.cancel()
        startJob = null
        try {
            // The default manager is stopped before the HMS callback is removed; a failure in
            // either call is logged under the unsubscribe action.
            defaultGeolocationManager.stop()
            lazyFusedClient.removeLocationUpdates(locationCallback)
        } catch (e: Throwable) {
            scope.launch {
                logger
                    .createErrorLog((e.message ?: ""), e)
                    .withType("geolocationManagerType")
                    .withAction("unsubscribe_geolocation_error")
                    .send()
            }
        }
    }
}
