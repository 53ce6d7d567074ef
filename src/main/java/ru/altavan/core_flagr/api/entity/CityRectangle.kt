/*
 * Latitude and longitude bounds of a box, which Gson reads from the JSON keys lat0/lat1 and
 * lon0/lon1.
 */
package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName

data class CityRectangle(
    @SerializedName("lat0") val startLat: Double,
    @SerializedName("lat1") val endLat: Double,
    @SerializedName("lon0") val startLng: Double,
    @SerializedName("lon1") val endLng: Double,
)
