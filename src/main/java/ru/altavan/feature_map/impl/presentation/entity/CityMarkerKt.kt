/*
 * Maps a cities response entry to a CityMarker, using an empty name and zero coordinates where
 * fields are null.
 */
@file:JvmName("CityMarkerKt")

package ru.altavan.feature_map.impl.presentation.entity

import ru.altavan.data_cities.api.entity.response.CitiesResponse

fun CitiesResponse.City.toCityMarkerItem() = CityMarker(
    id = id,
    name = name ?: "",
    lat = location?.lat ?: 0.0,
    lng = location?.lng ?: 0.0,
    status = when(availabilityStatus) {
        // Only FROZEN maps to frozen; every other status value falls through to available.
        CitiesResponse.City.Status.FROZEN -> CityMarker.CityStatus.FROZEN
        else -> CityMarker.CityStatus.AVAILABLE
    }
)
