package ru.altavan.data_transport.impl.entity

import s8.c_2

/**
 * withEBikes is true unless the caller passes false or null explicitly.
 */
data class TransportsByPolygonRequest(
        val polygon: List<Coordinate>?,
        @c_2("withEBikes")
        var withEBikes: Boolean? = true
) {
    data class Coordinate(
            @c_2("lat")
            var latitude: Double,
            @c_2("long")
            var longitude: Double
    )
}
