/*
 * Immutable display state for the nearby-transport labels: which label shows, how many other
 * transports remain, the nearest vehicle marker and whether to animate.
 */
package ru.altavan.feature_main_screen.map.impl.transport.domain.entity

import ru.altavan.feature_main_screen.map.impl.presentation.entity.VehicleMarker

data class NearbyTransports(
    val isNoTransportsLabelVisible: Boolean = false,
    val isNearbyTransportsLabelVisible: Boolean = false,
    val othersTransportsCount: Int = 0,
    val isOthersLabelVisible: Boolean = false,
    val nearestMarker: VehicleMarker? = null,
    val animated: Boolean = false
)
