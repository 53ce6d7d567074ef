/*
 * Supplies device coordinates from the fused location client and falls back to a default provider.
 * start waits for the fine location permission, then subscribes a callback. That callback saves
 * each fix to the data store, publishes it to the coordinates holder and caches it. getLocation
 * answers from that cache first; otherwise it asks for the client's last known location, with a
 * three second limit. stop cancels the waiting job, stops the default provider and unsubscribes,
 * while callback work, fallback lookups and error logging all run as children of one shared scope.
 */
package geolocation

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import androidx.core.content.ContextCompat
import app.datastore.AppDataStore
import location.provider.LocationProvider as GeolocationManager
import app.gps.CoordinatesHolder
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import ru.altavan.core_datastore.api.entity.Coordinates
import ru.altavan.core_location.api.entity.MapCoordinates
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType

internal class FusedLocationSource(
    private val application: Application,
    private val logger: Logger,
    private val locationInteractor: CoordinatesHolder,
    private val dispatcher: CoroutineDispatcher,
    private val dataStoreRepository: AppDataStore,
    private val defaultGeolocationManager: LocationProvider,
) : GeolocationManager, LocationLifecycle {

    /**
     * SupervisorJob keeps one failed child, such as a throwing save or log send, from cancelling
     * the scope and every later launch in it.
     */
    private val scope =
        CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Written only by the update callback; once set, getLocation returns it without querying the
     * client.
     */
    private var lastCoordinates: MapCoordinates? = null

    /**
     * Volatile so that start and stop, when called from different threads, see the job the other
     * one stored.
     */
    @Volatile
    private var startJob: Job? = null

    /**
     * Created on first use, so constructing this source does not touch Play services.
     */
    private val fusedClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(application)
    }

    private fun checkFineLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            application,
            Manifest.permission.ACCESS_FINE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Updates are delivered on the main looper; the work is moved into the scope so the suspending
     * save runs off the main thread.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            scope.launch {
                // Takes the first fix in the batch, else the result's last location; with neither,
                // nothing is saved or published.
                val location = locationResult.locations.firstOrNull() ?: locationResult.lastLocation ?: return@launch
                dataStoreRepository.saveCoordinates(
                    Coordinates(
                        latitude = location.latitude,
                        longitude = location.longitude,
                        accuracy = location.accuracy,
                    ),
                )
                val gpsCoordinates = MapCoordinates(
                    latitude = location.latitude,
                    longitude = location.longitude,
                    accuracy = location.accuracy,
                )
                locationInteractor.setCoordinates(gpsCoordinates)
                // Cached only after the store and holder have been updated.
                lastCoordinates = gpsCoordinates
            }
        }
    }

    @SuppressLint("MissingPermission")
    override fun start() {
        // Cancels a permission wait left from an earlier start, so only one wait is active.
        startJob?.cancel()
        startJob = scope.launch(dispatcher) {
            // Poll until the fine location permission has been granted
            while(!checkFineLocationPermission()) {
                // Permission is rechecked every four seconds; the loop ends only on a grant or
                // when the job is cancelled, since delay is cancellable.
                delay(4000)
            }
            // High accuracy, with a 4000 ms update interval.
            val request = LocationRequest.Builder(
                Priority.PRIORITY_HIGH_ACCURACY,
                4000
            ).build()
            // Removes any earlier subscription of the same callback and stops the default provider
            // before subscribing again.
            stop()
            // A failure to subscribe is caught and logged in a separate launch rather than thrown
            // out of the job.
            runCatching {
                fusedClient.requestLocationUpdates(
                    request,
                    locationCallback,
                    Looper.getMainLooper()
                )
            }.onFailure {
                scope.launch {
                    logger
                        .createErrorLog(
                            message = it.message.orEmpty(),
                            throwable = it
                        )
                        .withType(GEO_ERRORS)
                        .withAction(GEOLOCATION_ERROR_ACTION)
                        .send()
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    override suspend fun getLocation(): MapCoordinates? {
        lastCoordinates?.let { return it }
        // Without fine permission, no client query is made and the result is null.
        if (!checkFineLocationPermission()) return null
        var result: MapCoordinates? = null
        // If the 3000 ms limit passes first, the block yields null and result keeps its null
        // value.
        withTimeoutOrNull(3000) {
            result = suspendCancellableCoroutine<MapCoordinates?> { continuation ->
                fusedClient.lastLocation.addOnSuccessListener { location ->
                    scope.launch {
                        // A successful task can still carry a null location; in that case the
                        // default provider is asked instead.
                        val gpsCoordinates = location?.run {
                            MapCoordinates(
                                latitude = latitude,
                                longitude = longitude,
                                accuracy = accuracy
                            )
                        } ?: defaultGeolocationManager.getLocation()

                        // The result is published to the holder but not stored in lastCoordinates,
                        // so later calls query again.
                        locationInteractor.setCoordinates(gpsCoordinates)
                        continuation.resume(gpsCoordinates)
                    }
                }.addOnCanceledListener {
                    // A cancelled task resumes with null and does not try the fallback.
                    continuation.resume(null)
                }.addOnFailureListener { exception ->
                    scope.launch {
                        val gpsCoordinates = defaultGeolocationManager.getLocation()
                        // The failure is logged only when the fallback also returns nothing; a
                        // fallback fix means no log is sent.
                        if (gpsCoordinates == null) {
                            logger
                                .createErrorLog(
                                    message = "Exception happened when the getting of a gps-location: ${exception.message.orEmpty()}",
                                    throwable = exception
                                )
                                .withType(GEO_ERRORS)
                                .withAction(GEOLOCATION_FUSED_LOCATION_FAILURE)
                                .send()
                        }
                        continuation.resume(gpsCoordinates)
                    }
                }
            }
        }
        return result
    }

    /**
     * Can be called without a prior start, because cancelling a null job does nothing.
     */
    override fun stop() {
        startJob?.cancel()
        startJob = null
        // Both calls share one runCatching, so a throw from the default provider's stop skips
        // removing the fused updates and only logs the error.
        runCatching {
            defaultGeolocationManager.stop()
            fusedClient.removeLocationUpdates(locationCallback)
        }.onFailure {
            scope.launch {
                logger
                    .createErrorLog(
                        message = it.message.orEmpty(),
                        throwable = it
                    )
                    .withType(GEOLOCATION_MANAGER_TYPE)
                    .withAction(GEOLOCATION_ERROR_UNSUBSCRIBE)
                    .send()
            }
        }
    }

    /**
     * Type and action tags attached to the error logs sent by this class.
     */
    private companion object {
        const val GEO_ERRORS = "geo_errors"
        const val GEOLOCATION_ERROR_ACTION = "subscribe_geolocation_error"
        const val GEOLOCATION_FUSED_LOCATION_FAILURE = "fused_location_failure"
        const val GEOLOCATION_MANAGER_TYPE = "geolocationManagerType"
        const val GEOLOCATION_ERROR_UNSUBSCRIBE = "unsubscribeGeolocationError"
    }
}
