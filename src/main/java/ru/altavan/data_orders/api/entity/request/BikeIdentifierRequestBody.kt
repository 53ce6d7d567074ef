/*
 * Request body naming a vehicle to reopen, by generic or bike identifier; both fields default to
 * null.
 */
package ru.altavan.data_orders.api.entity.request

import com.google.gson.annotations.SerializedName

data class BikeIdentifierRequestBody(
    @SerializedName("Identifier")
    val identifier: String? = null,

    @SerializedName("bikeIdentifier")
    val bikeIdentifier: String? = null,
)
