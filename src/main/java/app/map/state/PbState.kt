/*
 * Immutable snapshot of the map screen: the initialized flag, station and promo markers to draw,
 * two visibility flags, and the time of the last camera update in milliseconds.
 */
package app.map.state

import ru.altavan.feature_main_screen.map.impl.presentation.entity.SollaTraMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.PromoMarker

internal data class PbState(
    val isInitialized: Boolean = false,
    val sollaTraMarkers: List<SollaTraMarker> = emptyList(),
    val promoMarkers: List<PromoMarker> = emptyList(),
    val isVelriRelActive: Boolean = false,
    val isPbMapLayerVisible: Boolean = false, // Whether PB stations are visible on the map
    val lastCameraUpdateTimeMs: Long = 0L,
)
