/*
 * Holds a parking's description, separate scooter and bike lists, and image URLs.
 */
package ru.altavan.feature_map.impl.presentation.entity

data class ParkingView(
    val id: String?,
    val description: String? = null,
    val scooterList: List<Transport> = emptyList(),
    val bikeList: List<Transport> = emptyList(),
    val imageUrls: List<String>? = emptyList(),
)
