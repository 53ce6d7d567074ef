/*
 * City lookup result with id, coordinates, name, optional description and keyed errors,
 * convertible into the pipeline model.
 */
package ru.altavan.app.data.api.model.cities

import ru.altavan.app.ui.main.daily.data.CityPipelineModel

data class CityByCoordinatesResponse(
    val id: String,
    val location: Location,
    val name: String,
    val description: String?,
    val errors: List<Error> = listOf(),
    val succeeded: Boolean,
) {
    /**
     * Only id and name carry over; location, description, errors and succeeded are dropped.
     */
    fun toCityPipelineModel() = CityPipelineModel(
        id = id,
        name = name
    )

    data class Error(
        val key: String? = "",
        val value: List<String>? = emptyList(),
    )

    data class Location(
        val lat: Double,
        val lng: Double
    )
}
