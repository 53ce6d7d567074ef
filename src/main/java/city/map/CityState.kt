/*
 * Immutable map state whose defaults are: not initialized, no markers, and a last camera update
 * time of zero.
 */
package city.map

import ru.altavan.feature_main_screen.map.impl.presentation.entity.CityMarker

data class CityState(
    val isInitialized: Boolean = false,
    val markers: List<CityMarker> = emptyList(),
    val lastCameraUpdateTimeMs: Long = 0
)
