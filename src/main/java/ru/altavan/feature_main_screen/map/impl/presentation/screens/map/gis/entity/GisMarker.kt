/*
 * Pairs an SDK marker with its id, optional user data and charge state.
 */
package ru.altavan.feature_main_screen.map.impl.presentation.screens.map.gis.entity

import charge.ChargeState
import ru.alneria.sdk.map.Marker

data class GisMarker(
    val id: String,
    val marker: Marker,
    val userData: String?,
    val charge: ChargeState? = null
)
