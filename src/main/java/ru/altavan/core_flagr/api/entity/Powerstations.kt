/*
 * Gson model for power station display, holding a ZoomEntity for each of dot, small pin and large
 * pin, plus a nullable disabledFrom.
 */
package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName

data class Powerstations(
    @SerializedName("dot")
    val dot: ZoomEntity,
    @SerializedName("small_pin")
    val smallPin: ZoomEntity,
    @SerializedName("large_pin")
    val largePin: ZoomEntity,
    @SerializedName("disabled_from")
    val disabledFrom: Int?
)
