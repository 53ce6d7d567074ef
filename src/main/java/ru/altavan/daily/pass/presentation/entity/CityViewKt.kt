/*
 * Builds CityView items from city responses and previews, always starting them unchecked.
 */
@file:JvmName("CityViewKt")

package ru.altavan.daily.pass.presentation.entity

import ru.altavan.data_cities.api.entity.response.CitiesResponse

fun CitiesResponse.City.toView() = CityView(
    id = id,
    text = name.orEmpty(),
    isChecked = false,
    isBlocked = solteTiaEnabled?.not() ?: false
)

fun CityPreview.toCityView() = CityView(
    id = id,
    text = name,
    isChecked = false,
    isBlocked = false
)

fun List<CitiesResponse.City>.toViews() = map { city -> city.toView() }
