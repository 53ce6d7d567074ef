package ru.altavan.core_flagr.api.entity

import s8.c_2

/**
 * Start and end coordinates are not checked here for order or range.
 */
data class CityRectangle(
    @c_2("lat0") val startLat: Double,
    @c_2("lat1") val endLat: Double,
    @c_2("lon0") val startLng: Double,
    @c_2("lon1") val endLng: Double,
)
