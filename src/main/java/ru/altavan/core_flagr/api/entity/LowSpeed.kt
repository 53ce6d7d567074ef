/*
 * Pairs two ZoomEntity values read from the large_pin and polygon JSON keys.
 */
package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName

data class LowSpeed(
    @SerializedName("large_pin")
    val largePin: ZoomEntity,
    @SerializedName("polygon")
    val polygon: ZoomEntity
)
