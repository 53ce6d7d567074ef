/*
 * Models the response that finds a city by coordinates: id, location, name and description, plus
 * errors and a success flag.
 */
package ru.altavan.data_cities.api.entity.response

data class CityByCoordinatesResponse(
    val id: String,
    val location: Location?,
    val name: String?,
    val description: String?,
    val errors: List<Error>? = emptyList(),
    val succeeded: Boolean?
) {
    /**
     * Both coordinates are nullable and must be checked before use.
     */
    data class Location(
        val lat: Double?,
        val lng: Double?
    )

    data class Error(
        val key: String?,
        val value: List<String>?
    )
}
