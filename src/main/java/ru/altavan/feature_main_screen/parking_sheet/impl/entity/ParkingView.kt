/*
 * Holds what the parking sheet shows for one parking spot.
 */
package ru.altavan.feature_main_screen.parking_sheet.impl.entity

/**
 * Only id has no default; imageUrls defaults to empty but may also be null.
 */
data class ParkingView(
    val id: String?,
    val description: String? = null,
    val scooterList : List<Transport> = emptyList(),
    val bikeList : List<Transport>  = emptyList(),
    val imageUrls : List<String>? = emptyList()
)
