/*
 * Gson model of a scooter-list reply; the JSON "entries" key fills scooters, and either field may
 * be null.
 */
package ru.altavan.data_transport.api.entity

import com.google.gson.annotations.SerializedName

data class FreeScootersResponseModel(
    @SerializedName("succeeded")
    val succeeded: Boolean?,
    @SerializedName("entries")
    val scooters: List<VehicleResponse>?
)
