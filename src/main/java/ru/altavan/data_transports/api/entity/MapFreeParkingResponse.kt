/*
 * Nullable model of a parking area: bike and scooter counts, a centre, a radius and polygon
 * points.
 */
package ru.altavan.data_transports.api.entity

data class MapFreeParkingResponse(
    val id: String?,
    val countBikes: Int?,
    val countScooters: Int?,
    val location: Location?,
    val radius: Long?,
    val polygon: List<Location>?
) {
    data class Location(
        val lat: Double?,
        val long: Double?
    )
}
