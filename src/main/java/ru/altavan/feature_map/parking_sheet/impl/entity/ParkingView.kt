/*
 * Groups one parking's transports into separate scooter and bike lists. Both lists and imageUrls
 * default to empty, though imageUrls may also be null.
 */
package ru.altavan.feature_map.parking_sheet.impl.entity

data class ParkingView(
    val id: String?,
    val description: String? = null,
    val scooterList: List<Transport> = listOf(),
    val bikeList: List<Transport> = listOf(),
    val imageUrls: List<String>? = listOf()
)
