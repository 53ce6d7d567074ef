/*
 * Moves the map camera straight to the given coordinates at zoom 17, but only while no marker is
 * selected and the coordinates are known.
 */
package map.view

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import ru.altavan.core_location.api.entity.MapCoordinates
import ru.altavan.feature_main_screen.map.api.entity.SelectedMarker

@Composable
internal fun ProcessGoogleGeoPermission(
    isEnabled: Boolean,
    selectedMarker: SelectedMarker,
    cameraPositionState: CameraPositionState,
    coordinates: MapCoordinates?,
) {
    // Runs on first composition and again whenever isEnabled changes either way; selectedMarker
    // and coordinates are read as they stand at that launch.
    LaunchedEffect(isEnabled) {
        if (selectedMarker is SelectedMarker.None) {
            // A latitude of -1.0 is treated as a missing location
            coordinates?.takeIf { it.latitude != -1.0 }?.let {
                val update = CameraUpdateFactory.newLatLngZoom(
                    LatLng(it.latitude, it.longitude),
                    17f
                )
                // Jumps without animation; if nothing is moved, the camera stays where it was.
                cameraPositionState.move(update)
            }
        }
    }
}
