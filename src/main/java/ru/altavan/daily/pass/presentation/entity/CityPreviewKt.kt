/*
 * Converts a city response into a CityPreview, turning a null name into an empty string.
 */
@file:JvmName("CityPreviewKt")

package ru.altavan.daily.pass.presentation.entity

import ru.altavan.data_cities.api.entity.response.CityByCoordinatesResponse

fun CityByCoordinatesResponse.toPreview() = CityPreview(id, name.orEmpty())
