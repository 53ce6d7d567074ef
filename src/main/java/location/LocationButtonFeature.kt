package location

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import app.map.MapEvent
import app.map.MapViewModel
import app.mapbuttons.LocationButton as MapLocationButton
import gpspermission.GpsPermissionHandler
import org.koin.androidx.compose.koinViewModel

/**
 * The map's location button: drawn locked while GPS or the permission is off; a tap moves the
 * map's camera to the device.
 */
class LocationButtonFeature(private val gpsPermissionHandler: GpsPermissionHandler) {

    @Composable
    fun LocationButton(modifier: Modifier, fragment: Fragment) {
        // The same view model the fragment's map screen holds, so the camera it moves is that map's.
        val mapViewModel: MapViewModel = koinViewModel(viewModelStoreOwner = fragment)
        val gpsState by gpsPermissionHandler.gpsStateFlow.collectAsState()
        MapLocationButton(
            modifier = modifier,
            // The button takes taps while this flag is off.
            enabled = false,
            isLocked = gpsState?.isAvailableGps != true,
            // The view model asks for the permission first where it is missing.
            onClick = { mapViewModel.handleEvent(MapEvent.OnLocationClicked) },
        )
    }
}
