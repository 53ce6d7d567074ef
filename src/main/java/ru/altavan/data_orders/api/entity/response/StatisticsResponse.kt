/*
 * Gson-mapped statistics: distance, kcal and elapsed seconds as doubles, plus an integer trip
 * count, all nullable.
 */
package ru.altavan.data_orders.api.entity.response

import com.google.gson.annotations.SerializedName

data class StatisticsResponse(
    @SerializedName("distance") val distance: Double?,
    @SerializedName("kcal") val kcal: Double?,
    @SerializedName("elapsedSeconds") val elapsedSeconds: Double?,
    @SerializedName("tripCount") val tripCount: Int?,
)
