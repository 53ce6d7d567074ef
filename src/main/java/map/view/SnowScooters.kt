/*
 * Draws a marker for each snow scooter with the same selection and pin-style rules as bikes. The
 * only difference is that the selected and large icons also receive the scooter's charge.
 */
package map.view

import androidx.compose.runtime.Composable
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import app.map.icons.IconUtils
import app.map.icons.MarkerIconCache
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_main_screen.map.api.entity.SelectedMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.SnowScooterMarker
import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.MapType
import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.ZoomState

@Composable
fun ProcessSnowScooters(
    rawMapStore: MarkerIconCache,
    snowScooterMarkers: List<SnowScooterMarker>,
    selectedMarker: SelectedMarker,
    state: ZoomState?,
    iconUtils: IconUtils,
    onTransportClicked: (id: String) -> Unit
) {

    // Only a transport selection yields an id; with any other selection no scooter is treated as
    // selected.
    val selectedId = (selectedMarker as? SelectedMarker.Transport)?.id
    snowScooterMarkers.forEach { markerState ->
        val latLng = MarkerState(LatLng(markerState.lat, markerState.lng))

        // Example: with a LARGE_PIN state and no selection, a scooter gets the charge-aware large
        // icon. With a null state it gets no marker unless it is the selected one.
        val icon = when {
            selectedId == markerState.id ->
                rawMapStore.selectedIconForType(
                    markerState.charge,
                    TransportType.SnowScooter
                )
            state?.transportType == MapType.LARGE_PIN ->
                rawMapStore.iconForType(markerState.charge, TransportType.SnowScooter)
            state?.transportType == MapType.SMALL_PIN ->
                rawMapStore.smallIconForType(TransportType.SnowScooter)
            state?.transportType == MapType.DOT ->
                rawMapStore.dotIcon(true)
            else -> return@forEach
        }

        Marker(
            state = latLng,
            icon =   icon,
            title = markerState.name,
            anchor = iconUtils.markerAnchorPacked,
            visible = true,
            onClick = {
                onTransportClicked(markerState.id)
                true
            },
            zIndex = if(markerState.id == selectedId) 4f else 3f,
        )
    }
}
