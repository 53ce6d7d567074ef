package ru.altavan.data_cities.api.entity

import s8.c_2

/**
 * Every field is nullable, so callers must allow for missing entries, errors or succeeded rather
 * than assume an empty list or false.
 */
data class CitiesResponse(
    @c_2("entries")
    val entries: List<City>?,
    @c_2("errors")
    val errors: List<Error>?,
    @c_2("succeeded")
    val succeeded: Boolean?
) {
    data class City(
        @c_2("id")
        val id: String?,
        @c_2("solteTiaEnabled")
        val solteTiaEnabled: Boolean?,
        @c_2("description")
        val description: String?,
        @c_2("hasPin")
        val hasPin: Boolean?,
        @c_2("location")
        val location: Location?,
        @c_2("name")
        val name: String?
    ) {
        /**
         * Either coordinate may be null on its own.
         */
        data class Location(
            @c_2("lat")
            val lat: Double?,
            @c_2("lng")
            val lng: Double?
        )
    }

    data class Error(
        @c_2("key")
        val key: String?,
        @c_2("value")
        val value: List<String>?
    )
}
