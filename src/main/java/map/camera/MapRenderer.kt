/*
 * Declares a Compose renderer that draws markers, polygons, polylines and circles for a chosen
 * provider and reports clicks and position changes through callbacks.
 */
package map.camera

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Рендерер карты.
 */
interface MapRenderer {
    /**
     * Only the marker and polygon click handlers are required; the shape lists, padding, other
     * callbacks and templateHash default to empty, zero or no-op.
     */
    @Composable
    fun render(
        modifier: Modifier,
        key: String,
        isSynthetic: Boolean,
        mapProvider: MapProvider,
        markers: List<MapMarker> = emptyList(),
        polygons: List<Polygon> = emptyList(),
        polylines: List<Polyline> = emptyList(),
        circles: List<Circle> = emptyList(),
        mapPadding: Padding = Padding(),
        onMapPositionChange: (OnMapPositionChangedCallback) -> Unit = {},
        onMapOverlayClick: (MapOverlay) -> Unit = {},
        onMarkerClick: (MapMarker) -> Unit,
        onPolygonClick: (Polygon) -> Unit,
        templateHash: Int = 0
    )
}
