/*
 * Gson model of one city looked up by coordinates, given as flat top-level fields rather than an
 * entries list. It declares its own Error and Location classes, separate from the ones in
 * CitiesResponse.
 */
package ru.altavan.data_cities.api.entity

import com.google.gson.annotations.SerializedName

data class CityByCoordinatesResponse(
    @SerializedName("id")
    val id: String?,
    @SerializedName("location")
    val location: Location?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("errors")
    val errors: List<Error>? = listOf(),
    @SerializedName("succeeded")
    val succeeded: Boolean?
) {
    data class Error(
        @SerializedName("key")
        val key: String?,
        @SerializedName("value")
        val value: List<String>?
    )

    data class Location(
        @SerializedName("lat")
        val lat: Double?,
        @SerializedName("lng")
        val lng: Double?
    )
}
