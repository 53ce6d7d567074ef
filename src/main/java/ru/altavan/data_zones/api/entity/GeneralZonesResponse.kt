/*
 * Models the zone-list response as Gson reads it: a success flag and a Data block with three zone
 * lists, each zone carrying an id, name, center and a list of points. Slow zones add a speed limit
 * and a schedule state. Every field is nullable, so callers must check each before use.
 */
package ru.altavan.data_zones.api.entity

import com.google.gson.annotations.SerializedName

data class GeneralZonesResponse(
    @SerializedName("data") val data: Data?,
    @SerializedName("succeeded") val succeeded: Boolean?
) {
    /**
     * Shared point type for zone centers and point lists, read from the keys "lat" and "lng".
     */
    data class Coordinates(
        @SerializedName("lat") val lat: Double?,
        @SerializedName("lng") val lng: Double?
    )

    data class Data(
        @SerializedName("lowSpeedZones") val lowSpeedZones: List<LowSpeedZone>?,
        @SerializedName("restrictedZones") val restrictedZones: List<RestrictedZone>?,
        @SerializedName("notAllowedZones") val notAllowedZones: List<NotAllowedZone>?,
    )

    data class LowSpeedZone(
        @SerializedName("id") val id: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("speedLimitValue") val speedLimitValue: Long?,
        @SerializedName("center") val center: Coordinates?,
        @SerializedName("coordinates") val coordinates: List<Coordinates>?,
        @SerializedName("scheduleType") val scheduleType: ScheduleType?,
    )

    enum class ScheduleType {
        /**
         * Each constant is bound to its JSON string by SerializedName, so renaming a constant
         * keeps the wire value.
         */
        @SerializedName("SPEED_LIMIT_ACTIVE")
        SPEED_LIMIT_ACTIVE,

        @SerializedName("SPEED_LIMIT_NOT_ACTIVE")
        SPEED_LIMIT_NOT_ACTIVE,

        @SerializedName("DEFAULT")
        DEFAULT
    }

    data class RestrictedZone(
        @SerializedName("id") val id: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("center") val center: Coordinates?,
        @SerializedName("coordinates") val coordinates: List<Coordinates>?,
    )

    data class NotAllowedZone(
        @SerializedName("id") val id: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("center") val center: Coordinates?,
        @SerializedName("coordinates") val coordinates: List<Coordinates>?,
    )
}
