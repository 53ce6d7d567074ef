/*
 * Request body with two optional identifiers, each under its own JSON key and null by default.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

data class BikeIdentifierRequestBody(
    @SerializedName("Identifier") val identifier: String? = null,
    @SerializedName("bikeIdentifier") val bikeIdentifier: String? = null
)
