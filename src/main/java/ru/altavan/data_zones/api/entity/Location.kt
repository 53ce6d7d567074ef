/*
 * A point whose longitude comes from JSON key "long", unlike Coordinates' "lng".
 */
package ru.altavan.data_zones.api.entity

import com.google.gson.annotations.SerializedName

data class Location(
    @SerializedName("lat") val lat: Double?,
    @SerializedName("long") val long: Double?
)
