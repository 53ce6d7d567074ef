/*
 * Holds one free-floating vehicle from a map response, read by Gson: its identifiers, battery
 * level, coordinates and vehicle kind. Every field is nullable, so a missing JSON key becomes
 * null.
 */
package ru.altavan.data_transport.api.entity

import com.google.gson.annotations.SerializedName

data class MapFreeTransportResponse(
    @SerializedName("identifier")
    val identifier: String?,

    @SerializedName("location")
    val location: Location?,

    @SerializedName("batteryPercent")
    val batteryPercent: Int?,

    @SerializedName("displayedIdentifier")
    val displayedIdentifier: String?,

    @SerializedName("type")
    val type: Type?,
) {

    data class Location(
        @SerializedName("lat")
        val lat: Double?,

        @SerializedName("long")
        val long: Double?,
    )

    /**
     * Gson matches each constant by its SerializedName value, and a type string that matches none
     * becomes null.
     */
    enum class Type {
        @SerializedName("Scooter")
        Scooter,

        @SerializedName("SnowScooter")
        SnowScooter,

        @SerializedName("Bike")
        Bike,

        @SerializedName("EBike")
        EBike,
    }
}
