/*
 * Immutable, module-internal value pairing a latitude/longitude point with a selected vehicle id.
 */
package ru.altavan.feature_main_screen.impl.entity.feature_screen

internal data class SelectedRentEntity(
    val latitude: Double,
    val longitude: Double,
    val selectedVehicleId: String
)
