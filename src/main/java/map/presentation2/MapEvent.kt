package map.presentation2

import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_main_screen.map.impl.presentation.entity.PromoMarker

/**
 * Events of the map screen that this view model turns into uploads and analytics.
 */
sealed class MapEvent {
    /** The screen was created: send the push and attribution ids and refresh the profile. */
    data object SetupEvent : MapEvent()

    data class PromoMarkerEvent(val marker: PromoMarker) : MapEvent()

    data object MapScanTapEvent : MapEvent()

    /** A vehicle was tapped; a tap without a known type is not logged. */
    data class TransportEvent(val transportType: TransportType?) : MapEvent()
}
