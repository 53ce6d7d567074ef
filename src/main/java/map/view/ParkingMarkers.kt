/*
 * Draws parking markers on a Compose Google map. For each parking it picks an icon from the cache
 * based on selection, pin visibility and the zoom-dependent map type, then places a marker.
 * Tapping the marker reports the parking and moves the camera to it at zoom 17 or closer. When the
 * selected parking is drawn, its area is also outlined as a circle or polygon. Nothing is drawn
 * while showParkings is false.
 */
package map.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.config.DesignSystem
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.Circle
import com.google.maps.android.compose.Marker as MapMarker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.Polygon
import kotlin.math.max
import kotlin.math.min
import app.map.icons.CameraUpdater
import app.map.icons.IconUtils
import app.map.icons.MarkerIconCache
import ru.altavan.feature_main_screen.map.api.entity.SelectedMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.ParkingMarker
import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.MapType
import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.ZoomState
import kotlinx.coroutines.launch

@Composable
fun ProcessParkings(
    rawMapStore: MarkerIconCache,
    cameraPositionState: CameraPositionState,
    showPins: Boolean,
    showParkings: Boolean,
    parkingMarkers: List<ParkingMarker>,
    selectedMarker: SelectedMarker,
    selectedZoom: ZoomState?,
    iconUtils: IconUtils,
    onParkingClicked: (String, Double, Double, Boolean) -> Unit
) {
    // The scope is remembered, so camera moves launched from clicks outlive recompositions, but
    // they are cancelled once this composable leaves composition.
    val scope = rememberCoroutineScope()
    if (showParkings) {
        parkingMarkers.forEach { parking ->
            val highlight = parking.id == (selectedMarker as? SelectedMarker.Parking)?.id
            // Counts are capped for icons and z-order, so 150 becomes 99, while the title and the
            // isEmpty flag still use the raw count.
            val count = min(99, parking.count)
            // A null selectedZoom gives a null type, which skips every parking that is not
            // highlighted.
            val zoomState = if (count == 0) selectedZoom?.emptyParkingType else selectedZoom?.parkingType

            // Branch order matters. The highlight wins over everything, hidden pins show the zero
            // icon whatever the count, and an unmatched type skips the parking as a continue
            // would. For example, an unselected parking with count 0 whose emptyParkingType is DOT
            // gets dotIcon(enabled = false).
            val icon = when {
                highlight -> if (count != 0) rawMapStore.valueIcon(count) else rawMapStore.parkingEmptySelectedIcon(0)
                !showPins -> rawMapStore.zeroOrCountIcon(transportCount = 0)
                zoomState == MapType.DOT -> rawMapStore.dotIcon(enabled = count != 0)
                zoomState == MapType.LARGE_PIN -> rawMapStore.transportCountIcon(count)
                zoomState == MapType.SMALL_PIN -> rawMapStore.zeroOrCountIcon(count)
                else -> return@forEach
            }

            // The z-index stacks markers so that the selected one sits above non-empty ones, which
            // sit above empty ones.
            MapMarker(
                state = MarkerState(position = LatLng(parking.lat, parking.lng)),
                icon = icon,
                anchor = iconUtils.markerAnchorPacked,
                title = parking.count.toString(),
                zIndex = if (highlight) 3.0f else if (count != 0) 2.0f else 1.0f,
                onClick = remember(onParkingClicked, parking, scope, cameraPositionState) {
                    { marker: Marker ->
                        onParkingClicked(parking.id, parking.lat, parking.lng, parking.count == 0)
                        // The click handler returns at once while the camera move runs in the
                        // remembered scope.
                        scope.launch {
                            // Zoom never decreases, so a camera at 19 stays at 19 while one at 12
                            // moves to 17.
                            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                                LatLng(marker.position.latitude, marker.position.longitude),
                                max(cameraPositionState.position.zoom, 17f)
                            )
                            CameraUpdater.moveCamera(cameraPositionState, cameraUpdate)
                        }
                        // Returning true consumes the click, which suppresses the map's default
                        // marker-click behaviour.
                        true
                    }
                }
            )
            if (highlight) {
                val accentColor = DesignSystem.colors.palette.accent.primary
                // A radius takes precedence over the polygon, and a highlighted parking with
                // neither gets no area drawn. The radius is in metres, as Circle expects.
                if (parking.radius != null) {
                    Circle(
                        center = LatLng(parking.lat, parking.lng),
                        fillColor = accentColor.copy(alpha = 0.15f),
                        radius = parking.radius.toDouble(),
                        strokeWidth = 0f
                    )
                } else if (!parking.polygon.isNullOrEmpty()) {
                    Polygon(
                        points = parking.polygon,
                        fillColor = accentColor.copy(alpha = 0.1f),
                        strokeColor = accentColor,
                        strokeWidth = 5f
                    )
                }
            }
        }
    }
}
