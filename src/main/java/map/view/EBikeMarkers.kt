/*
 * Draws e-bike markers and reports a tapped bike's id through onTransportClicked. The bike whose
 * id matches a Transport selection always gets the selected icon, which shows its charge, and sits
 * at z-index 4 above the others at 3. Unselected bikes take their icon from the zoom state's
 * transport type: a dot, a small pin, or a large pin showing charge. With any other type, or a
 * null zoom state, unselected bikes are skipped.
 */
package map.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.Marker as MapMarker
import app.map.icons.IconUtils
import app.map.icons.MarkerIconCache
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_main_screen.map.api.entity.SelectedMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.EBikeMarker
import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.MapType
import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.ZoomState

@Composable
fun renderEBikeMarkers(
    rawMapStore: MarkerIconCache,
    eBikeMarkers: List<EBikeMarker>,
    selectedMarker: SelectedMarker,
    zoomState: ZoomState?,
    iconUtils: IconUtils,
    onTransportClicked: (String) -> Unit
) {
    // This is null when the selection is not a transport, so no bike counts as selected.
    val selectedTransportId = (selectedMarker as? SelectedMarker.Transport)?.id

    eBikeMarkers.forEach { marker ->
        val icon = when {
            // Selection is checked before the zoom type, so the selected bike stays visible even
            // when the zoom level would hide the rest.
            selectedTransportId == marker.id -> rawMapStore.selectedIconForType(
                charge = marker.charge,
                type = TransportType.EBike
            )

            else -> when (zoomState?.transportType) {
                // Every dot is drawn with enabled set to true, whatever the bike's charge.
                MapType.DOT -> rawMapStore.dotIcon(enabled = true)
                MapType.SMALL_PIN -> rawMapStore.smallIconForType(
                    type = TransportType.EBike
                )

                MapType.LARGE_PIN -> rawMapStore.iconForType(
                    charge = marker.charge,
                    type = TransportType.EBike
                )

                else -> return@forEach
            }
        }
        // Every e-bike icon, dots included, uses the shared pin anchor.
        val anchor: Offset = iconUtils.markerAnchorPacked

        MapMarker(
            state = MarkerState(position = LatLng(marker.lat, marker.lng)),
            icon = icon,
            anchor = anchor,
            title = marker.name,
            onClick = { onEBikeMarkerClick(onTransportClicked, marker, it) },
            // The selected bike is drawn above the others
            zIndex = if (selectedTransportId == marker.id) 4f else 3f
        )
    }
}

/**
 * The clicked map marker is unused, and the id comes from the captured EBikeMarker. Returning true
 * consumes the tap so the map skips its default click handling.
 */
private fun onEBikeMarkerClick(
    onTransportClicked: (String) -> Unit,
    marker: EBikeMarker,
    clickedMarker: Marker
): Boolean {
    onTransportClicked.invoke(marker.id)
    return true
}
