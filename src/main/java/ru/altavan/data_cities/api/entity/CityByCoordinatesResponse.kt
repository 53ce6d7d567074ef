package ru.altavan.data_cities.api.entity

import s8.c_2

/**
 * errors defaults to an empty list only when the argument is omitted; an explicit null stays null.
 */
data class CityByCoordinatesResponse(
    @c_2("id")
    val id: String?,
    @c_2("location")
    val location: Location?,
    @c_2("name")
    val name: String?,
    @c_2("description")
    val description: String?,
    @c_2("errors")
    val errors: List<Error>? = listOf(),
    @c_2("succeeded")
    val succeeded: Boolean?
) {
    data class Error(
        @c_2("key")
        val key: String?,
        @c_2("value")
        val value: List<String>?
    )

    data class Location(
        @c_2("lat")
        val lat: Double?,
        @c_2("lng")
        val lng: Double?
    )
}
