package map.view

import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import map.marker.MapController
import ru.altavan.feature_main_screen.map.api.entity.SelectedMarker

/**
 * The main screen's map: vehicles, stations, city markers, zones, parkings and fog of the active
 * map provider, with the callbacks that the screen around it reacts to.
 */
interface MapComponents {

    @Composable
    fun MapView(
        id: String,
        fragment: Fragment,
        selectedMarker: SelectedMarker,
        vehicleId: String?,
        showZones: Boolean,
        zoom: Int,
        showBle: Boolean,
        useStaticMap: Boolean,
        onMapMoved: (isByUser: Boolean) -> Unit,
        onZoomChanged: (zoom: Double) -> Unit,
        onMapControllerReady: (MapController) -> Unit,
        onZonesLoadingStateChanged: (isLoading: Boolean) -> Unit,
        onTransportVisibilityStateChanged: (isVisible: Boolean) -> Unit,
        onActiveRideMarkerClick: (transportId: String) -> Unit,
    )
}
