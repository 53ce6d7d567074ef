/*
 * Describes a free parking zone on the map, with its bike and scooter counts, a center location
 * with a radius, and a polygon of boundary points, all nullable as Gson reads them.
 */
package ru.altavan.data_transport.api.entity

import com.google.gson.annotations.SerializedName

data class MapFreeParkingResponse(
    @SerializedName("id")
    val id: String?,
    @SerializedName("countBikes")
    val countBikes: Int?,
    @SerializedName("countScooters")
    val countScooters: Int?,
    @SerializedName("location")
    val location: Location?,
    @SerializedName("radius")
    val radius: Long?,
    @SerializedName("polygon")
    val polygon: List<Location>?
) {
    /**
     * A map point that Gson fills from the lat and long keys, with each field null when its key is
     * absent.
     */
    data class Location(
        @SerializedName("lat")
        val lat: Double?,
        @SerializedName("long")
        val long: Double?
    )
}
