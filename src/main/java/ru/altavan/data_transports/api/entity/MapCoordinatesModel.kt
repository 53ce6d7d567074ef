/*
 * Parcelable coordinate pair read from the JSON keys "lat" and "long".
 */
package ru.altavan.data_transports.api.entity

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import com.google.gson.annotations.SerializedName

/**
 * Both values default to -1.0 and are mutable vars.
 */
@Parcelize
data class MapCoordinatesModel(
    @SerializedName(value = "lat") var latitude: Double = -1.0,
    @SerializedName(value = "long") var longitude: Double = -1.0
) : Parcelable
