/*
 * Converts map view parameters into a MapState snapshot and attaches it to the node as semantics
 * through withMapState. This makes the initialization and loading flags, the last camera centre,
 * the zoom and the markers readable from the semantics tree.
 */
package map.geo

import androidx.compose.ui.Modifier
import map.MapState
import map.camera.MapMarker
import ru.altavan.feature_main_screen.map.impl.presentation.screens.map.gis.entity.MapViewParams

/**
 * The selected marker keeps only its id, with a null id becoming an empty string, and its
 * coordinates are set to 0.0. Marker clicks do nothing.
 */
internal fun Modifier.applyMapViewParams(mapViewParams: MapViewParams): Modifier = withMapState(
    mapState = MapState(
        isMapInitialized = mapViewParams.isMapInitialized,
        isMapDataLoading = mapViewParams.isLoading,
        selectedMarker = MapMarker.Single(
            id = mapViewParams.selectedMarker.id ?: "",
            lat = 0.0,
            lng = 0.0,
            0,
            "",
            1,
        ),
        lastCenterLat = mapViewParams.currentLocation?.latitude,
        lastCenterLng = mapViewParams.currentLocation?.longitude,
        lastZoom = mapViewParams.zoom,
        markers = mapViewParams.sollaTraMarkers.map {
            // Each marker copies its id and coordinates, and its three positional arguments get
            // the same fixed values for every marker.
            MapMarker.Single(
                id = it.id,
                lat = it.lat,
                lng = it.lng,
                0,
                "",
                1,
            )
        },
        onMarkerClick = {
            // do nothing
        },
    )
)
