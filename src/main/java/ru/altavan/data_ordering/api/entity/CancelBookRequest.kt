/*
 * Cancel request that carries only the vehicle identifier, under the Identifier key.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

data class CancelBookRequest(
    @SerializedName("Identifier")
    val vehicleIdentifier: String?
)
