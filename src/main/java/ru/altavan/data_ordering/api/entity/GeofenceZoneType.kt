/*
 * Lists the geofence zone kinds, and the annotations let Gson map each JSON text to its constant.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

enum class GeofenceZoneType(val value: String) {
    @SerializedName("Fog")
    FOG("Fog"),
    @SerializedName("Red")
    RED("Red"),
    @SerializedName("LowSpeed")
    LOW_SPEED("LowSpeed"),
    @SerializedName("Other")
    OTHER("Other")
}
