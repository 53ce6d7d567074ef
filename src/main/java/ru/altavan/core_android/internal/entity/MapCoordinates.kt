package ru.altavan.core_android.internal.entity

import qe.c_2

/**
 * Fields are var, so changing them changes equals and hashCode results.
 */
data class MapCoordinates(
    @c_2("lat")
    var latitude: Double,
    @c_2("lng")
    var longitude: Double,
)
