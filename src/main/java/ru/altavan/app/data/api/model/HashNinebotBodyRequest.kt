package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

/** Body of the Ninebot Hash call: the vehicle's identifier and the id the scooter reported over BLE. */
data class HashNinebotBodyRequest(
    @SerializedName("identifier")
    val identifier: String,
    @SerializedName("id")
    val id: Int
)
