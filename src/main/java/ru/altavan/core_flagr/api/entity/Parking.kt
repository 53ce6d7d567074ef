/*
 * Groups three non-null ZoomEntity values for parking, read from the "dot", "small_pin" and
 * "large_pin" JSON keys.
 */
package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName

data class Parking(
    @SerializedName("dot")
    val dot: ZoomEntity,
    @SerializedName("small_pin")
    val smallPin: ZoomEntity,
    @SerializedName("large_pin")
    val largePin: ZoomEntity
)
