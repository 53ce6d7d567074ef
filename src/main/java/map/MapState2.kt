/*
 * Holds the immutable UI state of the map: loading flags, the selected marker, the last camera
 * center and zoom, markers, polylines, and a click callback. Only onMarkerClick has no default, so
 * every instance must supply it.
 */
package map

import map.camera.MapMarker
import map.camera.Polyline as Polyline2

internal data class MapState(
    // Map state
    val isMapInitialized: Boolean = false,
    val isMapDataLoading: Boolean = false,
    // Selected marker
    val selectedMarker: MapMarker? = null,
    // Last map position
    val lastCenterLat: Double? = null,
    val lastCenterLng: Double? = null,
    val lastZoom: Float? = null,
    // Data
    val markers: List<MapMarker> = emptyList(),
    val polylines: List<Polyline2> = emptyList(),
    // Callbacks
    val onMarkerClick: (MapMarker) -> Unit
)
