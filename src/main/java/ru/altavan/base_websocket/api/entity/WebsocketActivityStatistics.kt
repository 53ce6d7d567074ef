/*
 * Gson-mapped trip statistics for one transport. The nested Statistics holds distance, kcal,
 * elapsed time and trip count, and converts into the WebsocketActivity.Statistics entity.
 */
package ru.altavan.base_websocket.api.entity

import com.google.gson.annotations.SerializedName

data class WebsocketActivityStatistics(
    @SerializedName("transportIdentifier") val transportIdentifier: String?,
    @SerializedName("statistics") val statistics: Statistics?,
) {
    data class Statistics(
        @SerializedName("distance") val distance: Double?,
        @SerializedName("kcal") val kcal: Double?,
        @SerializedName("elapsedSeconds") val elapsedSeconds: Double?,
        @SerializedName("tripCount") val tripCount: Int?,
    ) {
        /**
         * Copies the values by position, so three neighbouring Double? arguments must stay in the
         * same order as the target's parameters; tripCount is the only Int.
         */
        fun toWebsocketActivityEntity() = WebsocketActivity.Statistics(
            distance,
            kcal,
            elapsedSeconds,
            tripCount,
        )
    }
}
