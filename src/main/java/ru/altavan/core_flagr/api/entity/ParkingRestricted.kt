/*
 * Groups two non-null ZoomEntity values for restricted parking, read from the "large_pin" and
 * "polygon" keys.
 */
package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName

data class ParkingRestricted(
    @SerializedName("large_pin")
    val largePin: ZoomEntity,
    @SerializedName("polygon")
    val polygon: ZoomEntity
)
