/*
 * Gson-mapped location update for one transport; the nested lat/lng pair converts into the
 * WebsocketActivity.Location entity.
 */
package ru.altavan.base_websocket.api.entity

import com.google.gson.annotations.SerializedName

data class WebsocketActivityLocation(
    @SerializedName("transportIdentifier") val transportIdentifier: String?,
    @SerializedName("location") val location: Location?,
) {
    data class Location(
        @SerializedName("lat") val lat: Double?,
        @SerializedName("lng") val lng: Double?,
    ) {
        /**
         * Passes lat and lng by position, so swapping them in either class would go unnoticed.
         */
        fun toWebsocketActivityEntity() = WebsocketActivity.Location(
            lat, lng
        )
    }
}
