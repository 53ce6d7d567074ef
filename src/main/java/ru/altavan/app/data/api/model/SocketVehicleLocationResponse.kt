/*
 * Reports a bike's coordinates along with two lists of zone strings, use and end.
 */
package ru.altavan.app.data.api.model

data class SocketVehicleLocationResponse(
    val bikeIdentifier: String,
    val location: MapCoordinates,
    val useZones: List<String>,
    val endZones: List<String>
)
