/*
 * Lists the map screen's inputs as a sealed hierarchy, so an exhaustive when over MapEvent must
 * handle every case. Object cases signal bare happenings without data, while class cases carry the
 * clicked id, coordinates or camera details.
 */
package map.presentation

import map.camera.CameraPosition as CameraPosition2
import ru.altavan.base_transport.api.entity.BackgroundScreen
import ru.altavan.feature_main_screen.map.impl.presentation.entity.Projection

internal sealed class MapEvent {
    data object OnCreate: MapEvent()
    data object OnShowFreeTransports: MapEvent()
    data object OnHideFreeTransports: MapEvent()
    data object OnOthersLabelClicked: MapEvent()
    data object OnMapViewLoaded: MapEvent()
    data object OnNearbyTransportsClick: MapEvent()

    data class OnTransportsClicked(
        val id: String,
        val backgroundScreen: BackgroundScreen
    ): MapEvent()

    data class OnParkingClicked(
        val id: String,
        val lat: Double,
        val lng: Double,
        val isEmpty: Boolean
    ): MapEvent()

    /**
     * The earlier camera position and the projection are nullable, so handlers must cope with
     * either being absent.
     */
    data class OnPositionChange(
        val isUserGestureMoved: Boolean,
        val cameraPosition: CameraPosition2,
        val lastCameraPosition: CameraPosition2?,
        val visibleRadius: Double,
        val projection: Projection?
    ): MapEvent()
}
