/*
 * Draws one map marker per city and moves the camera in to a city when its marker is tapped. The
 * zoom state's city type sets the look. NONE hides every city marker. LARGE_PIN uses a named icon
 * with the shared pin anchor. Any other type, or a null zoom state, uses the generic city icon
 * centred on the point. Each click handler launches a camera move in the coroutine scope
 * remembered here.
 */
package map.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.geometry.Offset
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.Marker as MapMarker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.map.icons.IconUtils
import app.map.icons.MarkerIconCache
import ru.altavan.feature_main_screen.map.impl.presentation.entity.CityMarker
import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.MapType
import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.ZoomState

@Composable
fun renderCityMarkers(
    cameraPositionState: CameraPositionState,
    rawMapStore: MarkerIconCache,
    cityMarkers: List<CityMarker>,
    iconUtils: IconUtils,
    zoomState: ZoomState?
) {
    // The scope is remembered before the early return, so it is taken on every composition, even
    // one that draws nothing.
    val coroutineScope = rememberCoroutineScope()
    // A null zoom state does not equal NONE, so cities are still drawn when no zoom state is known
    // yet.
    if (zoomState?.cityType == MapType.NONE) {
        return
    }
    cityMarkers.forEach { marker ->
        val icon = when (zoomState?.cityType) {
            // Only LARGE_PIN looks up an icon by the city's text. Every other case, including
            // null, shares one city icon.
            MapType.LARGE_PIN -> rawMapStore.getNamedIcon(marker.text)
            else -> rawMapStore.cityIcon()
        }

        // Large pins use the shared pin anchor, other city icons are centred
        val anchor: Offset =
            if (zoomState?.cityType == MapType.LARGE_PIN) iconUtils.markerAnchorPacked else Offset(
                0.5f, 0.5f
            )

        MapMarker(
            state = MarkerState(position = LatLng(marker.lat, marker.lng)),
            icon = icon,
            anchor = anchor,
            title = marker.text,
            onClick = { onCityMarkerClick(coroutineScope, cameraPositionState, it) }
        )
    }
}

/**
 * The camera move runs in the background while the click returns at once. Returning true marks the
 * tap as handled, so the map skips its default marker-click behaviour.
 */
private fun onCityMarkerClick(
    coroutineScope: CoroutineScope,
    cameraPositionState: CameraPositionState,
    marker: Marker
): Boolean {
    coroutineScope.launch {
        // This jumps without animation to zoom level 13, centred on the tapped marker's position.
        cameraPositionState.move(CameraUpdateFactory.newLatLngZoom(marker.position, 13f))
    }
    return true
}
