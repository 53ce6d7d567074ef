/*
 * Request body whose Gson names send the bike identifier and coordinates as the JSON keys
 * Identifier, locationLat and locationLng.
 */
package ru.altavan.app.data.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class BookingRequest(
        @SerializedName("Identifier")
        val bikeIdentifier: String,
        @SerializedName("locationLat")
        val latitude: Double,
        @SerializedName("locationLng")
        val longitude: Double
)
