/*
 * Draws a marker for each bike and forwards taps with the bike's id. The icon depends on whether
 * the bike is selected and on the zoom state's pin style. The selected bike is drawn above the
 * others.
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
import ru.altavan.feature_main_screen.map.impl.presentation.entity.BikeMarker
import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.MapType
import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.ZoomState

@Composable
fun ProcessBikes(
    rawMapStore: MarkerIconCache,
    bikeMarkers: List<BikeMarker>,
    selectedMarker: SelectedMarker,
    state: ZoomState?,
    iconUtils: IconUtils,
    onTransportClicked: (id: String) -> Unit
) {

    // Only a transport selection yields an id; any other selection leaves it null, so no bike
    // counts as selected.
    val selectedId = (selectedMarker as? SelectedMarker.Transport)?.id
    bikeMarkers.forEach { markerState ->
        val latLng = MarkerState(LatLng(markerState.lat, markerState.lng))

        // The selection check comes first, so a selected bike keeps its selected icon even when
        // the zoom state is null. An unselected bike with a null state or any other pin style gets
        // no marker at all.
        val icon = when {
            selectedId == markerState.id ->
                rawMapStore.selectedIconForType(type = TransportType.Bike)
            state?.transportType == MapType.LARGE_PIN ->
                rawMapStore.iconForType(type = TransportType.Bike)
            state?.transportType == MapType.SMALL_PIN ->
                rawMapStore.smallIconForType(TransportType.Bike)
            state?.transportType == MapType.DOT ->
                rawMapStore.dotIcon(true)
            else -> return@forEach
        }

        Marker(
            state = latLng,
            icon = icon,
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
