/*
 * Immutable snapshot of zoom state, zones and last camera update time in milliseconds, defaulting
 * to null, null and 0.
 */
package app.zonemap.presentation

import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.Zones
import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.ZoomState

internal data class ZoneState(
    val zoomState: ZoomState? = null,
    val zones: Zones? = null,
    val lastCameraUpdateTimeMs: Long = 0L,
)
