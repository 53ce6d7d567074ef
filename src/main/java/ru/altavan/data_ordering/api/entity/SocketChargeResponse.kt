/*
 * Holds a charge update for one vehicle. When parsing, Gson accepts either "bikeIdentifier" or
 * "transportIdentifier" for the identifier.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

data class SocketChargeResponse(
    @SerializedName(value = "bikeIdentifier", alternate = ["transportIdentifier"]) val identifier: String,
    @SerializedName("charge") val charge: ChargeResponse
)
