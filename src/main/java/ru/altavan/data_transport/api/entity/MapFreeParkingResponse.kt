package ru.altavan.data_transport.api.entity

import s8.c_2

/**
 * Holds both a centre with radius and a polygon. Every field, including counts, may be null.
 */
data class MapFreeParkingResponse(
    @c_2("id")
    val id: String?,
    @c_2("countBikes")
    val countBikes: Int?,
    @c_2("countScooters")
    val countScooters: Int?,
    @c_2("location")
    val location: Location?,
    @c_2("radius")
    val radius: Long?,
    @c_2("polygon")
    val polygon: List<Location>?
) {
    /**
     * Kotlin allows long as a property name because only Long names the type.
     */
    data class Location(
        @c_2("lat")
        val lat: Double?,
        @c_2("long")
        val long: Double?
    )
}
