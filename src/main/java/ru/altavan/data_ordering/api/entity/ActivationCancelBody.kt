/*
 * Body that names the item to cancel by Identifier and adds optional coordinates, sent under
 * capitalised JSON keys.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

data class ActivationCancelBody(
    @SerializedName("Identifier")
    val Identifier: String,

    @SerializedName("LocationLat")
    val LocationLat: Double?,

    @SerializedName("LocationLng")
    val LocationLng: Double?
)
