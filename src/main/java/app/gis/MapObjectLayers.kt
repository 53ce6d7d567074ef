/*
 * Keeps the map's drawn objects in step with the latest screen state. Each update method turns
 * domain entities (vehicles, cities, parkings, inner and rent zones, power-bank stations, promos,
 * rental activities, war fog) into GisMarker, GisPolygon or GisCircle wrappers. It picks an icon
 * from MapIconCache by selection and zoom state and a z-index from TransportIdGenerator, then
 * diffs the result against a per-layer list of what is already drawn. Only the difference goes to
 * the MapObjectManager, as removals and additions, and the layer list is then edited to match. The
 * userData string on each wrapper records the icon variant, so a changed variant counts as a
 * different object and is redrawn. While no manager is set, map calls are skipped but the layer
 * lists are still edited.
 */
package app.gis

import kotlinx.coroutines.Dispatchers
import android.content.Context
import app.config.DesignSystem
import kotlinx.coroutines.withContext
import app.map.icons.IconUtils
import app.map.icons.MapIconCache
import androidx.compose.ui.graphics.toArgb
import resources.R
import ru.alneria.sdk.geometry.GeoPointWithElevation
import ru.alneria.sdk.map.Anchor
import ru.alneria.sdk.map.MapObjectManager
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.data_zones.api.entity.GeneralZonesResponse
import ru.altavan.feature_main_screen.map.api.entity.SelectedMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.ActivityMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.BikeMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.CityMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.EBikeMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.InnerZone
import ru.altavan.feature_main_screen.map.impl.presentation.entity.LatLng
import ru.altavan.feature_main_screen.map.impl.presentation.entity.ParkingMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.SollaTraMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.PromoMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.RentZone
import ru.altavan.feature_main_screen.map.impl.presentation.entity.ScooterMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.SnowScooterMarker
import ru.altavan.feature_main_screen.map.impl.presentation.screens.map.gis.entity.GisCircle
import ru.altavan.feature_main_screen.map.impl.presentation.screens.map.gis.entity.GisExtensions
import ru.altavan.feature_main_screen.map.impl.presentation.screens.map.gis.entity.GisMarker
import ru.altavan.feature_main_screen.map.impl.presentation.screens.map.gis.entity.GisPolygon
import ru.altavan.feature_main_screen.map.impl.presentation.screens.map.gis.entity.getWarFogPolygon
import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.MapType
import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.ZoomState

/**
 * rawMapStore supplies every icon bitmap used by the layers, and zindexProvider supplies the
 * z-indexes passed to the builders, so stacking order between layers is decided by
 * TransportIdGenerator rather than here.
 */
