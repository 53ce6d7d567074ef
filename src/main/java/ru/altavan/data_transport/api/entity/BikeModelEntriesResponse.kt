/*
 * Wraps the vehicle model list that Gson reads from the entries key.
 */
package ru.altavan.data_transport.api.entity

import com.google.gson.annotations.SerializedName

data class BikeModelEntriesResponse(
    @SerializedName("entries")
    val entries: List<VehicleModel>?
)
