package ru.altavan.base_websocket.api.entity

import s8.c_2

data class WebsocketActivityCharge(
    @c_2("transportIdentifier") val transportIdentifier: String?,
    @c_2("charge") val charge: Charge?,
) {
    /**
     * Only remainKm is non-nullable; every other value may be null.
     */
    data class Charge(
        @c_2("batteryPercent") val batteryPercent: Double?,
        @c_2("customerPercent") val customerPercent: Double?,
        @c_2("remainKm") val remainKm: Double,
        @c_2("batteryForActiveInHours") val batteryForActiveInHours: Double?,
        @c_2("batteryForPassiveInHours") val batteryForPassiveInHours: Double?,
        @c_2("status") val status: String?,
    ) {
        /**
         * Arguments are positional and mostly Doubles, so reordering fields here or in the target
         * swaps values silently.
         */
        fun toWebsocketActivityEntity() = WebsocketActivity.Charge(
            batteryPercent,
            customerPercent,
            remainKm,
            batteryForActiveInHours,
            batteryForPassiveInHours,
            status,
        )
    }
}
