/*
 * Gson request body describing a map polygon as a list of points, plus a withEBikes flag that
 * defaults to true.
 */
package ru.altavan.data_transport.impl.entity

import com.google.gson.annotations.SerializedName

data class TransportsByPolygonRequest(
        val polygon: List<Coordinate>?,
        @SerializedName("withEBikes")
        var withEBikes: Boolean? = true
) {
    /**
     * Written to JSON under the keys lat and long.
     */
    data class Coordinate(
            @SerializedName("lat")
            var latitude: Double,
            @SerializedName("long")
            var longitude: Double
    )
}
