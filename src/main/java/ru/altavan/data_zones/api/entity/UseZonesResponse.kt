/*
 * Gson-mapped response that wraps a list of zones under the JSON key "data". Each zone carries a
 * city id, a zone type, a center point, polygon points, a city status and its modalities.
 */
package ru.altavan.data_zones.api.entity

import com.google.gson.annotations.SerializedName

data class UseZonesResponse(
    @SerializedName("data")
    val entries: List<UseZone>?
) {

    /**
     * Every field is nullable because Gson leaves any absent key as null.
     */
    data class UseZone(
        @SerializedName("id")
        val id: String?,
        @SerializedName("cityId")
        val cityId: String?,
        @SerializedName("type")
        val type: ZoneTypeResponse?,
        @SerializedName("center")
        val center: MapCoordinatesResponse?,
        @SerializedName("coordinates")
        val coordinates: List<MapCoordinatesResponse>?,
        @SerializedName("cityAvailabilityStatus")
        val cityAvailabilityStatus: Status?,
        @SerializedName("modalities")
        val modalities: List<Modality>?
    ) {

        /**
         * The JSON strings differ from the constant names, so parsing depends on SerializedName
         * rather than on the Kotlin identifiers.
         */
        enum class Modality {
            @SerializedName("Scooter") SCOOTER,
            @SerializedName("SnowScooter") SNOW_SCOOTER,
            @SerializedName("Bike") BIKE,
            @SerializedName("Powerbank") POWERBANK,
        }

        enum class Status {
            @SerializedName("Available") AVAILABLE,
            @SerializedName("Frozen") FROZEN,
        }
    }
}
