/*
 * Gson-mapped coordinate pair read from the JSON keys "lat" and "lng".
 */
package ru.altavan.data_zones.api.entity

import com.google.gson.annotations.SerializedName

data class MapCoordinatesResponse(
    @field:SerializedName("lat")
    var latitude: Double?,

    @field:SerializedName("lng")
    var longitude: Double?
)
