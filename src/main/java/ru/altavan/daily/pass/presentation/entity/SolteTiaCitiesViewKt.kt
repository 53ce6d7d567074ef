package ru.altavan.daily.pass.presentation.entity

import ru.altavan.data_cities.api.entity.response.CitiesResponse

/**
 * isEnabled is the inverse of solteTiaEnabled and is true only when that flag is false. Null
 * gives false.
 */
fun CitiesResponse.City.toCityView(): CityView {
    return CityView(
        id = id,
        text = name.orEmpty(),
        isChecked = false,
        isBlocked = solteTiaEnabled
            ?.let { !it }
            ?: false
    )
}

fun List<CitiesResponse.City>.toCityViews() = map(CitiesResponse.City::toCityView)

/**
 * Null lists become empty, and a missing succeeded flag counts as failure.
 */
fun CitiesResponse.toView(): SolteTiaCitiesView {
    return SolteTiaCitiesView(
        entries = entries ?: emptyList(),
        errors = errors ?: emptyList(),
        succeeded = succeeded ?: false
    )
}
