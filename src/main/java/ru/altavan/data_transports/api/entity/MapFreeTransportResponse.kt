/*
 * Nullable map entry for one free vehicle, with its position, battery level and kind.
 */
package ru.altavan.data_transports.api.entity

data class MapFreeTransportResponse(
    val identifier: String?,
    val location: Location?,
    val batteryPercent: Int?,
    val type: Type?
) {
    data class Location(
        val lat: Double?,
        val long: Double?
    )

    /**
     * With no serialized names, constants match only by their exact names.
     */
    enum class Type {
        Scooter,
        Bike
    }
}
