/*
 * Holds a map point that Gson reads from and writes to the JSON keys lat and lng.
 */
package ru.altavan.core_android.internal.entity

import com.google.gson.annotations.SerializedName

data class MapCoordinates(
    @SerializedName("lat")
    var latitude: Double,
    @SerializedName("lng")
    var longitude: Double,
)
