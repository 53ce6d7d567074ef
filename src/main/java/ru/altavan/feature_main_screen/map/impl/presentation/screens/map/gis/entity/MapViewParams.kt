/*
 * Holds one immutable snapshot of everything a map view draws or reacts to: which layers are
 * visible, a separate marker list per transport kind, rent and inner zones, fog-of-war holes, the
 * selected marker, camera settings, location and zoom. As a data class it gets structural equality
 * and copy, so two snapshots can be compared field by field and one field changed while the rest
 * are kept.
 */
package ru.altavan.feature_main_screen.map.impl.presentation.screens.map.gis.entity

import ru.altavan.core_flagr.api.entity.MapCameraUpdateConfig
import ru.altavan.core_location.api.entity.MapCoordinates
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
import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.ZoomState

/**
 * The suppression silences the long-parameter-list lint check for the 25 fields. Only
 * mapCameraUpdateConfig has a default, so callers supply the other 24. Four fields are nullable:
 * zoomState, rentSelectedTransportId, currentLocation and zoom. Each warFogHoles entry is its own
 * list of points.
 */
@Suppress("LongParameterList")
internal data class MapViewParams(
    val isTransportLayerVisible: Boolean,
    val bottomPadding: Int,
    val isLoading: Boolean,
    val isGpsEnabled: Boolean,
    val cityMarkers: List<CityMarker>,
    val activities: List<ActivityMarker>,
    val isFreeTransportVisible: Boolean,
    val scooterMarkers: List<ScooterMarker>,
    val snowScooterMarkers: List<SnowScooterMarker>,
    val bikeMarkers: List<BikeMarker>,
    val eBikeMarkers: List<EBikeMarker>,
    val parkingMarkers: List<ParkingMarker>,
    val selectedMarker: SelectedMarker,
    val zoomState: ZoomState?,
    val sollaTraMarkers: List<SollaTraMarker>,
    val isPbMapLayerVisible: Boolean,
    val rentZones: List<RentZone>,
    val warFogHoles: List<List<LatLng>>,
    val innerZones: List<InnerZone>,
    val rentSelectedTransportId: String?,
    val promoMarkers: List<PromoMarker>,
    val mapCameraUpdateConfig: MapCameraUpdateConfig = MapCameraUpdateConfig(),
    val currentLocation: MapCoordinates?,
    val zoom: Float?,
    val isMapInitialized: Boolean,
)
