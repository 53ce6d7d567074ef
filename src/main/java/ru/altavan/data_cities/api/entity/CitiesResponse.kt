/*
 * Gson-annotated data classes that model a JSON cities response: a list of city entries, a list of
 * keyed error messages, and a success flag. Every property is nullable, so fields missing from the
 * JSON come through as null and must be checked before use.
 */
package ru.altavan.data_cities.api.entity

import com.google.gson.annotations.SerializedName

data class CitiesResponse(
    @SerializedName("entries")
    val entries: List<City>?,
    @SerializedName("errors")
    val errors: List<Error>?,
    @SerializedName("succeeded")
    val succeeded: Boolean?
) {
    /**
     * One city entry, with its location nested as a latitude and longitude pair.
     */
    data class City(
        @SerializedName("id")
        val id: String?,
        @SerializedName("solteTiaEnabled")
        val solteTiaEnabled: Boolean?,
        @SerializedName("description")
        val description: String?,
        @SerializedName("hasPin")
        val hasPin: Boolean?,
        @SerializedName("location")
        val location: Location?,
        @SerializedName("name")
        val name: String?
    ) {
        data class Location(
            @SerializedName("lat")
            val lat: Double?,
            @SerializedName("lng")
            val lng: Double?
        )
    }

    /**
     * Pairs a key with a list of message strings.
     */
    data class Error(
        @SerializedName("key")
        val key: String?,
        @SerializedName("value")
        val value: List<String>?
    )
}
