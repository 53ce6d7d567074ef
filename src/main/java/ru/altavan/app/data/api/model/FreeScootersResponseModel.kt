/*
 * Free scooter list reply: a success flag, with the JSON key "entries" filling scooters.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

data class FreeScootersResponseModel(
    @SerializedName("succeeded") val succeeded: Boolean,
    @SerializedName("entries") val scooters: List<VehicleResponse>
)
