/*
 * Models the cities list response: city entries, error entries and a success flag.
 */
package ru.altavan.data_cities.api.entity.response

import com.google.gson.annotations.SerializedName

/**
 * Almost every field is nullable, so callers must handle fields that are absent from the response.
 */
data class CitiesResponse(
    val entries: List<City>?,
    val errors: List<Error>?,
    val succeeded: Boolean?
) {

    /**
     * Pairs an error key with its list of messages.
     */
    data class Error(
        val key: String?,
        val value: List<String>?
    )

    data class City(
        val id: String,
        val solteTiaEnabled: Boolean?,
        val description: String?,
        val hasPin: Boolean?,
        val location: Location?,
        val name: String?,
        val availabilityStatus: Status?
    ) {

        data class Location(
            val lat: Double?,
            val lng: Double?
        )

        enum class Status {
            @SerializedName("Available") AVAILABLE,
            @SerializedName("Frozen") FROZEN,
        }
    }
}
