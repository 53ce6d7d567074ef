/*
 * Gson model of a rent-zones response: a success flag plus zones, each with an id, a name, a
 * center point and a list of coordinate points, all nullable.
 */
package ru.altavan.data_zones.api.entity

import com.google.gson.annotations.SerializedName

data class RentZonesResponse(
    @field:SerializedName("data")
    val entries: List<RentZone?>?,

    @field:SerializedName("succeeded")
    val succeeded: Boolean?
) {
    data class RentZone(
        @field:SerializedName("id")
        val id: String?,

        @field:SerializedName("name")
        val name: String?,

        @field:SerializedName("center")
        val center: MapCoordinatesResponse?,

        @field:SerializedName("coordinates")
        val coordinates: List<MapCoordinatesResponse?>?
    )
}
