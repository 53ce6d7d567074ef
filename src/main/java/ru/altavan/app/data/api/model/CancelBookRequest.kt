/*
 * Request body that sends the vehicle identifier under the JSON key Identifier.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

data class CancelBookRequest(
        @SerializedName("Identifier")
        val vehicleIdentifier: String
)
