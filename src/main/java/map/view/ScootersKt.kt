/*
 * Places a marker for each scooter, and its icon depends on the selection and the zoom state. The
 * selected transport gets a charge-based selected icon and the higher zIndex. Other scooters get a
 * dot, a small pin or a charge-based large pin, depending on the zoom state's transport type. They
 * are not drawn at all when that type is anything else or the state is null. A click reports the
 * scooter's id.
 */
package map.view

import androidx.compose.runtime.Composable
import app.map.icons.IconUtils
import app.map.icons.MarkerIconCache
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_main_screen.map.api.entity.SelectedMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.ScooterMarker
import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.MapType
import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.ZoomState

@Composable
internal fun processScooters(
    rawMapStore: MarkerIconCache,
    scooterMarkers: List<ScooterMarker>,
    selectedMarker: SelectedMarker,
    state: ZoomState?,
    iconUtils: IconUtils,
    onTransportClicked: (String) -> Unit,
) {
    // Null when the selection is not a transport, so no scooter matches and none is drawn as
    // selected.
    val transportId = (selectedMarker as? SelectedMarker.Transport)?.id
    scooterMarkers.forEach { marker ->
        val latLng = LatLng(marker.lat, marker.lng)
        val markerState = MarkerState(position = latLng)
        val title = marker.name
        val anchor = iconUtils.markerAnchorPacked
        // The selected scooter gets 4 so it draws above the others at 3.
        val zIndex = if (marker.id == transportId) 4f else 3f
        var icon: BitmapDescriptor?
        if (transportId == marker.id) {
            icon = rawMapStore.selectedIconForType(marker.charge, TransportType.Scooter)
        } else if (state?.transportType == MapType.DOT) {
            icon = rawMapStore.dotIcon(true)
        } else if (state?.transportType == MapType.SMALL_PIN) {
            icon = rawMapStore.smallIconForType(TransportType.Scooter)
        } else if (state?.transportType == MapType.LARGE_PIN) {
            icon = rawMapStore.iconForType(marker.charge, TransportType.Scooter)
        } else {
            // Skips only this scooter; the loop goes on with the rest of the list.
            return@forEach
        }
        // Every drawn marker shares the anchor from iconUtils, and returning true from onClick
        // consumes the tap.
        Marker(
            state = markerState,
            anchor = anchor,
            icon = icon,
            title = title,
            zIndex = zIndex,
            onClick = {
                onTransportClicked(marker.id)
                true
            }
        )
    }
}
