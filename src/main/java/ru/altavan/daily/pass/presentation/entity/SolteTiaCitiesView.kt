/*
 * View state for the list of cities, with both lists defaulting to empty.
 */
package ru.altavan.daily.pass.presentation.entity

import ru.altavan.data_cities.api.entity.response.CitiesResponse

data class SolteTiaCitiesView(
    val entries: List<CitiesResponse.City> = emptyList(),
    val errors: List<CitiesResponse.Error> = emptyList(),
    val succeeded: Boolean
)
