/*
 * Holds the transport layer's state as an immutable data class changed through copy. Its defaults
 * give an uninitialized, empty, visible layer whose camera-update time is zero.
 */
package map.presentation

import ru.altavan.feature_main_screen.map.impl.presentation.entity.ActivityMarker
import ru.altavan.feature_main_screen.map.impl.transport.domain.entity.Transports

internal data class TransportsState(
    val initialized: Boolean = false,
    val transports: Transports = Transports(),
    val activities: List<ActivityMarker> = emptyList(),
    val transportLayerVisible: Boolean = true,
    val lastCameraUpdateTimeMs: Long = 0L,
)
