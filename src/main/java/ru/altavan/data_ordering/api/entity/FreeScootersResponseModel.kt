/*
 * Free scooter list response: the JSON entries key fills scooters, and absent keys leave fields
 * null.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

data class FreeScootersResponseModel(
    @SerializedName("succeeded")
    val succeeded: Boolean?,
    @SerializedName("entries")
    val scooters: List<VehicleResponse>?
)
