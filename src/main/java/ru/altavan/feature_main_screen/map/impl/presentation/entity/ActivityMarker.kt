/*
 * Holds what one activity's map marker needs: identifiers, coordinates, transport type and charge
 * state.
 */
package ru.altavan.feature_main_screen.map.impl.presentation.entity

import charge.ChargeState
import ru.altavan.base_websocket.api.entity.WebsocketActivity

/**
 * Every field is nullable, so users must cope with missing coordinates or type.
 */
data class ActivityMarker(
    val activityId: String?,
    val transportIdentifier: String?,
    val displayedIdentifier: String?,
    val lat: Double?,
    val lng: Double?,
    val transportType: WebsocketActivity.TransportType?,
    val charge: ChargeState?
)
