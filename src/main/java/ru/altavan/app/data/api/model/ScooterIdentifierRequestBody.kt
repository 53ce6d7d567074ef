/*
 * Request body whose scooter identifier Gson serializes under the JSON key "Identifier".
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

data class ScooterIdentifierRequestBody(
        @SerializedName("Identifier")
        val scooterIdentifier: String
)
