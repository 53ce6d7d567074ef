package ru.altavan.feature_main_screen.map.impl.presentation.entity

import charge.ChargeState

/**
 * A free vehicle on the map; name is the identifier shown to the user.
 */
data class SnowScooterMarker(
    override val id: String = "",
    override val lat: Double = 0.0,
    override val lng: Double = 0.0,
    override val count: Int = 1,
    val charge: ChargeState?,
    val name: String = ""
) : VehicleMarker