class MapObjectLayers(private val rawMapStore: MapIconCache,
                      private val zindexProvider: TransportIdGenerator) {


    /**
     * Target of every add and remove call. Each use is null-safe, so nothing is drawn until it is
     * set, yet the layer lists keep changing; objects recorded while it was null count as already
     * drawn in later diffs.
     */
    var mapObjectManager: MapObjectManager? = null
    /**
     * Last war fog polygon given to the map; its userData decides in updateWarFog whether a newly
     * built fog replaces it.
     */
    private var warFogPolygon: GisPolygon? = null
    /**
     * Guarded by its own monitor in updateCityMarkers and findMarkerById, because findMarkerById
     * reads it on an IO thread; the other lists are used without a lock.
     */
    private val cityMarkers = ArrayList<GisMarker>()
    /**
     * Each list from here on mirrors what one layer has on the map and is edited right after the
     * matching manager call.
     */
    private val scooterMarkers = ArrayList<GisMarker>()
    private val snowScooterMarkers = ArrayList<GisMarker>()
    private val eBikeMarkers = ArrayList<GisMarker>()
    private val bikeMarkers = ArrayList<GisMarker>()
    private val sollaTraMarkers = ArrayList<GisMarker>()
    private val promoMarkers = ArrayList<GisMarker>()
    private val innerZoneMarkers = ArrayList<GisMarker>()
    private val rentMarkers = ArrayList<GisMarker>()
    private val parkingMarkers = ArrayList<GisMarker>()
    /**
     * Circles and polygons of a parking are only built for the selected parking, in
     * addParkingMarker.
     */
    private val parkingCircles = ArrayList<GisCircle>()
    private val parkingPolygons = ArrayList<GisPolygon>()
    private val rentZonePolygons = ArrayList<GisPolygon>()
    private val innerZonePolygons = ArrayList<GisPolygon>()

    /**
     * Two circles match when id and centre position agree; the radius is not part of the
     * comparison, so a circle whose centre and id stay the same is kept as drawn.
     */
    private fun containsCircle(list: List<GisCircle>, circle: GisCircle): Boolean {
        return list.any {
            it.id == circle.id && it.circle.position == circle.circle.position
        }
    }


    /**
     * Marker identity used by every marker diff: id, userData and position must all agree. Because
     * userData holds the icon variant (a zoom type name, "selectedVehicleId" or "showTransport"),
     * a zoom change from SMALL_PIN to LARGE_PIN leaves the old marker unmatched, so it is removed
     * and the new icon added.
     */
    private fun containsMarker(list: List<GisMarker>, gisMarker: GisMarker): Boolean {
        return list.any { it.id == gisMarker.id && it.userData == gisMarker.userData && it.marker.position == gisMarker.marker.position }
    }

    /**
     * Polygons match on id and userData only; their points are not compared, so a zone that keeps
     * both values stays as first drawn even if its shape changes.
     */
    private fun containsPolygon(list: List<GisPolygon>, gisPolygon: GisPolygon): Boolean {
        return list.any { it.id == gisPolygon.id && it.userData == gisPolygon.userData }
    }

    /**
     * Finds the drawn rent marker for an activity by activity id, the selected flag stored as
     * "true" or "false" in userData, and charge. A vehicle that becomes selected, or whose charge
     * changes, finds no match and is treated as new, which gives it a fresh icon.
     */
    private fun findRentMarker(
        rentMarkers: List<GisMarker>,
        activeMarker: ActivityMarker,
        rentSelectedVehicleId: String?,
    ): GisMarker? {
        val rentSelectedVehicle = activeMarker.transportIdentifier == rentSelectedVehicleId
        return rentMarkers.firstOrNull {
            it.id == activeMarker.activityId && it.userData == rentSelectedVehicle.toString() && it.charge == activeMarker.charge
        }
    }


    /**
     * Only city markers are searched, on the dispatcher from Dispatchers.IO.
     */
    suspend fun findMarkerById(markerId: String): GisMarker? = withContext(Dispatchers.IO) {
        // Locking the same list that updateCityMarkers edits keeps the search from reading it
        // halfway through an update.
        return@withContext synchronized(cityMarkers) { cityMarkers.find { it.id == markerId } }
    }

    /**
     * Rent markers have no visibility switch: every activity passed in is shown, and activities
     * missing from the list lose their marker.
     */
    fun updateRentMarkers(
        activities: List<ActivityMarker>,
        rentSelectedVehicleId: String?,
    ) {
        // Splits activities into those that already have a drawn marker with the same id, selected
        // flag and charge, and those that need a new one.
        val (existingMarkers, newMarkers) = activities.partition {
            findRentMarker(
                rentMarkers, it, rentSelectedVehicleId
            ) != null
        }

        // Matched markers are moved in place by setting the position on the drawn map marker, so
        // no remove and add is needed; a missing lat or lng becomes 0.0. These same objects are
        // recognised in the removal check below, since their position is already updated when it
        // compares them.
        val updatedMarkers = existingMarkers.mapNotNull { marker ->
            findRentMarker(rentMarkers, marker, rentSelectedVehicleId)?.also { gisMarker ->
                gisMarker.marker.position = GeoPointWithElevation(
                    marker.lat ?: 0.0, marker.lng ?: 0.0
                )
            }
        }


        // New activities get an icon and z-index that depend on whether their transport id equals
        // rentSelectedVehicleId. An activity without activityId is dropped, because that id
        // becomes the GisMarker id used by findRentMarker.
        val gisMarkers = newMarkers.map { marker ->
            val rentSelectedVehicle = marker.transportIdentifier == rentSelectedVehicleId
            with(GisExtensions) { marker.toGisMarker( rawMapStore.activityMarkerImage(
                    marker, rentSelectedVehicle
                ), zindexProvider.transportZIndex(
                    marker.transportIdentifier.orEmpty(), rentSelectedVehicleId
                ), "${marker.activityId}_active_rent_marker"
            ) }?.let { gisMarker ->
                marker.activityId?.let { activityId ->
                    GisMarker(
                        activityId,
                        gisMarker,
                        rentSelectedVehicle.toString(),
                        marker.charge
                    )
                }
            }
        }.filterNotNull()

        // Anything drawn that is neither a new marker nor a moved one is removed, for example a
        // finished rental, or the unselected icon of a vehicle that just became selected (old
        // userData "false", new "true").
        val removeMarkers = rentMarkers.filterNot {
            containsMarker(gisMarkers, it) || containsMarker(
                updatedMarkers, it
            )
        }
        // updateMarkers adds only those new markers not already in rentMarkers; the moved markers
        // are already in the list and stay.
        updateMarkers(rentMarkers, gisMarkers, removeMarkers)
    }

    /**
     * Bikes are shown only when both the free-transport and the transport-layer switches are on;
     * otherwise the whole bike layer is removed from the map.
     */
    fun updateBikeMarkers(
        isFreeTransportVisible: Boolean,
        isTransportLayerVisible: Boolean,
        bikeMarkers: List<BikeMarker>,
        iconUtils: IconUtils,
        selectedMarker: SelectedMarker,
        zoomState: ZoomState?,
    ) {
        if (isFreeTransportVisible && isTransportLayerVisible) {
            // Only a Transport selection counts here; a parking or station selection leaves every
            // bike unselected.
            val selectedVehicleId = (selectedMarker as? SelectedMarker.Transport)?.id
            val gisMarkers = bikeMarkers.map { marker ->
                val image = when {
                    selectedVehicleId == marker.id -> rawMapStore.selectedMarkerImage(
                        type = TransportType.Bike
                    )

                    zoomState?.transportType == MapType.LARGE_PIN -> rawMapStore.transportImage(
                        type = TransportType.Bike
                    )

                    zoomState?.transportType == MapType.SMALL_PIN -> rawMapStore.smallIconImage(
                        TransportType.Bike
                    )

                    // At DOT zoom every bike uses the same dot image with its flag set to true, so
                    // bikes are not told apart by icon there.
                    zoomState?.transportType == MapType.DOT -> rawMapStore.dotImage(true)

                    else -> null
                } ?: return@map null
                // userData is the icon variant used for diffing; a null transport type turns into
                // the text "null", which only a selected bike can carry since unselected ones are
                // skipped in that case.
                val userData = if (selectedVehicleId == marker.id) "selectedVehicleId" else zoomState?.transportType.toString()
                with(GisExtensions) { marker.toGisMarker(
                    image,
                    zindexProvider.transportIdZIndex(marker.id, selectedVehicleId),
                    "${marker.id}_bike_marker",
                    iconUtils.markerAnchor
                ) }?.let { GisMarker(marker.id, it, userData) }
            }.filterNotNull()

            // Drawn bikes not found in the new set by id, userData and position are removed, so a
            // bike that moved is removed and added again at its new spot.
            val removeMarkers = this.bikeMarkers.filterNot { containsMarker(gisMarkers, it) }
            updateMarkers(this.bikeMarkers, gisMarkers, removeMarkers)
        } else {
            // Hiding removes the drawn objects before forgetting them, so the next visible call
            // re-adds every bike.
            mapObjectManager?.removeObjects(this.bikeMarkers.map { it.marker })
            this.bikeMarkers.clear()
        }
    }


    /**
     * Cities have no visibility switch; the cityType from zoomState only decides the icon, anchor
     * and userData.
     */
    fun updateCityMarkers(
        markers: List<CityMarker>,
        zoomState: ZoomState?,
        iconUtils: IconUtils,
    ) {
        val gisMarkers = markers.mapNotNull { marker ->
            val icon =
                when (zoomState?.cityType) {
                    // At LARGE_PIN the icon is built from the city's text and uses the shared
                    // marker anchor; at any other type, including a null zoomState, the plain city
                    // icon is used with a default Anchor().
                    MapType.LARGE_PIN -> rawMapStore.loadNamedImage(marker.text)
                    else -> rawMapStore.cityIconImage()
                }
            val anchor = when (zoomState?.cityType) {
                MapType.LARGE_PIN -> iconUtils.markerAnchor
                else -> Anchor()
            }
            // cityType name, or an empty string when zoomState or its cityType is null; a change
            // of cityType changes this value and so redraws every city.
            val userData = zoomState?.cityType?.name ?: ""
            with(GisExtensions) { marker.toGisMarker(
                icon,
                "${marker.id}_city_marker",
                zindexProvider.clusterZIndex(),
                anchor
            ) }?.let { GisMarker(marker.id, it, userData) }
        }

        // The diff and list edit run under the lock that findMarkerById also takes, so a search
        // sees the list either before or after this update; building the markers above happens
        // outside the lock.
        synchronized(cityMarkers) {
            val removeMarkers = cityMarkers.filterNot { containsMarker(gisMarkers, it) }
            updateMarkers(cityMarkers, gisMarkers, removeMarkers)
        }
    }


    /**
     * Same flow as updateBikeMarkers, except that the selected and LARGE_PIN icons also depend on
     * the charge.
     */
    fun updateEBikeMarkers(
        isFreeTransportVisible: Boolean,
        isTransportLayerVisible: Boolean,
        markers: List<EBikeMarker>,
        iconUtils: IconUtils,
        selectedMarker: SelectedMarker,
        zoomState: ZoomState?,
    ) {
        if (isFreeTransportVisible && isTransportLayerVisible) {
            val selectedVehicleId = (selectedMarker as? SelectedMarker.Transport)?.id
            val gisMarkers = markers.map { marker ->
                val image = when {
                    selectedVehicleId == marker.id -> rawMapStore.selectedMarkerImage(
                        marker.charge, TransportType.EBike
                    )

                    zoomState?.transportType == MapType.DOT -> rawMapStore.dotImage(true)

                    zoomState?.transportType == MapType.SMALL_PIN -> rawMapStore.smallIconImage(
                        TransportType.EBike
                    )

                    zoomState?.transportType == MapType.LARGE_PIN -> rawMapStore.transportImage(
                        marker.charge, TransportType.EBike
                    )

                    else -> null
                } ?: return@map null
                val userData = if (selectedVehicleId == marker.id) "selectedVehicleId" else zoomState?.transportType.toString()
                with(GisExtensions) { marker.toGisMarker(
                    image,
                    zindexProvider.transportIdZIndex(marker.id, selectedVehicleId),
                    "${marker.id}_e_bike_marker",
                    iconUtils.markerAnchor
                ) }?.let { GisMarker(marker.id, it, userData) }
            }.filterNotNull()

            // A charge change that leaves id, userData and position equal matches the drawn
            // marker, so that marker is neither removed nor replaced.
            val removeMarkers = eBikeMarkers.filterNot { containsMarker(gisMarkers, it) }
            updateMarkers(eBikeMarkers, gisMarkers, removeMarkers)
        } else {
            mapObjectManager?.removeObjects(eBikeMarkers.map { it.marker })
            eBikeMarkers.clear()
        }
    }

    /**
     * Inner zones follow the transport-layer switch alone; when it is off, every zone polygon,
     * outline and marker is removed in one call and both lists are cleared.
     */
    fun updateInnerZones(
        innerZones: List<InnerZone>,
        zoomState: ZoomState?,
        isTransportLayerVisible: Boolean,
        context: Context
    ) {
        if (isTransportLayerVisible.not()) {
            mapObjectManager?.removeObjects(
                (innerZonePolygons.map { it.polygon } +
                        innerZonePolygons.mapNotNull { it.polyline } +
                        innerZoneMarkers.map { it.marker })
            )
            innerZonePolygons.clear()
            innerZoneMarkers.clear()
            return
        }
        val zones = ArrayList<GisPolygon>()
        val markers = ArrayList<GisMarker>()
        // Zones without a center are skipped entirely; each kept zone's type picks a builder that
        // appends to the local zones and markers lists.
        innerZones.forEach { zone ->
            zone.center ?: return@forEach
            when (zone.type) {
                InnerZone.ZoneType.LowSpeed -> {
                    addLowSpeedZone(zone, zones, markers, zoomState, context)
                }

                InnerZone.ZoneType.NotAllowed -> {
                    addNotAllowedZone(zone, zones, markers, zoomState, context)
                }

                InnerZone.ZoneType.Restricted -> {
                    addRestrictedZone(zone, zones, markers, zoomState, context)
                }
            }
        }
        // Every inner-zone polygon carries null userData, so this match is by id only. A polygon
        // and its outline are removed and added together, the outline only where one was built.
        val addPolygons = zones.filterNot { containsPolygon(innerZonePolygons, it) }
        val removePolygons = innerZonePolygons.filterNot { containsPolygon(zones, it) }
        if (removePolygons.isNotEmpty()) {
            mapObjectManager?.removeObjects(removePolygons.map { it.polygon })
            mapObjectManager?.removeObjects(removePolygons.mapNotNull { it.polyline })
            removePolygons.forEach { innerZonePolygons.remove(it) }
        }
        if (addPolygons.isNotEmpty()) {
            mapObjectManager?.addObjects(addPolygons.map { it.polygon })
            mapObjectManager?.addObjects(addPolygons.mapNotNull { it.polyline })
            addPolygons.forEach { innerZonePolygons.add(it) }
        }
        // Zone markers are diffed apart from polygons, so a zoom change can drop or add the speed
        // and warning markers while the shapes stay drawn.
        val removeMarkers = innerZoneMarkers.filterNot { containsMarker(markers, it) }
        updateMarkers(innerZoneMarkers, markers, removeMarkers)
    }

    /**
     * For a zone with points, adds a filled shape plus an outline, and at LARGE_PIN low-speed zoom
     * a speed-limit marker when the zone has a value; a zone without points adds nothing.
     */
    private fun addLowSpeedZone(
        zone: InnerZone,
        zones: ArrayList<GisPolygon>,
        markers: ArrayList<GisMarker>,
        zoomState: ZoomState?,
        context: Context
    ) {
        if (zone.points != null) {
            zones.add(
                GisPolygon(
                    zone.id.orEmpty(),
                    with(GisExtensions) { zone.toGisZone(
                        context,
                        "${zone.id}_inner_zone_polygon",
                        zindexProvider.hintZIndex()
                    ) },
                    with(GisExtensions) { zone.toGisPolyline( context,
                        "${zone.id}_inner_zone_polygon", zindexProvider.routeZIndex()
                    ) },
                    null,
                    100
                )
            )
            // The marker's userData is the zoom type name, and a missing schedule type falls back
            // to DEFAULT for the speed-limit icon.
            if (zoomState?.lowSpeedType == MapType.LARGE_PIN) {
                zone.value?.let {
                    markers.add(
                        GisMarker(
                            zone.id.orEmpty(),
                            with(GisExtensions) { zone.toGisMarker(
                                rawMapStore.speedLimitImage(
                                    zone.scheduleType
                                        ?: GeneralZonesResponse.ScheduleType.DEFAULT, it
                                ),
                                zindexProvider.freeParkingZIndex(),
                                "${zone.id}_inner_zone_marker"
                            ) },
                            zoomState.lowSpeedType.name
                        )
                    )
                }
            }
        }
    }

    /**
     * Like addLowSpeedZone but without an outline; its marker appears at LARGE_PIN noRideType zoom
     * and uses the ride-not-allowed icon.
     */
    private fun addNotAllowedZone(
        zone: InnerZone,
        zones: ArrayList<GisPolygon>,
        markers: ArrayList<GisMarker>,
        zoomState: ZoomState?,
        context: Context
    ) {

        if (zone.points != null) {
            zones.add(
                GisPolygon(
                    zone.id.orEmpty(),
                    with(GisExtensions) { zone.toGisZone(
                        context,
                        "${zone.id}_inner_zone_polygon",
                        zindexProvider.hintZIndex()
                    ) },
                    userData = null,
                    alpha = 100
                )
            )
            if (zoomState?.noRideType == MapType.LARGE_PIN) {
                markers.add(
                    GisMarker(
                        zone.id.orEmpty(),
                        with(GisExtensions) { zone.toGisMarker(
                            rawMapStore.rideNotAllowedImage(),
                            zindexProvider.freeParkingZIndex(),
                            "${zone.id}_inner_zone_marker"
                        ) },
                        zoomState.noRideType.name
                    )
                )
            }
        }
    }

    /**
     * Draws shape and outline like a low-speed zone; its marker is governed by noRideType, the
     * same zoom field as not-allowed zones, and uses the restricted icon.
     */
    private fun addRestrictedZone(
        zone: InnerZone,
        zones: ArrayList<GisPolygon>,
        markers: ArrayList<GisMarker>,
        zoomState: ZoomState?,
        context: Context
    ) {
        if (zone.points != null) {
            zones.add(
                GisPolygon(
                    zone.id.orEmpty(),
                    with(GisExtensions) { zone.toGisZone(
                        context,
                        "${zone.id}_inner_zone_polygon",
                        zindexProvider.hintZIndex()
                    ) },
                    with(GisExtensions) { zone.toGisPolyline(
                        context,
                        "${zone.id}_inner_zone_polygon",
                        zindexProvider.routeZIndex()
                    ) },
                    null,
                    100
                )
            )
            if (zoomState?.noRideType == MapType.LARGE_PIN) {
                markers.add(
                    GisMarker(
                        zone.id.orEmpty(),
                        with(GisExtensions) { zone.toGisMarker(
                            rawMapStore.restrictedImage(),
                            zindexProvider.freeParkingZIndex(),
                            "${zone.id}_inner_zone_marker"
                        ) },
                        zoomState.noRideType.name
                    )
                )
            }
        }
    }

    /**
     * Parkings stay visible when free transport is hidden, but then each unselected one shows the
     * count-or-placeholder icon for zero. Only the transport-layer switch hides the whole parking
     * layer, circles and polygons included.
     */
    fun updateParkingMarkers(
        isFreeTransportVisible: Boolean,
        parkingMarkers: List<ParkingMarker>,
        selectedMarker: SelectedMarker,
        zoomState: ZoomState?,
        iconUtils: IconUtils,
        isTransportLayerVisible: Boolean,
        context: Context
    ) {
        if (isTransportLayerVisible.not()) {
            mapObjectManager?.removeObjects(parkingPolygons.map { it.polygon } + parkingCircles.map { it.circle } + this.parkingMarkers.map { it.marker })
            parkingPolygons.clear()
            parkingCircles.clear()
            this.parkingMarkers.clear()
            return
        }
        val markers = ArrayList<GisMarker>()
        val polygons = ArrayList<GisPolygon>()
        val circles = ArrayList<GisCircle>()
        // Only a Parking selection marks a parking as selected here.
        val selectedParkingId = (selectedMarker as? SelectedMarker.Parking)?.id
        parkingMarkers.forEach { parking ->
            val selectedVehicle = parking.id == selectedParkingId
            // Counts above 99 are capped for the icon, so 150 becomes 99. An empty parking (count
            // 0) takes emptyParkingType from zoomState and any other count takes parkingType.
            val count = Math.min(parking.count, 99)
            val zoomLevelState = when (count) {
                0 -> zoomState?.emptyParkingType
                else -> zoomState?.parkingType
            }
            // Order matters: selection first, then the free-transport switch, then zoom. A DOT is
            // drawn active unless the count is 0. An unselected parking without a matching zoom
            // type is skipped.
            val image = when {
                selectedVehicle -> {
                    when (count) {
                        0 -> rawMapStore.parkingEmptySelectedImage(0)
                        else -> rawMapStore.levelImage(count)
                    }
                }

                isFreeTransportVisible.not() -> {
                    rawMapStore.transportCountOrPlaceholderImage(0)
                }

                zoomLevelState == MapType.DOT -> rawMapStore.dotImage(count != 0)
                zoomLevelState == MapType.SMALL_PIN -> rawMapStore.transportCountOrPlaceholderImage(count)
                zoomLevelState == MapType.LARGE_PIN -> rawMapStore.transportCountImage(count)
                else -> null
            } ?: return@forEach

            // userData separates selected, placeholder and each zoom type, so a change among them
            // redraws the parking; a null zoom type gives the text "null".
            val userData = if (selectedVehicle) "selectedVehicleId"
            else if (isFreeTransportVisible.not()) "showTransport"
            else zoomLevelState?.name.toString()

            // The z-index receives the uncapped count, unlike the icon.
            val zIndex = zindexProvider.parkingZIndex(parking.id, selectedParkingId, parking.count)
            with(GisExtensions) { parking.toGisMarker(
                image,
                zIndex,
                "${parking.id}_parking_marker",
                iconUtils.markerAnchor
            ) }?.let { markers.add(GisMarker(parking.id, it, userData)) }

            // Only the selected parking gets an area shape, so selecting another parking swaps the
            // area through the diffs below.
            if (selectedVehicle) {
                addParkingMarker(parking, circles, polygons, context)

            }
        }

        // Parking polygons carry null userData, so they are matched by id only.
        val addPolygons = polygons.filterNot { containsPolygon(parkingPolygons, it) }
        val removePolygons = parkingPolygons.filterNot { containsPolygon(polygons, it) }
        if (removePolygons.isNotEmpty()) {
            mapObjectManager?.removeObjects(removePolygons.map { it.polygon })
            removePolygons.forEach { parkingPolygons.remove(it) }
        }
        if (addPolygons.isNotEmpty()) {
            mapObjectManager?.addObjects(addPolygons.map { it.polygon })
            addPolygons.forEach { parkingPolygons.add(it) }
        }

        val removeMarkers = this.parkingMarkers.filterNot { containsMarker(markers, it) }
        updateMarkers(this.parkingMarkers, markers, removeMarkers)

        // Circles are swapped in a single removeAndAddObjects call, like markers, and the list is
        // edited afterwards; the call is made even when both lists are empty.
        val addCircles = circles.filterNot { containsCircle(parkingCircles, it) }
        val removeCircles = parkingCircles.filterNot { containsCircle(circles, it) }
        mapObjectManager?.removeAndAddObjects(
            removeCircles.map { it.circle },
            addCircles.map { it.circle }
        )
        removeCircles.forEach { parkingCircles.remove(it) }
        addCircles.forEach { parkingCircles.add(it) }


    }

    /**
     * A radius takes precedence: a parking with both a radius and a non-empty polygon gets only
     * the circle. The circle is centred on the parking's lat and lng and coloured with the
     * design-system accent; a parking with neither draws no area.
     */
    private fun addParkingMarker(
        parking: ParkingMarker,
        circles: ArrayList<GisCircle>,
        polygon: ArrayList<GisPolygon>,
        context: Context
    ) {
        when {
            parking.radius != null -> {
                with(GisExtensions) { parking.toGisCircle(
                    parking.lat,
                    parking.lng,
                    parking.radius.toFloat(),
                    DesignSystem.colors.main.accent.color.toArgb(),
                    30,
                    "${parking.id}_parking_circle",
                    zindexProvider.userZIndex()
                ) }?.let {
                    circles.add(GisCircle(parking.id, it))
                }
            }


            parking.polygon?.isNotEmpty() == true -> {
                with(GisExtensions) { parking.toGisZone( context, "${parking.id}_parking_polygon", zindexProvider.userZIndex()
                ) }.let {
                    polygon.add(GisPolygon(parking.id, it, userData = null, alpha = 100))
                }
            }
        }
    }


    /**
     * Power-bank stations follow their own layer switch and the SollaTra selection; icons reflect
     * the offer and availability flags, and the selected and large icons also reflect whether
     * devices are available.
     */
    fun updateSollaTraMarkers(
        isPbMapLayerVisible: Boolean,
        selectedMarker: SelectedMarker,
        sollaTraMarkers: List<SollaTraMarker>,
        zoomState: ZoomState?,
        iconUtils: IconUtils,
    ) {
        if (isPbMapLayerVisible) {
            val selectedVehicleId = (selectedMarker as? SelectedMarker.SollaTra)?.id
            val gisMarkers = sollaTraMarkers.map { marker ->
                val image = when {
                    selectedVehicleId == marker.id -> rawMapStore.powerbankStationSelectedImage(
                        marker.hasOffer, marker.isAvailable, marker.hasAvailableDevices
                    )

                    zoomState?.sollaTraType == MapType.LARGE_PIN -> rawMapStore.powerbankStationLargeImage(
                        marker.hasOffer, marker.isAvailable, marker.hasAvailableDevices
                    )

                    zoomState?.sollaTraType == MapType.SMALL_PIN -> rawMapStore.powerbankStationSmallImage(
                        marker.hasOffer, marker.isAvailable
                    )

                    zoomState?.sollaTraType == MapType.DOT -> rawMapStore.powerbankStationDotImage(
                        marker.hasOffer, marker.isAvailable
                    )

                    else -> null
                } ?: return@map null
                val userData = if (selectedVehicleId == marker.id) "selectedVehicleId" else zoomState?.sollaTraType.toString()
                with(GisExtensions) { marker.toGisMarker(
                    image,
                    zindexProvider.transportIdZIndex(marker.id, selectedVehicleId),
                    "${marker.id}_powerstation_marker",
                    iconUtils.markerAnchor
                ) }?.let { GisMarker(marker.id, it, userData) }
            }.filterNotNull()

            // The marker of the selected station is never removed here
            val removeMarkers =
                this.sollaTraMarkers.filterNot { containsMarker(gisMarkers, it) || it.userData == "selectedVehicleId" && it.id == selectedVehicleId }
            updateMarkers(this.sollaTraMarkers, gisMarkers, removeMarkers)
        } else {
            mapObjectManager?.removeObjects(this.sollaTraMarkers.map { it.marker })
            this.sollaTraMarkers.clear()
        }
    }

    /**
     * Promo markers depend only on zoomState.isPromoMarkerVisible, so a null zoomState hides them.
     * They use fakeId as id and null userData, so the diff matches them by id and position.
     */
    fun updatePromoMarkers(
        zoomState: ZoomState?,
        iconUtils: IconUtils,
        promoMarkers: List<PromoMarker>
    ) {
        if (zoomState?.isPromoMarkerVisible == true) {
            val gisMarkers = promoMarkers.mapNotNull { marker ->
                with(GisExtensions) { marker.toGisMarker(
                    rawMapStore.powerbankPromoImage(),
                    zindexProvider.selectedPinZIndex(),
                    "${marker.fakeId}_promo_marker",
                    iconUtils.markerAnchor
                ) }?.let { GisMarker(marker.fakeId, it, null) }
            }

            val removeMarkers = this.promoMarkers.filterNot { containsMarker(gisMarkers, it) }
            updateMarkers(this.promoMarkers, gisMarkers, removeMarkers)
        } else {
            mapObjectManager?.removeObjects(this.promoMarkers.map { it.marker })
            this.promoMarkers.clear()
        }
    }

    /**
     * Rent zones have no hide branch: every zone passed in is drawn and zones missing from the
     * list are removed.
     */
    fun updateRentZones(
        context: Context,
        rentZones: List<RentZone>,
        zoomState: ZoomState?
    ) {
        // True when rentZoneType is POLYGON and warFogType is NONE; the zones then get 0.3 as
        // zoneColor, otherwise 0.
        val isWarFogVisible =
            zoomState?.rentZoneType == MapType.POLYGON && zoomState.warFogType == MapType.NONE

        val zoneColor = when (isWarFogVisible) {
            true -> 0.3f
            false -> 0f
        }

        val polygons = rentZones.map { zone ->
            GisPolygon(
                zone.id, with(GisExtensions) { zone.toGisZone(
                    context,
                    zoneColor,
                    "${zone.id}_rent_zone_polygon",
                    zindexProvider.hintZIndex()
                ) }, userData = isWarFogVisible.toString(),
                alpha = 100
            )
        }

        // userData holds that flag, so flipping it replaces every rent zone polygon, while an
        // unchanged flag leaves drawn zones as they are.
        val addPolygons = polygons.filterNot { containsPolygon(rentZonePolygons, it) }
        val removePolygons = rentZonePolygons.filterNot { containsPolygon(polygons, it) }
        if (removePolygons.isNotEmpty()) {
            mapObjectManager?.removeObjects(removePolygons.map { it.polygon })
            removePolygons.forEach { rentZonePolygons.remove(it) }
        }
        if (addPolygons.isNotEmpty()) {
            mapObjectManager?.addObjects(addPolygons.map { it.polygon })
            addPolygons.forEach { rentZonePolygons.add(it) }
        }
    }

    /**
     * Same flow as the bike layer; the LARGE_PIN icon is the scooter charge image for the marker's
     * charge.
     */
    fun updateScooterMarkers(
        isFreeTransportVisible: Boolean,
        isTransportLayerVisible: Boolean,
        scooterMarkers: List<ScooterMarker>,
        iconUtils: IconUtils,
        selectedMarker: SelectedMarker,
        zoomState: ZoomState?,
    ) {
        if (isFreeTransportVisible && isTransportLayerVisible) {
            val selectedVehicleId = (selectedMarker as? SelectedMarker.Transport)?.id
            val gisMarkers = scooterMarkers.map { marker ->
                val image = when {
                    selectedVehicleId == marker.id -> rawMapStore.selectedMarkerImage(
                        marker.charge, TransportType.Scooter
                    )

                    zoomState?.transportType == MapType.DOT -> rawMapStore.dotImage(true)
                    zoomState?.transportType == MapType.SMALL_PIN -> rawMapStore.smallIconImage(
                        TransportType.Scooter
                    )

                    zoomState?.transportType == MapType.LARGE_PIN -> rawMapStore.scooterChargeImage(
                        marker.charge
                    )

                    else -> null
                } ?: return@map null
                val userData = if (selectedVehicleId == marker.id) "selectedVehicleId" else zoomState?.transportType.toString()
                with(GisExtensions) { marker.toGisMarker(
                    image,
                    zindexProvider.transportIdZIndex(marker.id, selectedVehicleId),
                    "${marker.id}_scooter_marker",
                    iconUtils.markerAnchor
                ) }?.let { GisMarker(marker.id, it, userData) }
            }.filterNotNull()

            val removeMarkers = this.scooterMarkers.filterNot { containsMarker(gisMarkers, it) }
            updateMarkers(this.scooterMarkers, gisMarkers, removeMarkers)
        } else {
            mapObjectManager?.removeObjects(this.scooterMarkers.map { it.marker })
            this.scooterMarkers.clear()
        }
    }

    /**
     * Same flow as the scooter layer, with snow-scooter icons.
     */
    fun updateSnowScooterMarkers(
        isFreeTransportVisible: Boolean,
        isTransportLayerVisible: Boolean,
        snowScooterMarkers: List<SnowScooterMarker>,
        iconUtils: IconUtils,
        selectedMarker: SelectedMarker,
        zoomState: ZoomState?,
    ) {
        if (isFreeTransportVisible && isTransportLayerVisible) {
            val selectedVehicleId = (selectedMarker as? SelectedMarker.Transport)?.id
            val gisMarkers = snowScooterMarkers.map { marker ->
                val image = when {
                    selectedVehicleId == marker.id -> rawMapStore.selectedMarkerImage(
                        marker.charge, TransportType.SnowScooter
                    )

                    zoomState?.transportType == MapType.DOT -> rawMapStore.dotImage(true)
                    zoomState?.transportType == MapType.SMALL_PIN -> rawMapStore.smallIconImage(
                        TransportType.SnowScooter
                    )

                    zoomState?.transportType == MapType.LARGE_PIN -> rawMapStore.snowScooterChargeImage(
                        marker.charge
                    )

                    else -> null
                } ?: return@map null
                val userData = if (selectedVehicleId == marker.id) "selectedVehicleId" else zoomState?.transportType.toString()
                with(GisExtensions) { marker.toGisMarker(
                    image,
                    zindexProvider.transportIdZIndex(marker.id, selectedVehicleId),
                    "${marker.id}_snowscooter_marker",
                    iconUtils.markerAnchor
                ) }?.let { GisMarker(marker.id, it, userData) }
            }.filterNotNull()

            val removeMarkers = this.snowScooterMarkers.filterNot { containsMarker(gisMarkers, it) }
            updateMarkers(this.snowScooterMarkers, gisMarkers, removeMarkers)
        } else {
            mapObjectManager?.removeObjects(this.snowScooterMarkers.map { it.marker })
            this.snowScooterMarkers.clear()
        }
    }


    /**
     * A single war fog polygon is kept; a new one is built on every call but only sent to the map
     * when its userData differs from the stored one.
     */
    fun updateWarFog(
        warFogHoles: List<List<LatLng>>,
        zoomState: ZoomState?,
        context: Context
    ) {
        // Visible only at POLYGON fog type with at least one hole; 0.25 gives alpha (0.25 *
        // 100).toInt() = 25, and hidden fog is still built and drawn with alpha 0.
        val isWarFogVisible =
            zoomState?.warFogType == MapType.POLYGON && warFogHoles.isNotEmpty()
        val zoneColor = when (isWarFogVisible) {
            true -> 0.25f
            false -> 0f
        }
        // userData is the flag text followed by the holes' list text, so any change in visibility
        // or in any hole point makes the polygon count as new.
        val warFogPolygon = GisPolygon(
            "warFog", getWarFogPolygon(
                "war_fog", warFogHoles, (zoneColor * 100).toInt(),
                context.getColor(R.color.brand_bw_800)
            ), userData = "$isWarFogVisible$warFogHoles",
            alpha = (zoneColor * 100).toInt()
        )

        // On the first call the stored polygon is null, so the userData differs and the fog is
        // added. The old polygon is removed before the new one is added and stored.
        if (this.warFogPolygon?.userData != warFogPolygon.userData) {
            this.warFogPolygon?.let { mapObjectManager?.removeObject(it.polygon) }
            this.warFogPolygon = warFogPolygon
            mapObjectManager?.addObject(warFogPolygon.polygon)
        }
    }

    // Shows the new markers that are not on the map yet and drops the given ones
    private fun updateMarkers(
        existingMarkers: ArrayList<GisMarker>,
        newMarkers: List<GisMarker>,
        removeMarkers: List<GisMarker>
    ) {
        // Markers already present by id, userData and position are not added again. Callers build
        // removeMarkers from existingMarkers itself, so remove() afterwards drops those same
        // entries.
        val addMarkers = newMarkers.filterNot { containsMarker(existingMarkers, it) }
        // Removal and addition go to the manager in one call, before the list is edited.
        mapObjectManager?.removeAndAddObjects(
            removeMarkers.map { it.marker },
            addMarkers.map { it.marker }
        )
        removeMarkers.forEach { existingMarkers.remove(it) }
        existingMarkers.addAll(addMarkers)
    }

    /**
     * The mapObjectManager property already has a JVM setter named setMapObjectManager, so this
     * function needs another JVM name to avoid a signature clash; from Java it is called
     * updateMapObjectManager.
     */
    @JvmName("updateMapObjectManager")
    fun setMapObjectManager(mapObjectManager: MapObjectManager?) {
        this.mapObjectManager = mapObjectManager
    }

    companion object
}
