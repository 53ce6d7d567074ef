/*
 * Gson-mapped map point: the JSON keys lat and lng fill the mutable, nullable latitude and
 * longitude.
 */
package ru.altavan.data_orders.api.entity.response

import com.google.gson.annotations.SerializedName

data class MapCoordinatesResponse(
    @SerializedName("lat")
    var latitude: Double?,

    @SerializedName("lng")
    var longitude: Double?
)
