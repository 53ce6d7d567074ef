/*
 * Every parameter has a default, so Gson can use the no-argument constructor: absent keys stay
 * zero, explicit JSON nulls become null.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

data class StatisticsResponse(
    @SerializedName("distance")
    val distance: Double? = 0.0,
    @SerializedName("kcal")
    val kcal: Double? = 0.0,
    @SerializedName("elapsedSeconds")
    val elapsedSeconds: Double? = 0.0,
    @SerializedName("tripCount")
    val tripCount: Int? = 0
)
