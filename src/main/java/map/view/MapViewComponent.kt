package map.view

import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import app.map.MapScreenView
import map.marker.MapController
import map.marker.MarkerSheetHost
import ru.altavan.feature_main_screen.map.api.entity.SelectedMarker

/**
 * Implements MarkerSheetHost by forwarding every argument to MapScreenView. Callbacks pass through
 * unchanged, so they receive exactly the values MapScreenView reports.
 */
class MapComponentsImpl : MarkerSheetHost {

    @Composable
    override fun MapView(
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
    ) {
        // id becomes MapScreenView's key. Several parameters and callbacks are renamed on the way,
        // so match them by position in this call rather than by name.
        MapScreenView(
            key = id,
            fragment = fragment,
            selectedMarker = selectedMarker,
            vehicleId = vehicleId,
            showZones = showZones,
            mapAlpha = zoom,
            showBle = showBle,
            useStaticMap = useStaticMap,
            onCameraMoved = onMapMoved,
            onZoomChanged = onZoomChanged,
            onMapControllerReady = onMapControllerReady,
            onZonesLoadingChanged = onZonesLoadingStateChanged,
            onTransportVisibilityModeChanged = onTransportVisibilityStateChanged,
            onActiveRideMarkerClick = onActiveRideMarkerClick
        )
    }
}
