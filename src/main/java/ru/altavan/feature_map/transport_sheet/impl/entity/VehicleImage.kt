/*
 * Gives a vehicle's picture either as a bundled resource id or as a remote URL.
 */
package ru.altavan.feature_map.transport_sheet.impl.entity

sealed class VehicleImage {
    data class Local(
        val imageResId: Int
    ) : VehicleImage()
    data class Remote(
        val imageUrl: String
    ) : VehicleImage()
}
