/*
 * Gson-mapped set of three ZoomEntity settings, read from the JSON keys dot, small_pin and
 * large_pin.
 */
package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName

data class Transports(
    @SerializedName("dot")
    val dot: ZoomEntity,
    @SerializedName("small_pin")
    val smallPin: ZoomEntity,
    @SerializedName("large_pin")
    val largePin: ZoomEntity
)
