/*
 * Bundles cities results: entries, errors and a success flag. Both lists default to empty, so only
 * succeeded is required.
 */
package ru.altavan.feature_daily_pass.impl.presentation.entity

import ru.altavan.data_cities.api.entity.CitiesResponse

data class SolteTiaCitiesView(
    val entries: List<CitiesResponse.City> = emptyList(),
    val errors: List<CitiesResponse.Error> = emptyList(),
    val succeeded: Boolean
)
