/*
 * Sealed set of inputs the map screen sends: screen creation, a station tap by id, a promo marker
 * tap, and camera moves.
 */
package app.map.state

import map.camera.CameraPosition as MapCameraPosition
import ru.altavan.feature_main_screen.map.impl.presentation.entity.PromoMarker

internal sealed class MapEvent {
    data object OnCreate : MapEvent()

    data class OnSollaTraClicked(val sollaTraId: String) : MapEvent()

    /**
     * Carries the new camera position, the nullable previous one and the visible radius together.
     */
    data class OnPositionChange(
        val cameraPosition: MapCameraPosition,
        val lastCameraPosition: MapCameraPosition?,
        val visibleRadius: Double,
    ) : MapEvent()

    data class OnPromoMarkerClick(val promoMarker: PromoMarker) : MapEvent()
}
