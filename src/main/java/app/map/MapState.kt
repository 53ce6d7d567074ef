/*
 * Immutable map screen state whose fields all have defaults, so MapState() is an uninitialized map
 * with no provider, location or zoom; updates are made with copy.
 */
package app.map

import map.camera.MapProvider
import ru.altavan.core_flagr.api.entity.MapCameraUpdateConfig
import ru.altavan.core_location.api.entity.MapCoordinates

data class MapState(
    val mapState: MapProvider? = null,
    val currentLocation: MapCoordinates? = null,
    val isMapInitialized: Boolean = false,
    val mapCameraUpdateConfig: MapCameraUpdateConfig = MapCameraUpdateConfig(),
    val currentZoom: Double? = null,
)
