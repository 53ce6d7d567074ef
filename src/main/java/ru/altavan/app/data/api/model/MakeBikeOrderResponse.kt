/*
 * Bike order reply; by default the bike is empty, the location undefined and the distance 9999.
 */
package ru.altavan.app.data.api.model

data class MakeBikeOrderResponse(
    val bike: String = "",
    val bikeLocation: MapCoordinates = MapCoordinates(),
    val distanceToOpportunityInMeters: Int = 9999,
    val bluetoothTokenHash: Int? = null
)
