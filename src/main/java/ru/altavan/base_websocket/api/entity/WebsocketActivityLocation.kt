package ru.altavan.base_websocket.api.entity

import s8.c_2

data class WebsocketActivityLocation(
    @c_2("transportIdentifier") val transportIdentifier: String?,
    @c_2("location") val location: Location?,
) {
    data class Location(
        @c_2("lat") val lat: Double?,
        @c_2("lng") val lng: Double?,
    ) {
        /**
         * lat and lng are passed positionally, so swapping them still compiles.
         */
        fun toWebsocketActivityEntity() = WebsocketActivity.Location(
            lat, lng
        )
    }
}
