package ru.altavan.feature_main_screen.map.impl.presentation.entity

import charge.ChargeState

/**
 * Charge has no default; it is null when the battery level is not known.
 */
data class EBikeMarker(
    override val id: String = "",
    override val lat: Double = 0.0,
    override val lng: Double = 0.0,
    override val count: Int = 1,
    val charge: ChargeState?,
    val name: String = ""
) : VehicleMarker
