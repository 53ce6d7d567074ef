/*
 * Declares the callbacks a map screen uses to report user taps and camera or map lifecycle events
 * to its handler. A single implementer receives zone, parking, promo, transport and
 * background-screen taps, zoom and camera changes, and map loading.
 */
package map.view

import map.camera.CameraPosition as CameraPosition2
import ru.altavan.base_transport.api.entity.BackgroundScreen
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.base_zones.api.entity.ZoneType
import ru.altavan.data_zones.api.entity.GeneralZonesResponse
import ru.altavan.feature_main_screen.map.impl.presentation.entity.Projection
import ru.altavan.feature_main_screen.map.impl.presentation.entity.PromoMarker

interface MapEventListener {
    fun onMyLocationClick()
    fun onSearchClick()
    /**
     * Callers may pass only the id and type, in which case the speed limit arrives as null and the
     * schedule type as DEFAULT.
     */
    fun onZoneClick(
        zoneId: String,
        zoneType: ZoneType,
        zoneSpeedLimitValue: Long? = null,
        scheduleType: GeneralZonesResponse.ScheduleType? = GeneralZonesResponse.ScheduleType.DEFAULT
    )
    fun onZoomInClick()
    fun onZoomOutClick()

    fun onZoomChanged(zoom: Double?)
    /**
     * The parking markers set isEmpty from the parking's raw count, so it is true only when that
     * count is zero.
     */
    fun onParkingClick(
        id: String,
        lat: Double,
        lng: Double,
        isEmpty: Boolean
    )

    fun onBackClick()
    fun onCameraMoved(isMovedByUser: Boolean)
    fun onMapLoaded()
    /**
     * The previous position is nullable, so implementations must handle an idle event that has
     * nothing to compare against.
     */
    fun onCameraIdle(
        cameraPosition: CameraPosition2,
        lastCameraPosition: CameraPosition2?,
        visibleRadius: Double,
        projection: Projection?,
        isUserGestureMoved: Boolean
    )

    fun onPromoClick(promoMarker: PromoMarker)
    fun onSollaTraClick(sollaTraId: String)
    fun onBackgroundScreenClick(
        id: String,
        backgroundScreen: BackgroundScreen,
        transportType: TransportType?
    )

    fun onRideCloseClick()
    fun onTransportClick(transportIdentifier: String)
}
