package ru.altavan.base_websocket.api.entity

import s8.c_2

data class WebsocketActivityStatistics(
    @c_2("transportIdentifier") val transportIdentifier: String?,
    @c_2("statistics") val statistics: Statistics?,
) {
    data class Statistics(
        @c_2("distance") val distance: Double?,
        @c_2("kcal") val kcal: Double?,
        @c_2("elapsedSeconds") val elapsedSeconds: Double?,
        @c_2("tripCount") val tripCount: Int?,
    ) {
        /**
         * Passed positionally; distance, kcal and elapsedSeconds share one type, so their order
         * must match the target's.
         */
        fun toWebsocketActivityEntity() = WebsocketActivity.Statistics(
            distance,
            kcal,
            elapsedSeconds,
            tripCount,
        )
    }
}
