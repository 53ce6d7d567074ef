/*
 * Implements MapComponents by rendering the map through MapScreenView in one composable call.
 * Arguments are passed by name, and the implementation keeps no state and runs no logic of its
 * own, so all map behaviour lives in MapScreenView.
 */
package map.view

import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import app.map.MapScreenView
import map.marker.MapController
import ru.altavan.feature_main_screen.map.api.entity.SelectedMarker

/**
 * Stateless, so a single instance can serve any number of map screens.
 */
class MapComponentsImpl : MapComponents {

    /**
     * Being composable, this must be called from composition, and each recomposition with new
     * arguments is handed straight to MapScreenView.
     */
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
        // All callback lambdas pass through as they are, so events raised inside MapScreenView
        // reach the caller's handlers directly, with no filtering or buffering in between.
        MapScreenView(
            id = id,
            fragment = fragment,
            selectedMarker = selectedMarker,
            selectedId = vehicleId,
            isRentActive = showZones,
            bottomPadding = zoom,
            isMapMoving = showBle,
            isMapLoaded = useStaticMap,
            onMapMoved = onMapMoved,
            onZoomChanged = onZoomChanged,
            onMapControllerReady = onMapControllerReady,
            onZonesLoadingStateChanged = onZonesLoadingStateChanged,
            onTransportVisibilityStateChanged = onTransportVisibilityStateChanged,
            onActiveRideMarkerClick = onActiveRideMarkerClick
        )
    }
}
