package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName

/**
 * A range of map zoom levels, inclusive at both ends, in which one way of drawing a map layer
 * (dot, pin, polygon) is used.
 */
data class ZoomEntity(
    @SerializedName("from")
    val from: Float,
    @SerializedName("to")
    val to: Float,
)
