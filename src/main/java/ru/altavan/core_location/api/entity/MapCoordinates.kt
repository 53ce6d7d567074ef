/*
 * Latitude and longitude, with optional accuracy, that Gson maps from lat/lng/accuracy keys and
 * Android can pass as a Parcelable.
 */
package ru.altavan.core_location.api.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class MapCoordinates(
    @SerializedName("lat") val latitude: Double,
    @SerializedName("lng") val longitude: Double,
    @SerializedName("accuracy") val accuracy: Float? = null
) : Parcelable
