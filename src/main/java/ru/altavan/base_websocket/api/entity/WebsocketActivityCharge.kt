/*
 * Gson-mapped charge update for one transport, where the nested Charge carries the battery
 * readings. The nested Charge can be converted into the WebsocketActivity.Charge entity.
 */
package ru.altavan.base_websocket.api.entity

import com.google.gson.annotations.SerializedName

data class WebsocketActivityCharge(
    @SerializedName("transportIdentifier") val transportIdentifier: String?,
    @SerializedName("charge") val charge: Charge?,
) {
    data class Charge(
        @SerializedName("batteryPercent") val batteryPercent: Double?,
        @SerializedName("customerPercent") val customerPercent: Double?,
        @SerializedName("remainKm") val remainKm: Double,
        @SerializedName("batteryForActiveInHours") val batteryForActiveInHours: Double?,
        @SerializedName("batteryForPassiveInHours") val batteryForPassiveInHours: Double?,
        @SerializedName("status") val status: String?,
    ) {
        /**
         * Arguments are passed by position, and five of the six are Double or Double?, so
         * reordering either parameter list would silently swap values instead of failing to
         * compile.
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
