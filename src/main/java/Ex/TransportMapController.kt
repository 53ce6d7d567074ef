/*
 * Works out which transport markers to show on the map and when to show the "nearby transports"
 * label. refreshTransports checks GPS, coordinates and the city's zoom thresholds, then loads free
 * vehicles, maps them into markers per vehicle type and drops vehicles that have a live websocket
 * activity. updateNearby hides the label while loading or after a user gesture. The first time the
 * shared JaldeTixState is not yet marked visible, it counts the markers inside the current
 * projection. JaldeTixState is shared state: this controller reads and sets its visible flag and
 * writes its polygon.
 */
package Ex

import gpspermission.GpsPermissionHandler
import transport.BikeMarkerMapper
import transport.EBikeMarkerMapper
import transport.ParkingMarkerMapper
import transport.ScooterMarkerMapper
import transport.TransportMarkerMapper
import app.result2.Result2
import app.transport2.TransportRepository
import websocket.WebsocketInteractor
import jaldetix.JaldeTixState
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.MapZoomConfig
import ru.altavan.feature_main_screen.map.impl.presentation.entity.CameraLocationInfo
import ru.altavan.feature_main_screen.map.impl.presentation.entity.Projection
import ru.altavan.feature_main_screen.map.impl.presentation.entity.VehicleMarker
import ru.altavan.feature_main_screen.map.impl.transport.domain.entity.NearbyTransports
import ru.altavan.feature_main_screen.map.impl.transport.domain.entity.Transports

