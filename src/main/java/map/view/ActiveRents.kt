/*
 * Places one marker per active ride that has both coordinates, using a selected or normal ride
 * icon from the cache, and forwards taps with the ride's transport identifier.
 */
package map.view

import androidx.compose.runtime.Composable
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import app.map.icons.MarkerIconCache
import ru.altavan.feature_main_screen.map.impl.presentation.entity.ActivityMarker

@Composable
fun ProcessActiveRents(
    rawMapStore: MarkerIconCache,
    activities: List<ActivityMarker>,
    selectedIdentifier: String?,
    onActiveRideMarkerClick: (id: String) -> Unit
) {
    activities.forEach { markerState ->
        val lat = markerState.lat
        val lng = markerState.lng
        // A ride missing either coordinate gets no marker; the remaining rides are still drawn.
        if (lat == null || lng == null) return@forEach

        val latLng = MarkerState(LatLng(lat, lng))

        Marker(
            state = latLng,
            icon = rawMapStore.activityMarkerIcon(
                markerState,
               isSelected = markerState.transportIdentifier ==  selectedIdentifier
            ),
            onClick = {
                markerState.transportIdentifier?.let { onActiveRideMarkerClick(it) }
                true
            },
            zIndex = 4f,
        )
    }
}
