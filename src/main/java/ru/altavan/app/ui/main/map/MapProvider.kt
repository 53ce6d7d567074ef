/*
 * Declares the map operations the presenter drives: camera moves and padding, showing or hiding
 * city, parking, zone and vehicle layers, and updating rented, highlighted and selected vehicles
 * as data arrives. init receives the presenter, and onDestroy is the last call in the lifecycle.
 * How each operation is drawn is left to implementations.
 */
package ru.altavan.app.ui.main.map

import ru.altavan.app.data.api.model.ActivityData
import ru.altavan.app.data.api.model.CityResponse
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.SocketVehicleLocationResponse
import ru.altavan.app.data.api.model.Vehicle
import ru.altavan.app.data.api.model.ZoneEntriesResponse
import ru.altavan.app.ui.main.map.data.FadeLevel
import ru.altavan.app.ui.main.map.data.VehicleMarkerState

interface MapProvider {
    fun init(presenter: MapContract.Presenter)

    fun setCamera(latitude: Double, longitude: Double)

    /**
     * zoomLevel defaults to null, so a caller may pass only the center.
     */
    fun focusArea(centerCoordinates: MapCoordinates, zoomLevel: Int? = null)

    fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int)

    fun moveZoomCamera(latitude: Double, longitude: Double, zoomLevel: Int)

    fun removeVehicleMarkers()

    fun showCityMarkers(show: Boolean)

    fun showCurrentLocationOnMap()

    fun showZonePolygons(showAlarmAndRestricted: Boolean, needShowAnotherParkingPolygons: Boolean)

    fun showParkingMarkers(needShowEndZoneMarkers: Boolean)

    fun showVehicleMarkers(vehicleMarkersState: VehicleMarkerState)

    fun addCityMarkers(cities: List<CityResponse.City>)

    /**
     * fade sets the colouring of the added zones, and changeEndZonesColors recolours them later.
     */
    fun addEndZones(zones: List<ZoneEntriesResponse>, fade: FadeLevel.Fade)

    fun removeEndZones()

    fun setVisibleEndZonesPolygons(visible: Boolean)

    /**
     * endZone may be null, so implementations must handle a rented vehicle that has no end zone.
     */
    fun updateRentedVehicle(
        vehicleLocationResponse: SocketVehicleLocationResponse,
        endZone: ZoneEntriesResponse?
    )

    fun updateActivityData(activityData: ActivityData, endZone: ZoneEntriesResponse?)

    fun highlightVehicle(vehicle: Vehicle)

    fun removeVehicleHighlight(markerState: VehicleMarkerState, vehicle: Vehicle)

    /**
     * selectedVehicles and rentedVehicles in showVehiclesOnMap are arrays of nullable slots, so
     * implementations must accept null entries.
     */
    fun updateVehicleState(
        vehicleInfo: Vehicle,
        selectedVehicles: Array<Vehicle?>,
        vehicleMarkersState: VehicleMarkerState
    )

    fun showVehiclesOnMap(
        vehicles: List<Vehicle>,
        rentedVehicles: Array<Vehicle?>,
        state: VehicleMarkerState
    )

    fun changeEndZonesColors(fade: FadeLevel.Fade)

    fun onDestroy()
}