class TransportMapController(
    private val transportInteractor: TransportRepository,
    private val websocketInteractor: WebsocketInteractor,
    private val gpsPermissionInteractor: GpsPermissionHandler,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val eBikeMarkerMapper: EBikeMarkerMapper,
    private val scooterMarkerMapper: ScooterMarkerMapper,
    private val snowScooterMarkerMapper: TransportMarkerMapper,
    private val bikeMarkerMapper: BikeMarkerMapper,
    private val parkingMarkerMapper: ParkingMarkerMapper,
    private val transportDataStore: JaldeTixState,
) {

    /**
     * Acts only while loading or after a user gesture; otherwise the given state comes back
     * unchanged.
     */
    fun updateNearby(
        transports: Transports,
        nearbyTransports: NearbyTransports = NearbyTransports(),
        isUserGestureMoved: Boolean,
        isLoading: Boolean,
        projection: Projection?,
    ): NearbyTransports {
        if (isLoading || isUserGestureMoved) {
            var updatedNearby = nearbyTransports.copy(
                isNearbyTransportsLabelVisible = false,
                othersTransportsCount = 0,
            )

            // Counting happens only when the state was not yet visible and the move was not a
            // gesture, so setting visible below limits it to a single pass.
            if (!transportDataStore.visible && !isUserGestureMoved) {
                updatedNearby = filterVisibleNearby(transports, updatedNearby, projection)
            }

            transportDataStore.visible = true

            return updatedNearby
        }

        return nearbyTransports
    }

    private fun filterVisibleNearby(
        transports: Transports,
        nearbyTransports: NearbyTransports,
        projection: Projection?,
    ): NearbyTransports {
        if (transports.isNoNearTransport()) {
            return nearbyTransports
        }

        // A null projection contains no point, so no marker counts as visible and the state is
        // returned as it came.
        val visibleMarkers = transports.markersWithTransports()
            .filter { projection?.isContainsPoint(it.lat, it.lng) ?: false }

        if (visibleMarkers.isNotEmpty()) {
            // The polygon is stored only when at least one marker lies inside the projection.
            transportDataStore.polygon = projection?.toVisiblePolygon()
            return applyClusterState(nearbyTransports, visibleMarkers)
        }

        return nearbyTransports
    }

    private fun applyClusterState(
        state: NearbyTransports,
        visibleMarkers: List<VehicleMarker>,
    ): NearbyTransports {
        // Sums vehicles, not markers: markers with counts 2, 4 and 1 give a total of 7.
        val totalVehicles = visibleMarkers.fold(0) { acc, marker ->
            acc + marker.count
        }

        // With those three markers the label is shown with 7; two markers leave the state
        // unchanged, with the label still hidden.
        return if (visibleMarkers.size >= minMarkerCount) {
            state.copy(isNearbyTransportsLabelVisible = true, othersTransportsCount = totalVehicles)
        } else {
            state
        }
    }

    suspend fun refreshForCity(
        transports: Transports,
        currentCityId: String,
    ): Transports {
        // Without a stored camera location there is nothing to refresh, so the input is returned.
        val location = transports.location ?: return transports

        return refreshTransports(
            transports = transports,
            currentCityId = currentCityId,
            isLoading = false,
            lat = location.lat,
            lng = location.lng,
            zoom = location.zoom,
            visibleRadius = location.visibleRadius,
            projection = location.projection,
        ) ?: transports
    }

    suspend fun refreshTransports(
        transports: Transports,
        currentCityId: String,
        isLoading: Boolean,
        lat: Double,
        lng: Double,
        zoom: Float,
        visibleRadius: Double,
        projection: Projection?,
    ): Transports? {
        // Each early return keeps the old transports, including their old location, untouched.
        if (isGpsUnavailable) return transports
        // A coordinate of exactly 0.0 is treated as having no position.
        if (lat == 0.0) return transports
        if (lng == 0.0) return transports

        val cityZoomConfig = flagrConfigRepository
            .getFlagrConfig(MapZoomConfig::class.java)
            .getConfig(currentCityId)

        // While loading, a fixed radius replaces the visible one, so the first request does not
        // depend on the camera's radius.
        val finalRadius = if (isLoading) {
            1800.0
        } else {
            visibleRadius
        }

        val cameraLocationInfo = CameraLocationInfo(
            lat = lat,
            lng = lng,
            zoom = zoom,
            visibleRadius = finalRadius,
            projection = projection,
        )

        // Below the city's transport zoom threshold the markers are cleared but the new location
        // is kept. For example, a threshold of 14 and a zoom of 13.5 clear them. The negated form
        // also clears them for a NaN zoom.
        if (!(zoom >= cityZoomConfig.transports.dot.from)) {
            return transports.copy(
                bikeMarkers = emptyList(),
                parkingMarkers = emptyList(),
                scooterMarkers = emptyList(),
                eBikeMarkers = emptyList(),
                location = cameraLocationInfo,
            )
        }

        // Empty parkings are requested only at or above their own zoom threshold.
        val showEmptyParking = zoom >= cityZoomConfig.emptyParking.dot.from

        return buildTransports(
            transports,
            lat,
            lng,
            finalRadius,
            zoom,
            showEmptyParking,
            cameraLocationInfo,
        )
    }

    private suspend fun buildTransports(
        transports: Transports,
        lat: Double,
        lng: Double,
        visibleRadius: Double,
        zoom: Float,
        showEmptyParking: Boolean,
        cameraLocationInfo: CameraLocationInfo,
    ): Transports {
        // The zoom is truncated to an integer, so 15.8 is sent as 15.
        val freeTransports = transportInteractor.loadFreeTransports(
            lat,
            lng,
            visibleRadius,
            zoom.toInt(),
            showEmptyParking,
        )

        // On any non-success result the old markers stay and only the location is updated.
        if (freeTransports !is Result2.Success) {
            return transports.copy(location = cameraLocationInfo)
        }

        // Reads the activities once at this moment; later websocket changes apply only on the next
        // refresh.
        val activeTransports = websocketInteractor.getTransportActivities().value

        // Vehicles that already have an active websocket activity are left out of the markers.
        return transports.copy(
            bikeMarkers = bikeMarkerMapper.toBikeMarkers(freeTransports)
                .filter { marker -> activeTransports.none { it.transportIdentifier == marker.id } },
            scooterMarkers = scooterMarkerMapper.toScooterMarkers(freeTransports)
                .filter { marker -> activeTransports.none { it.transportIdentifier == marker.id } },
            snowScooterMarkers = snowScooterMarkerMapper.toMarkers(freeTransports)
                .filter { marker -> activeTransports.none { it.transportIdentifier == marker.id } },
            parkingMarkers = freeTransports.data.parkings.map { parkingMarkerMapper.toParkingMarker(it) },
            eBikeMarkers = eBikeMarkerMapper.toEBikeMarkers(freeTransports)
                .filter { marker -> activeTransports.none { it.transportIdentifier == marker.id } },
            location = cameraLocationInfo,
        )
    }

    private val isGpsUnavailable: Boolean
        get() = gpsPermissionInteractor.gpsStateFlow.value?.isAvailableGps != true

    private companion object {
        /**
         * Fewest markers inside the projection needed before the nearby label is shown.
         */
        private const val minMarkerCount = 3
    }
}
