/*
 * Holds a success flag and cities whose name, description and location may be null.
 */
package ru.altavan.app.data.api.model

data class CityResponse(
    val entries: List<City>,
    val succeeded: Boolean
) {
    data class City(
        val name: String?,
        val description: String?,
        val location: MapCoordinates?
    )
}
