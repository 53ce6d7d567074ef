/*
 * Request body that sends one bike identifier under the capitalized Identifier key.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

class BikeEndOrderRequestBody(
    @SerializedName("Identifier") val bikeIdentifier: String? = null
)
