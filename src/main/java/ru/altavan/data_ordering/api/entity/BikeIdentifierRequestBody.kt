/*
 * JSON body with two identifier fields that both default to null, so a caller can set only one.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

data class BikeIdentifierRequestBody(
    @SerializedName("Identifier")
    val identifier: String? = null,
    @SerializedName("bikeIdentifier")
    val bikeIdentifier: String? = null,
)
